/*
 * A button row whose one layout serves all three constructors: titles and values left null are
 * hidden rather than shown empty.
 */
package com.velsavan.core.ui.listview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsavan.core.R;

/** A row with a button, and a title and value beside it when given. */
public class ButtonItem extends ListItem {
    private final String title;
    private final String detail;
    private final String buttonText;
    private final View.OnClickListener listener;

    /**
     * Only a button: both texts are hidden.
     */
    public ButtonItem(String buttonText, View.OnClickListener listener) {
        this(null, null, buttonText, listener);
    }

    public ButtonItem(String title, String buttonText, View.OnClickListener listener) {
        this(title, null, buttonText, listener);
    }

    public ButtonItem(String title, String detail, String buttonText, View.OnClickListener listener) {
        this.title = title;
        this.detail = detail;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_button;
    }

    @Override
    public void bindView(View view) {
        setTextOrHide(view.findViewById(R.id.title), title);
        setTextOrHide(view.findViewById(R.id.detail), detail);
        Button button = view.findViewById(R.id.button);
        button.setText(buttonText);
        // The listener is the one given to the constructor; ListItem passes one that runs the
        // property's action and logs its failures.
        button.setOnClickListener(listener);
    }

    private static void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        // Visibility is set both ways, so the result does not depend on the layout's default.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
