// Stand-in for the crash-report service (com.crashlytics.android): log lines go to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(String msg) {
        Log.i("Crashlytics", msg);
    }
}
