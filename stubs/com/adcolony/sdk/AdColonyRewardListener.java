// Stand-in for the AdColony SDK's reward listener (one for the whole SDK), an ad service not
// rebuilt here.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
