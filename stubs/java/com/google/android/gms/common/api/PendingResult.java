// Stand-in for Google Play services' pending result: the service's answer, awaited off the main
// thread or handed to a callback on the main looper.
package com.google.android.gms.common.api;

import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("await must not be called on the UI thread");
        }
        return result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        GoogleApiClient.deliver(new Runnable() {
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
