package core.util;

import android.util.Log;

public class MyLogger {
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, "" + msg);
        }
    }
}
