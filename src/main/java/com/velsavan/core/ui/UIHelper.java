package com.velsavan.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class UIHelper {
    /**
     * The activity a view is shown in, found through the wrappers around its context, or null
     * when the view does not belong to an activity.
     */
    public static Activity getActivityByView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
