/*
 * Debug logging through android.util.Log, where "" + msg turns a null message into the text
 * "null".
 */
package core.util;

import android.util.Log;

public class MyLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
