/*
 * Receives whether ZenApp's country check found the code CN.
 */
package com.velsavan.core;

/**
 * Answer of ZenApp.checkUserInChinaMainland.
 */
public interface ZenAppSecurityListener {
    void onCheckUserInChinaMainland(boolean isInChinaMainland);
}
