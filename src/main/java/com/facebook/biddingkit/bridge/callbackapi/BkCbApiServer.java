/*
 * Runs the BiddingCallbackApi Thrift server on localhost, with a BkCbApi handler serving calls on
 * a thread pool. The single instance is built on the first call to any static method, which picks
 * and binds the port; startServer then serves on a new thread until stopServer stops it.
 */
package com.facebook.biddingkit.bridge.callbackapi;

import com.facebook.biddingkit.bridge.api.BkApiClient;
import com.facebook.biddingkit.gen.BiddingCallbackApi;
import com.facebook.biddingkit.utils.Utils;

import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

import java.net.InetSocketAddress;

public class BkCbApiServer {

    private static BkCbApiServer instance = null;
    private TServer mServer;
    private int mPort;

    private static final String TAG = "BkCbApiServer";

    /**
     * Building the instance binds the socket but does not accept calls; start does that. A bind
     * failure is logged through BkApiClient, and then there is no server to start or stop.
     */
    private BkCbApiServer() {
        BkCbApi handler = new BkCbApi();
        BiddingCallbackApi.Processor processor = new BiddingCallbackApi.Processor(handler);
        // The free port is found first and bound just after, and getPort reports this number.
        mPort = Utils.findFreePort();
        TServerSocket serverTransport = null;
        try {
            serverTransport = new TServerSocket(new InetSocketAddress("localhost", mPort));
        } catch (TTransportException e) {
            BkApiClient.logException(TAG, "Can't start thrift server: ", e);
        }

        if (serverTransport != null) {
            mServer = new TThreadPoolServer(new TThreadPoolServer.Args(serverTransport)
                    .processor(processor));
        }

    }

    private static BkCbApiServer getInstance() {
        if(instance == null) {
            synchronized(BkCbApiServer.class) {
                if(instance == null) {
                    instance = new BkCbApiServer();
                }
            }
        }
        return instance;
    }

    /**
     * serve blocks until the server stops, so it runs on its own thread and this method returns at
     * once.
     */
    public static void startServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BkCbApiServer.getInstance().start();
            }
        }).start();
    }

    /**
     * If called before any other method, this still builds the instance and binds the socket
     * first.
     */
    public static void stopServer() {
        getInstance().stop();
    }

    /**
     * Also builds and binds the server if it does not exist yet.
     */
    public static int getPort() {
        return getInstance().mPort;
    }

    private void start() {
        if (mServer != null) {
            mServer.serve();
        }
    }

    private void stop() {
        if (mServer != null) {
            mServer.stop();
        }
    }
}
