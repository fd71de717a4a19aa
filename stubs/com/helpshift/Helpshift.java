// Stand-in for the support-chat SDK, which no registry serves: it logs the push it is handed.
package com.helpshift;

import android.util.Log;

import java.util.Map;

public class Helpshift {
    private static final String TAG = "Helpshift";

    public static void handlePush(Map<String, String> data) {
        Log.d(TAG, "Push handled: " + data);
    }
}
