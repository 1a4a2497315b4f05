// Stand-in for InMobi's AdMetaInfo (an ad service, not rebuilt): what a loaded or shown ad reports
// with it; the stand-in's ads carry no creative.
package com.inmobi.ads;

public class AdMetaInfo {
}
