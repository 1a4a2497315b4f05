// Stand-in for Facebook Audience Network's Ad (an ad service, not rebuilt): the ad a listener hears
// about.
package com.facebook.ads;

public interface Ad {
}
