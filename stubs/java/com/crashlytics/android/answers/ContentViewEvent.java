// Stand-in for the Answers content-view event of the Fabric SDK: holds the fields that are logged.
package com.crashlytics.android.answers;

public class ContentViewEvent {
    String contentName;
    String contentType;
    String contentId;

    public ContentViewEvent putContentName(String name) {
        contentName = name;
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        contentType = type;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        contentId = id;
        return this;
    }
}
