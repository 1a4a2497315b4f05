// Stand-in for the Unity engine's player view: a plain dark view in place of the game's frame.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(24, 32, 56));
    }

    public void quit() {
        removeAllViews();
    }
}
