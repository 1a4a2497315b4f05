// Stand-in for the Chartboost SDK's errors, an ad service not rebuilt here.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {SESSION_NOT_STARTED, NO_AD_FOUND}
}
