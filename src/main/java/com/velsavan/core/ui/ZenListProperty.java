package com.velsavan.core.ui;

import android.app.Activity;
import android.view.View;

/**
 * One named value for a debug list, with an optional button or checkbox action. ListItem turns
 * properties into list rows.
 */
public class ZenListProperty {
    public final String name;
    public final String value;
    public final String buttonText;
    public final Boolean checked;
    public final ZenCallable action;

    /** A plain name and value row. */
    public ZenListProperty(String name, String value) {
        this(name, value, null, null, null);
    }

    /** A row with a button; the action is called with the button and the list's activity. */
    public ZenListProperty(String name, String buttonText, ZenCallable<View, Activity> action) {
        this(name, null, buttonText, null, action);
    }

    public ZenListProperty(String name, String value, String buttonText, ZenCallable<View, Activity> action) {
        this(name, value, buttonText, null, action);
    }

    /** A row with a checkbox; the action is called with the checkbox and its new state. */
    public ZenListProperty(String name, String value, boolean checked, ZenCallable<View, Boolean> action) {
        this(name, value, null, checked, action);
    }

    private ZenListProperty(String name, String value, String buttonText, Boolean checked, ZenCallable action) {
        this.name = name;
        this.value = value;
        this.buttonText = buttonText;
        this.checked = checked;
        this.action = action;
    }
}
