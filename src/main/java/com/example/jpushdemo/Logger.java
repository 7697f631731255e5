package com.example.jpushdemo;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, "" + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, "" + msg);
        }
    }
}
