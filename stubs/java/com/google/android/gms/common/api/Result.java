// Stand-in for Google Play services' result: every answer carries a status.
package com.google.android.gms.common.api;

public class Result {
    private final Status status;

    public Result(int statusCode) {
        this.status = new Status(statusCode);
    }

    public Status getStatus() {
        return status;
    }
}
