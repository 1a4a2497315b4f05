/*
 * Fetches a Facebook bidder token once per init call and keeps it for lookup by partner name. init
 * stores the listener, sets up the bidding kit with the application context, and starts a
 * background task. The task gets the token off the main thread and returns it through
 * BidTokenCallback in onPostExecute, which stores it and then notifies the listener. getBidToken
 * reads that map, so it returns null until a token has been delivered.
 */
package com.velsavan.ad.adapter.fbbidding20.manager;

import android.app.Activity;
import android.os.AsyncTask;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.velsavan.ad.AdManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FBBidding20Manager implements BidTokenCallback {

    private final static String TAG = "ZAD:AdBiddingManager ->";

    private static final FBBidding20Manager instance = new FBBidding20Manager();

    public static FBBidding20Manager getInstance() {
        return instance;
    }

    Listener mListener;

    /**
     * Keyed by partner name. Only "facebook" is ever written here, so any other key returns null.
     */
    HashMap<String, String> partnerBidTokens = new HashMap<>();

    private FBBidding20Manager() {
    }

    public void init(Listener listener) {
        mListener = listener;
        BiddingKit.init(AdManager.getInstance().getActivity().getApplicationContext());
        new BidTokenTask(AdManager.getInstance().getActivity(), this).execute();
    }

    @Override
    public void onBidTokenReady(String applovin_token, String facebook_token) {
        // A null or empty token is dropped, but the listener is still notified below, so
        // initialization reports done even with no token stored.
        if (facebook_token != null && !facebook_token.isEmpty())
            partnerBidTokens.put("facebook", facebook_token);

        if (mListener != null) {
            mListener.onInitialized();
        }
    }

    public String getBidToken(String partner) {
        return partnerBidTokens.get(partner);
    }

    public interface Listener {
        void onInitialized();
    }

    private static class BidTokenTask extends AsyncTask<Void, Void, BidTokenTask.Tokens> {

        private WeakReference<Activity> activityReference;
        /**
         * Weak references let the task finish without keeping the activity or the manager alive.
         * If the callback is gone by then, the result is discarded.
         */
        private WeakReference<BidTokenCallback> callbackWeakReference;

        BidTokenTask(Activity activity, BidTokenCallback callback) {
            activityReference = new WeakReference<>(activity);
            callbackWeakReference = new WeakReference<>(callback);
        }

        @Override
        protected Tokens doInBackground(Void... voids) {
            return new Tokens(BidderTokenProvider.getBidderToken(activityReference.get()));
        }

        @Override
        protected void onPostExecute(Tokens tokens) {
            BidTokenCallback callback = callbackWeakReference.get();
            if (callback == null) {
                return;
            }
            callback.onBidTokenReady(tokens.mApplovinBidToken, tokens.mFacebookBidToken);
        }

        public static class Tokens {
            private String mApplovinBidToken;
            private String mFacebookBidToken;

            public Tokens(String applovinBidToken, String facebookBidToken) {

                mApplovinBidToken = applovinBidToken;
                mFacebookBidToken = facebookBidToken;
            }

            /**
             * This is the only constructor doInBackground uses, so mApplovinBidToken stays null
             * and onBidTokenReady always receives null for it.
             */
            public Tokens(String facebookBidToken) {
                mFacebookBidToken = facebookBidToken;
            }
        }
    }
}
