package com.velsavan.ad.manager.loader;

import com.velsavan.ad.manager.AdConfigManager;

/**
 * Loads one config of the admin config list (AdConfigListLoader.ConfigInfo) from the ad config
 * server, which picks it by the info's app id and experiment group.
 */
public class ConfigLoader extends AdConfigLoader {
    public ConfigLoader() {
        super(AdConfigManager.getInstance().getAdConfigApiUrl());
    }
}
