// Stand-in for the native hook that the game's host activity calls before Unity starts; no library
// provides it, and here there is no native engine to prepare.
package com.android.unityengine;

import android.app.Activity;

public class UnityPIayerNativeActivity {
    public static void Init(Activity activity) {
    }
}
