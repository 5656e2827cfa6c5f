// Stand-in for the analytics SDK's MobclickAgent: only the members the app calls. It keeps the
// sessions in this process and sends nothing anywhere.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /**
     * Only logs the class name, whereas the analytics SDK records a session.
     */
    public static void onResume(Context context) {
        Log.i(TAG, "session resumed: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session paused: " + context.getClass().getName());
    }
}
