// Stand-in for the ActiveAndroid ORM's log helper: writes to android.util.Log.
package com.activeandroid.util;

public final class Log {
    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }
}
