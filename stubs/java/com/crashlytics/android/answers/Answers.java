// Stand-in for the Answers kit of the Fabric SDK: getInstance() is null until Fabric.with has
// registered it; logContentView writes the event's fields to the log (tag "Answers").
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "contentView name=" + event.contentName + " type=" + event.contentType + " id=" + event.contentId);
    }
}
