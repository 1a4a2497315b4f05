// Stand-in for the AppLovin SDK's configuration, an ad service not rebuilt here: what the SDK hands
// its initialization listener (the callers read nothing from it).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
