package com.velsavan.tracking.serializable;

import com.velsavan.core.LogTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A package queue that sends in batches: up to BATCH_SIZE packages from the head go to the
 * sender's sendPackages together and leave the queue together once it succeeds. Failures back
 * off as TKPackageQueue does.
 */
public class TKBatchSendQueue extends TKPackageQueue {
    private static final String TAG = "tortanix";
    private static final int BATCH_SIZE = 20;

    @Override
    protected void iSendFirstPackage() {
        try {
            List<TKPackage> batch = new ArrayList<>();
            Iterator<TKPackage> it = packageQueue.iterator();
            while (it.hasNext() && batch.size() < BATCH_SIZE) {
                batch.add(it.next());
            }
            if (batch.isEmpty()) {
                scheduleSendFirstPackage(5);
                return;
            }

            if (packageSender.sendPackages(batch)) {
                for (int i = 0; i < batch.size(); i++) {
                    packageQueue.poll();
                }
                retryCount = 0;
                notifyPackageQueueChanged();
                iWritePackageQueue();
                scheduleSendFirstPackage(0);
                return;
            }

            scheduleSendFirstPackage((int) Math.min(Math.pow(2, ++retryCount) * 5, 60));
        } catch (Exception ex) {
            LogTool.e(TAG, "Error on tracking thread: %s", ex.getMessage());
            scheduleSendFirstPackage(1);
        }
    }
}
