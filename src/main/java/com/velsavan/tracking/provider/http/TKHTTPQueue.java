/*
 * Posts tracked packages over HTTP and acts as the sender for its own batch queue, so the queue
 * calls back into sendPackage or sendPackages. Each post runs synchronously on the calling thread.
 * True tells the caller the packages are finished with, and false means the post did not succeed.
 */
package com.velsavan.tracking.provider.http;

import com.google.gson.JsonArray;
import com.velsavan.core.LogTool;
import com.velsavan.core.network.ZenHTTP;
import com.velsavan.tracking.serializable.TKBatchSendQueue;
import com.velsavan.tracking.serializable.TKPackage;
import com.velsavan.tracking.serializable.TKPackageSender;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TKHTTPQueue extends TKBatchSendQueue implements TKPackageSender {
    private final static String TAG = "tortanix";

    /**
     * Registers this object as the sender, so the inherited queue logic calls back into the two
     * send methods below.
     */
    public void initWithQueue(String queueName) {
        super.initWithQueue(queueName, this);
    }

    /**
     * Only HTTP 200 counts as success, and any other code, including other 2xx codes, returns
     * false. A package with an invalid URL returns true, so it is treated as finished rather than
     * resent. Any exception, including the one requireNonNull throws when the HTTP call gives
     * null, is caught and turned into false.
     */
    @Override
    public boolean sendPackage(TKPackage tkp) {
        try {
            if (!tkp.isUrlValid()) {
                LogTool.d(TAG, "sendOnQueue, skip invalid url package.");
                return true;
            }

            LogTool.v(TAG, "sendOnQueue send pack from queue: %s to url: %s", getQueueName(), tkp.getUrl());
            int respCode = Objects.requireNonNull(ZenHTTP.INSTANCE.postJsonToUrlWithHTTPResultSync(null, tkp.getJson(), tkp.getUrl(), false, true)).getRespCode();

            if (respCode != HttpURLConnection.HTTP_OK) {
                LogTool.e(TAG, "[%s]Failed to sendHTTPPackage with http response: %d", getQueueName(), respCode);
                return false;
            } else {
                LogTool.d(TAG, "sendOnQueue get server resp: %s with code: %d", tkp.getUrl(), respCode);
            }

        } catch (Exception ex) {
            LogTool.e(TAG, "[%s]Failed to sendHTTPPackage due to exception: %s", getQueueName(), ex.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Packages are grouped by URL, and each group is posted as one JSON array of the packages'
     * JSON objects. For example, two packages for URL A and one for B produce two posts: a
     * two-element array to A and a one-element array to B. Group order follows the HashMap and is
     * unspecified. The first non-200 reply returns false at once, even if earlier groups were
     * already posted.
     */
    @Override
    public boolean sendPackages(List<TKPackage> pkgList) {
        try {
            // A single package skips grouping and is posted through sendPackage with its own JSON
            // body, not wrapped in an array.
            if (pkgList.size() == 1) {
                return sendPackage(pkgList.get(0));
            }

            // put packages to a dict, key is url
            Map<String, List<TKPackage>> packageMap = new HashMap<>();
            for (TKPackage tkp : pkgList) {
                if (!tkp.isUrlValid()) {
                    LogTool.w(TAG, "skip package for invalid url");
                    continue;
                }

                if (!packageMap.containsKey(tkp.getUrl())) {
                    packageMap.put(tkp.getUrl(), new ArrayList<>());
                }

                Objects.requireNonNull(packageMap.get(tkp.getUrl())).add(tkp);
            }

            // Every package had an invalid URL, so nothing is posted and the batch counts as done.
            if (packageMap.isEmpty()) {
                return true;
            }

            for (Map.Entry<String, List<TKPackage>> entry : packageMap.entrySet()) {
                String url = entry.getKey();
                JsonArray jsonArray = new JsonArray();
                for (TKPackage tkp : entry.getValue()) {
                    jsonArray.add(tkp.getJsonObject());
                }

                int respCode = Objects.requireNonNull(ZenHTTP.INSTANCE.postJsonToUrlWithHTTPResultSync(null, jsonArray.toString(), url, false, true)).getRespCode();
                if (respCode != HttpURLConnection.HTTP_OK) {
                    LogTool.e(TAG, "sendPackages to url: %s with code: %d", url, respCode);
                    return false;
                } else {
                    LogTool.d(TAG, "sendPackages %d to url: %s", jsonArray.size(), url);
                }
            }
        } catch (Exception ex) {
            LogTool.e(TAG, "sendPackages %s failed with error: %s", getQueueName(), ex.getLocalizedMessage());
            return false;
        }

        return true;
    }
}
