/*
 * Keeps an ordered, file-backed queue of packages and delivers them one at a time through a
 * TKPackageSender. All mutating work runs on one static single-thread scheduler shared by every
 * queue instance, so reads, adds, sends and writes on that thread never overlap. Initialization
 * loads the saved queue and starts a self-rescheduling send loop that checks again every 5 seconds
 * while the queue is empty. After a change the queue is trimmed and written back to its file, and
 * outside production each change is posted as an event carrying a copy.
 */
package com.velsavan.tracking.serializable;

import android.content.Context;

import com.velsavan.core.LogTool;
import com.velsavan.core.util.FileUtil;
import com.velsavan.tracking.manager.TKManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TKPackageQueue {
    private static final String TAG = "tortanix";
    private static final int PACKAGE_QUEUE_MAX_SIZE = 1000;

    protected ConcurrentLinkedQueue<TKPackage> packageQueue;
    private String queueName;
    private String providerName;
    private int queueMaxSize = 0;
    private final boolean isUseZipStorage = false; // when false, the queue file is stored without the ".zip" suffix
    /**
     * Element hash of the queue as last read or written. A write is skipped when the current hash
     * equals it, so an unchanged queue is not rewritten.
     */
    protected int writtenHashCode = 0;

    private final static ScheduledExecutorService senderService = Executors.newSingleThreadScheduledExecutor();
    protected int retryCount = 0;

    protected TKPackageSender packageSender;

    public void initWithQueue(String queueName, TKPackageSender packageSender) {
        initWithQueue(queueName, PACKAGE_QUEUE_MAX_SIZE, packageSender);
    }

    /**
     * Only the sender is set immediately, and everything else runs on the scheduler thread.
     * packageQueue stays null until that task runs. Because the single thread runs submitted tasks
     * in order, addPackage calls made after this one find the queue already loaded.
     */
    public void initWithQueue(String queueName, int queueMaxSize, TKPackageSender packageSender) {
        this.packageSender = packageSender;
        senderService.submit(() -> {
            iInitWithQueue(queueName, queueMaxSize);
        });
    }

    private void iInitWithQueue(String queueName, int queueMaxSize) {
        this.providerName = queueName;
        // The prefixed name is what FileUtil reads and writes under, while providerName keeps the
        // short name for change events.
        this.queueName = "io.zentk.serializable.queue." + queueName;
        this.queueMaxSize = queueMaxSize;

        iReadPackageQueue();
        iSendFirstPackage();
        LogTool.i(TAG, "iInitWithQueue: %s, size: %d", queueName, queueMaxSize);
    }

    protected void scheduleSendFirstPackage(long delay) {
        try {
            senderService.schedule(this::iSendFirstPackage, delay, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e(TAG, "Failed to schedule send package task:" + e);
        }
    }

    /**
     * Peeks at the head and removes it only once it is settled: sent, skipped for an invalid URL,
     * or dropped because the sender threw. After a success the next package is tried with delay 0.
     * After false the same head is retried with backoff.
     */
    protected void iSendFirstPackage() {
        try {
            if (packageQueue.isEmpty()) {
                scheduleSendFirstPackage(5);
                return;
            }

            TKPackage tkp = packageQueue.peek();
            if (tkp == null) {
                scheduleSendFirstPackage(5);
                return;
            }

            LogTool.v(TAG, "iSendFirstPackage on queue: %s", getQueueName());

            if (!tkp.isUrlValid()) {
                LogTool.w(TAG, "pack has Invalid URL, skip the pack.");
                packageQueue.poll();
                notifyPackageQueueChanged();
                iWritePackageQueue();
                scheduleSendFirstPackage(0);
                return;
            }

            try {
                boolean done = packageSender.sendPackage(tkp);
                if (done) {
                    packageQueue.poll();
                    retryCount = 0;
                    notifyPackageQueueChanged();
                    iWritePackageQueue();
                    scheduleSendFirstPackage(0);
                    return;
                }
            } catch (Exception e) {
                // Unlike the success path, this drops the head without resetting retryCount,
                // notifying listeners or writing the file. The saved file reflects the removal at
                // the next write that finds a changed hash.
                LogTool.e(TAG, "pack is not able to be sent, and can not be handled, just remove and skip.");
                packageQueue.poll();
                scheduleSendFirstPackage(0);
                return;
            }

            // retry with exponential backoff, capped at 60 seconds
            int waitIntervalSeconds = (int) Math.min(Math.pow(2, ++retryCount) * 5, 60);
            // retryCount is incremented before use, so the waits are 10, 20 and 40 seconds, then
            // 60 from the fourth failure on (2^4*5 = 80, capped to 60). A success resets the count
            // to 0.
            scheduleSendFirstPackage(waitIntervalSeconds);

        } catch (Exception ex) {
            LogTool.e(TAG, "Error on tracking thread : %s", ex.getMessage());
            // Any other failure keeps the loop alive by trying again after one second.
            scheduleSendFirstPackage(1);
        }
    }

    /**
     * In production nothing is posted. Otherwise subscribers receive the provider name and a fresh
     * list copy.
     */
    protected void notifyPackageQueueChanged() {
        if (TKManager.getInstance().isProduction()) {
            return;
        }
        EventBus.getDefault().post(new TKPackageQueueChangedEvent(providerName, getQueueCopy()));
    }

    public void addPackage(TKPackage tkp) {
        senderService.submit(() -> {
            iAddPackage(tkp);
        });
    }

    /**
     * The write is delayed one second rather than done inline. Each add schedules its own write,
     * and any of those writes that finds the hash unchanged returns early.
     */
    private void iAddPackage(TKPackage tkp) {
        packageQueue.offer(tkp);
        notifyPackageQueueChanged();
        senderService.schedule(this::iWritePackageQueue, 1, TimeUnit.SECONDS);
    }

    public String getQueueName() {
        return queueName;
    }

    public int getQueueSize() {
        return packageQueue.size();
    }

    public int getQueueMaxSize() {
        return queueMaxSize;
    }

    public List<TKPackage> getQueueCopy() {
        return new ArrayList<>(packageQueue);
    }

    /**
     * A missing or unreadable file leaves an empty queue. In either case writtenHashCode is set
     * from what was loaded, so the first write after startup is skipped unless the queue has
     * changed.
     */
    void iReadPackageQueue() {
        try {
            String queueFileName = queueName;
            if (isUseZipStorage)
                queueFileName += ".zip";

            packageQueue = FileUtil.readObjectFromFile(TKManager.getInstance().getContext(), queueName, queueFileName, ConcurrentLinkedQueue.class);
            LogTool.v(TAG, "read queue from file: %s, queueSize: %d", queueName, packageQueue != null? packageQueue.size(): 0);

        } catch (Exception e) {
            LogTool.e(TAG, "Failed to read %s file (%s)", queueName, e.getMessage());
            packageQueue = null;
        }

        if (packageQueue != null) {
            LogTool.d(TAG, "Package handler read %d packages", packageQueue.size());
            notifyPackageQueueChanged();
        } else {
            packageQueue = new ConcurrentLinkedQueue<>();
        }

        writtenHashCode = Arrays.hashCode(packageQueue.toArray());
        LogTool.v(TAG, "ReadPackageQueue, read %d packs, hashCode: (%d)", packageQueue.size(), writtenHashCode);
    }

    /**
     * Trimming happens before hashing, so the hash and the file both match the trimmed queue. For
     * example, with queueMaxSize 1000 and 1003 queued, the three oldest are dropped and the file
     * holds 1000.
     */
    void iWritePackageQueue() {
        int count = 0;
        // The oldest packages are dropped from the head down to queueMaxSize (1000 by default). This
        // happens only at write time, so the queue can exceed that size until the next write.
        while (packageQueue.size() > queueMaxSize) {
            packageQueue.poll();
            count++;
        }
        if (count > 0) {
            LogTool.v(TAG, "%d packages skipped.", count);
        }

        int hashCode = Arrays.hashCode(packageQueue.toArray());
        if (hashCode == writtenHashCode)
            return;

        Context context = TKManager.getInstance().getContext();
        String queueFileName = queueName;
        if (isUseZipStorage)
            queueFileName += ".zip";
        FileUtil.writeObjectToFile(packageQueue, context, queueName, queueFileName);

        LogTool.v(TAG, "%d packages (%d) wrote to file: %s, size: %d",
                packageQueue.size(),
                writtenHashCode,
                queueFileName,
                context.getFileStreamPath(queueFileName).length());
        writtenHashCode = Arrays.hashCode(packageQueue.toArray());
    }

    /**
     * Posted to EventBus by notifyPackageQueueChanged. The list is a copy taken at posting time.
     */
    public static class TKPackageQueueChangedEvent {
        String providerName;
        List<TKPackage> packageList;
        public TKPackageQueueChangedEvent(String providerName, List<TKPackage> packageList) {
            this.providerName = providerName;
            this.packageList = packageList;
        }

        public List<TKPackage> getPackageList() {
            return packageList;
        }

        public String getProviderName() {
            return providerName;
        }
    }
}
