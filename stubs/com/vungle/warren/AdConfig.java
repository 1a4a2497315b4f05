// Stand-in for Vungle's AdConfig (an ad service, not rebuilt): the play options; the stand-in's ads
// play with the defaults.
package com.vungle.warren;

public class AdConfig {
}
