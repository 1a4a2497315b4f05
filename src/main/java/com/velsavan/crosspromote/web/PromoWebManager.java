/*
 * Holds one shared PromoWebView that loads promotion pages by URL and reports which of them can be
 * shown. cache starts a load only for a URL the view does not already hold. show displays a page
 * in the given parent only after isReady confirms that the page is both held and fully loaded.
 */
package com.velsavan.crosspromote.web;

import android.content.Context;
import android.view.ViewGroup;

public class PromoWebManager {
    public static PromoWebManager instance;
    public static final Object LOCK = new Object();
    public PromoWebView webView;

    public PromoWebManager(Context context){
        webView = new PromoWebView(context);
    }

    /**
     * The context passed on the first call builds the view, and contexts passed on later calls are
     * ignored.
     */
    public static PromoWebManager getInstance(Context context) {
        if(null == instance) {
            synchronized (LOCK) {
                instance = new PromoWebManager(context);
            }
        }
        return instance;
    }

    public void cache(String url) {
        if (webView.contains(url)){
            return;
        }
        else{
            webView.load(url);
        }

    }

    public boolean attachView(ViewGroup parentViewGroup) {
        webView.attachTo(parentViewGroup);
        return true;
    }

    public boolean show(String url, ViewGroup parentViewGroup) {
        if (isReady(url)) {
            webView.show(url, parentViewGroup);
            return true;
        }
        return false;
    }

    public boolean isReady(String url) {
        return webView.contains(url) && webView.isLoaded(url);
    }
}
