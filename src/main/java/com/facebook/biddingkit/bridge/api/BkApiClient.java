/*
 * Static facade that forwards bidding calls over the Thrift binary protocol to a BiddingApi server
 * on localhost, at a port chosen once when the single instance is built. Each public API method
 * locks the class, reopens the socket through getClient, makes one remote call and, on a
 * TException, logs it through logException and returns a default: -1, null or nothing.
 * logException and logDebug log on the device first, then send the same text to the server from a
 * background task that takes the same class lock, so those sends never interleave with API calls.
 * getPort reports the port for whatever runs the server side.
 */
package com.facebook.biddingkit.bridge.api;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.biddingkit.bridge.callbackapi.BkCbApiServer;
import com.facebook.biddingkit.bridge.factory.WaterfallDataFactory;
import com.facebook.biddingkit.bridge.factory.WaterfallEntryDataFactory;
import com.facebook.biddingkit.gen.ABAuctionData;
import com.facebook.biddingkit.gen.AuctionData;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.BidderData;
import com.facebook.biddingkit.gen.BiddingApi;
import com.facebook.biddingkit.gen.Context;
import com.facebook.biddingkit.gen.WaterfallData;
import com.facebook.biddingkit.utils.SingleAsyncTaskExecutor;
import com.facebook.biddingkit.utils.Utils;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class BkApiClient {

    private static final String TAG = "BkApiClient";
    /**
     * Limit passed to Utils.throwableToString when an exception's stack trace is turned into text
     * for the server.
     */
    private static final int MAX_STACK_TRACE = 100;

    /**
     * Chosen once in the constructor and reused by every reconnection, so the server must keep
     * listening on this same port for the instance's whole life.
     */
    private int mPort;
    /**
     * Transport from the latest startClient; the previous one is closed before a new one is
     * opened, so at most one is left open by this class.
     */
    private TTransport mTransport;
    private static BkApiClient instance = null;
    private BiddingApi.Client mClient;

    private BkApiClient() {
        // Utils.findFreePort is called only here, so the port stays fixed even though the socket
        // is reopened on every call.
        mPort = Utils.findFreePort();
    }

    /**
     * Closes the previous transport, opens a fresh TSocket on mPort and wraps it in a
     * binary-protocol client. If open fails, the error is only logged locally (forwarding it
     * would need this very socket) and mClient is still built over that transport.
     */
    private void startClient() {
        if (mTransport != null) {
            mTransport.close();
        }
        mTransport = new TSocket("localhost", mPort);
        try {
            mTransport.open();
        } catch (TTransportException e) {
            Log.e(TAG, "Can't start thrift client: ", e);
        }

        TBinaryProtocol protocol = new TBinaryProtocol(mTransport);
        mClient = new BiddingApi.Client(protocol);
    }

    /**
     * Builds the single instance on first use, which is also when the port is picked, so the first
     * getPort or API call fixes it.
     */
    private static BkApiClient getInstance() {
        if(instance == null) {
            synchronized(BkCbApiServer.class) {
                if(instance == null) {
                    instance = new BkApiClient();
                }
            }
        }
        return instance;
    }
    /**
     * Each call reopens the transport and replaces mClient, so every API method below uses the
     * client from its own startClient. The API methods hold the class lock from here to the end of
     * their call, so no other call replaces or closes the transport meanwhile.
     */
    private static synchronized BiddingApi.Client getClient() {
        getInstance().startClient();
        return getInstance().mClient;
    }

    public static int getPort() {
        return getInstance().mPort;
    }

    /**
     * Closes the transport opened by the most recent getClient call, if any.
     */
    public static synchronized void close() {
        if (getInstance().mTransport != null) {
            getInstance().mTransport.close();
        }
    }

    public static synchronized int createFacebookBidder(BidderData config) {
        // -1 is what the caller sees when the remote call fails; otherwise the server's id is
        // returned unchanged.
        int result = -1;
        try {
            result = getClient().createFacebookBidder(config);
        } catch (TException e) {
            logException(TAG, "Failed to create facebook bidder: ", e);
        }
        return result; // Unique identifier for this bidder
    }

    public static synchronized int createApplovinBidder(BidderData config) {
        int result = -1;
        try {
            result = getClient().createApplovinBidder(config);
        } catch (TException e) {
            logException(TAG, "Failed to create applovin bidder: ", e);
        }
        return result; // Unique identifier for this bidder
    }

    public static synchronized Bid getBid(int bidderID) {
        Bid result = null;
        try {
            result = getClient().getBid(bidderID);
        } catch (TException e) {
            logException(TAG, "Failed to get a bid: ", e);
        }
        return result;
    }

    public static synchronized int createAuction(AuctionData config) {
        int result = -1;
        try {
            result = getClient().createAuction(config);
        } catch (TException e) {
            logException(TAG, "Failed to create auction: ", e);
        }
        return result;
    }

    /**
     * The waterfall is converted with WaterfallDataFactory before sending. Returns null on
     * failure, where the int-returning calls return -1.
     */
    public static synchronized WaterfallData startAuction(int auctionID, Waterfall waterfall, Context context) {
        // result first holds the converted request and is then replaced by the server's reply.
        WaterfallData result = WaterfallDataFactory.getWaterfallData(waterfall);
        try {
            result = getClient().startAuction(auctionID, result, context);
        } catch (TException e) {
            logException(TAG, "Failed to start auction: ", e);
            // Returns null here so a failure is never mistaken for a reply that just echoes the
            // sent waterfall.
            return null;
        }
        return result;
    }

    public static synchronized int notifyDisplayWinner(int auctionID, String demandSourceName,
                                         WaterfallEntry data) {
        // Holds the server's reply, or -1 if the call failed; the entry is converted by
        // WaterfallEntryDataFactory inside the try, so only a TException is caught here.
        int result = -1;
        try {
            result = getClient().notifyDisplayWinner(auctionID, demandSourceName,
                    WaterfallEntryDataFactory.getWaterfallEntryData(data));
        } catch (TException e) {
            logException(TAG, "Failed to start auction: ", e);
        }
        return result;
    }

    public static synchronized int createABAuction(ABAuctionData config) {
        int result = -1;
        try {
            result = getClient().createABAuction(config);
        } catch (TException e) {
            logException(TAG, "Failed to create ABAuction: ", e);
        }
        return result;
    }

    public static synchronized WaterfallData startABAuction(int auctionID, String publisherID,
                                               Waterfall waterfall, Context context) {
        WaterfallData abtWaterfallData = WaterfallDataFactory.getWaterfallData(waterfall);
        // Starts as null, so a failed call returns null, as startAuction does.
        WaterfallData result = null;
        try {
            result = getClient().startABAuction(auctionID, publisherID, abtWaterfallData, context);
        } catch (TException e) {
            logException(TAG, "Failed to start auction: ", e);
        }
        return result;
    }

    /**
     * Sends the JSON text as is; failures are only logged and the caller gets no signal.
     */
    public static synchronized void loadConfig(String jsonString) {
        try {
            getClient().loadConfig(jsonString);
        } catch (TException e) {
            logException(TAG, "Failed to load configuration: ", e);
        }
    }

    /**
     * Fire-and-forget: a failed destroy is logged with the id, but nothing is retried.
     */
    public static synchronized void destroyBidder(int bidderID) {
        try {
            getClient().destroyBidder(bidderID);
        } catch (TException e) {
            logException(TAG, "Failed to destroy bidder id: " + bidderID, e);
        }
    }

    public static synchronized void destroyAuction(int auctionID) {
        try {
            getClient().destroyAuction(auctionID);
        } catch (TException e) {
            logException(TAG, "Failed to destroy auction id: " + auctionID, e);
        }
    }

    public static synchronized void destroyABAuction(int auctionID) {
        try {
            getClient().destroyABAuction(auctionID);
        } catch (TException e) {
            logException(TAG, "Failed to destroy auction id: " + auctionID, e);
        }
    }

    /**
     * Logs on the calling thread at once, then queues the message plus stack trace text on
     * GENERAL_EXECUTOR. API methods call this while still holding the class lock, so the queued
     * task waits until that method returns before it reopens the socket.
     */
    public static void logException(final String TAG, final String message, final Throwable error) {
        Log.e(TAG, message, error);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // The lock covers both getClient and the remote call, so no other thread can
                    // replace the transport between them.
                    synchronized (BkApiClient.class) {
                        getClient().logException(message + Utils.throwableToString(error, MAX_STACK_TRACE));
                    }
                } catch (TException e) {
                    // A failed send is logged only on the device; calling logException again here
                    // could fail the same way and queue task after task.
                    Log.e(BkApiClient.TAG, "Failed to log exception" + message, e);
                }
                return null;
            }
        }.executeOnExecutor(SingleAsyncTaskExecutor.GENERAL_EXECUTOR);
    }

    /**
     * Same two-step pattern as logException, but only the message is sent, with no stack trace.
     */
    public static void logDebug(final String TAG, final String message) {
        Log.d(TAG, message);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    synchronized (BkApiClient.class) {
                        getClient().logDebug(message);
                    }
                } catch (TException e) {
                    Log.e(BkApiClient.TAG, "Failed to log exception" + message, e);
                }
                return null;
            }
        }.executeOnExecutor(SingleAsyncTaskExecutor.GENERAL_EXECUTOR);
    }
}
