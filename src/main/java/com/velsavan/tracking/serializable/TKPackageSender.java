package com.velsavan.tracking.serializable;

import java.util.List;

/**
 * Delivers a queue's packages; true means delivered, so the queue may drop them.
 */
public interface TKPackageSender {
    boolean sendPackage(TKPackage tkp);

    boolean sendPackages(List<TKPackage> pkgList);
}
