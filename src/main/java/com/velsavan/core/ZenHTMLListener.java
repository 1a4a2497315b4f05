package com.velsavan.core;

/**
 * Events of an HTML dialog. The page sends its own events from script with ZenHTML.onEvent(name).
 */
public interface ZenHTMLListener {
    void onHTMLEvent(String event);

    void onHTMLDialogClosed();
}
