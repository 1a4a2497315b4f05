/*
 * Click action for a login debug row. It reads the LoginInstance stored as the entry's value, puts
 * that platform's int value under the loginType key, and navigates from the clicked view's nav
 * controller to the login detail destination.
 */
package com.velsavan.social.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.velsavan.core.LogTool;
import com.velsavan.core.ui.ZenCallable;
import com.velsavan.social.R;

import java.util.Map;

public final class DetailOpener implements ZenCallable<View, Activity> {
    /**
     * The value must be a LoginInstance, or call throws a ClassCastException.
     */
    public final Map.Entry entry;

    public DetailOpener(Map.Entry entry) {
        this.entry = entry;
    }

    @Override // com.velsavan.core.ui.ZenCallable
    public final Object call(View view, Activity activity) {
        LogTool.i("tortanix", "edit: login instance %s", ((LoginInstance) entry.getValue()).toString());
        LoginInstance instance = (LoginInstance) entry.getValue();
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", instance.getPlatform().getValue());
        Navigation.findNavController(view).navigate(R.id.fragment_login_detail, bundle);
        return null;
    }
}
