package com.velsavan.core.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavan.core.NotchTool;
import com.velsavan.core.R;

/**
 * Shows whether this device's screen has a notch and how high it is.
 */
public class ZenCoreNotchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zen_core_notch);
    }

    /**
     * The notch is read from the window's insets, which exist only once the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((TextView) findViewById(R.id.nortch_has)).setText("Has notch: " + NotchTool.hasNotchScreen(this));
        ((TextView) findViewById(R.id.nortch_height)).setText("Notch height: " + NotchTool.getNotchHeight(this) + " px");
    }
}
