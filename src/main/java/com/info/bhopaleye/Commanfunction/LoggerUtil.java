/*
 * Forwards a tag and a message to Android's error-level log.
 */
package com.info.bhopaleye.Commanfunction;

import android.util.Log;

public class LoggerUtil {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
