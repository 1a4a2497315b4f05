package com.velsavan.ad.model.po;

import java.util.List;

/**
 * A named group of adunits inside a placement (Gson model), cached in parallel, one after another
 * (isSequentialCache) or through an auction (isBiddingGroup).
 */
public class AdunitGroup {
    public String name;
    public List<Adunit> adunits;
    public boolean isBiddingGroup;
    public boolean isSequentialCache;
}
