/*
 * Runs a bidding-kit auction for one interstitial ad unit, then loads and shows the winning
 * Facebook ad from its bid payload. Bidders come from the ad unit's bidder config; building needs
 * a token, so it is retried when the bidding partner reports ready over EventBus and again when a
 * bid is requested. bidWithResponseCallback yields an FBBK20BidResponse, cacheWithBidResponse
 * loads the ad for it, and showImpl displays it. mWinnerEntry and mFacebookInterstitialAd carry
 * state between these steps.
 */
package com.velsavan.ad.adapter.fbbidding20.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.adapter.fbbidding20.manager.FBBidding20Manager;
import com.velsavan.core.LogTool;
import com.velsavan.ad.manager.AdCacheLimitation;
import com.velsavan.ad.message.PartnerIsReadyMessage;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdBidResponse;
import com.velsavan.ad.model.bo.AdBidResponseCallback;
import com.velsavan.ad.model.bo.InterInstance;
import com.velsavan.ad.model.po.AdBidder;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FBBK20InterInstance extends InterInstance {
    /**
     * Current Facebook ad; it is null before the first load and after dismissal or release, and
     * then isReady and showImpl fail.
     */
    InterstitialAd mFacebookInterstitialAd;
    /**
     * Built from the ad unit config; stays empty until at least one bidder can be created.
     */
    List<Bidder> bidders;
    /**
     * Set by cacheWithBidResponse so showImpl can check which bidder won.
     */
    WaterfallEntry mWinnerEntry;

    public FBBK20InterInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);

        bidders = new LinkedList<>();
        buildBidders();

        // EventBus rejects a second registration of the same subscriber, hence the guard; being
        // registered lets onPartnerReady retry bidder building.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Adds one Bidder per config entry that createBidderBy accepts; a facebook entry with a token
     * plus an entry for another partner give one bidder. A non-empty list blocks rebuilding, so a
     * partial result is never extended, while an empty one lets the next call try again.
     */
    private void buildBidders() {
        if(!bidders.isEmpty()) {
            LogTool.e("ZAD:", "bidders are already built, do not duplicate building bidders.");
            return;
        }

        if(adunit.bidders.isEmpty()) {
            LogTool.e("ZAD:",
                    "init AdInstanceGroupBidding with empty bidders config");
            return;
        }

        for(AdBidder adBidder : adunit.bidders) {
            Bidder bidder = createBidderBy(adBidder);
            if (bidder == null) {
                LogTool.e("ZAD:",
                        "create bidder by: " + adBidder.toString() + " failed. skip.");
            } else {
                LogTool.e("ZAD:",
                        "successfully create bidder by: " + adBidder.toString());
                bidders.add(bidder);
            }
        }
    }


    /**
     * Runs on the main thread; only readiness of the facebookbidding20 partner rebuilds bidders
     * and then calls the base class's checkAndCache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPartnerReady(PartnerIsReadyMessage msg) {
        if(msg.getPartner().getAdPartner().name.equals("facebookbidding20")){
            LogTool.e("ZAD:",
                    "FBBK20InterInstance, bidding20 sdk is initialized, build bidders");
            buildBidders();
            checkAndCache();
        }
    }


    /**
     * Answers with an FBBK20BidResponse for the top waterfall entry, or with an empty response
     * when no bidder can be built, the auction returns nothing, or one second passes first. A null
     * callback still runs the auction but reports nothing.
     */
    @Override
    public void bidWithResponseCallback(final AdBidResponseCallback callback) {
        LogTool.e("ZAD:",
                "AdInstance, bidWithResponseCallback should not be called!");

        // The caller is answered once: by the auction, or with an empty bid if it has not
        // answered within one second.
        final AtomicBoolean answered = new AtomicBoolean();
        final AdBidResponseCallback bidResponseCallback = callback == null ? null : response -> {
            if (answered.compareAndSet(false, true)) callback.onResponse(response);
        };
        // Posted unconditionally, so it also fires after a real answer, where the wrapper drops
        // it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(bidResponseCallback != null) {
                    bidResponseCallback.onResponse(AdBidResponse.createEmptyBidResponse());
                }
            }
        }, 1000);

        // A bid request is the last chance to build bidders if no token was available at
        // construction or on partner readiness.
        if (bidders.isEmpty()) {
            LogTool.e("ZAD:", "No bidder exists, try build bidders here.");
            buildBidders();

            if (bidders.isEmpty()) {
                LogTool.e("ZAD:", "no bidder exists, Failed to build any valid bidder.");
                if (bidResponseCallback != null) {
                    bidResponseCallback.onResponse(AdBidResponse.createEmptyBidResponse());
                }
                return;
            }
        }
        Auction.Builder builder = new Auction.Builder();
        for (Bidder bidder : bidders) {
            LogTool.e("ZAD:", "add bidder:" + bidder.toString());
            builder.addBidder(bidder);
        }
        final Auction auction = builder.build();
        auction.startAuction(new WaterfallImpl(), new AuctionListener() {
            @Override
            public void onAuctionCompleted(Waterfall waterfall) {
                LogTool.e("ZAD:", "Auction Completed");

                if (!waterfall.entries().iterator().hasNext()) {
                    LogTool.e("ZAD:", "No response for this auction returned");
                    if (bidResponseCallback != null) {
                        bidResponseCallback.onResponse(AdBidResponse.createEmptyBidResponse());
                    }

                    return;
                }

                // Takes the first entry in iteration order; in a WaterfallImpl that is the highest
                // CPM, so entries at 300 and 120 cents give the 300 entry.
                WaterfallEntry waterfallEntry = waterfall.entries().iterator().next();

                FBBK20BidResponse response = new FBBK20BidResponse(auction, waterfallEntry, FBBK20InterInstance.this);

                if (bidResponseCallback != null) {
                    bidResponseCallback.onResponse(response);
                }
            }
        });
    }

    @Override
    public boolean cacheWithBidResponse(AdBidResponse adBidResponse) {
        LogTool.e("ZAD:",
                "AdInstance, cacheWithBidResponse: this function should not be called!");
        adunit.ecpm = adBidResponse.getPrice();
        mWinnerEntry = ((FBBK20BidResponse) adBidResponse).getWinEntry();
        loadFacebookAd(((FBBK20BidResponse) adBidResponse).getWinEntry().getBid(), new FBInterstitialAdListener());
        return true;
    }

    @Override
    public boolean cacheImpl() {
        LogTool.e("ZAD:", "FBBK20InterInstance, cacheImpl should not be called.");
        return false;
    }

    @Override
    public boolean isReady() {
        // Beyond the base-class checks, the ad must be loaded and not invalidated by the SDK.
        return super.isReady() && mFacebookInterstitialAd != null
                && mFacebookInterstitialAd.isAdLoaded() && !mFacebookInterstitialAd.isAdInvalidated();
    }

    @Override
    protected boolean showImpl() {

        if (mWinnerEntry == null)
            return false;

        // Only an entry named FACEBOOK_BIDDER is shown; any other winner, or an ad that is not
        // loaded or was invalidated, returns false.
        if (mWinnerEntry.getEntryName().equals("FACEBOOK_BIDDER")) {
            if (mFacebookInterstitialAd != null
                    && mFacebookInterstitialAd.isAdLoaded() && !mFacebookInterstitialAd.isAdInvalidated()) {
                isShowing = mFacebookInterstitialAd.show();
                return isShowing;
            }
        }

        return false;

    }

    @Override
    public void releaseAd() {
        if(mFacebookInterstitialAd != null) {
            mFacebookInterstitialAd.destroy();
            mFacebookInterstitialAd = null;
        }
    }

    /**
     * Creates a fresh InterstitialAd for the bid's placement on each call, replacing the previous
     * reference, and loads it from the bid payload; the cache is recorded under facebook before
     * the load outcome is known.
     */
    private void loadFacebookAd(final Bid bid, InterstitialAdListener adListener) {
        mFacebookInterstitialAd = new InterstitialAd(AdManager.getInstance().getActivity(), bid.getPlacementId());
        mFacebookInterstitialAd.setAdListener(adListener);
        mFacebookInterstitialAd.loadAdFromBid(bid.getPayload());
        AdCacheLimitation.getInstance().recordAdCache("facebook");
    }


    /**
     * Builds a FacebookBidder only for entries whose partner is facebook and that have a token
     * from FBBidding20Manager; anything else gives null. The format defaults to interstitial and
     * switches to rewarded video when this instance's ad type is rewardedVideo; test mode is on
     * outside production.
     */
    Bidder createBidderBy(AdBidder adBidder) {
        boolean isProduction = AdManager.isProduction();

        FacebookAdBidFormat format = FacebookAdBidFormat.INTERSTITIAL;
        if(adBidder.partner.equals("facebook")){
            if("interstitial".equals(getAdType())) {
                format = FacebookAdBidFormat.INTERSTITIAL;
            }

            if("rewardedVideo".equals(getAdType())) {
                format = FacebookAdBidFormat.REWARDED_VIDEO;
            }

            String refreshedBidderToken = FBBidding20Manager.getInstance()
                    .getBidToken(adBidder.partner);

            // A missing or empty token yields null, which leaves bidders empty so a later
            // buildBidders call can retry.
            if(refreshedBidderToken == null || refreshedBidderToken.isEmpty()) {
               LogTool.e("ZAD:", "createBidderBy: "+adBidder.partner+":"
                       + adBidder.appId + ":" + adBidder.id + " failed. invalid bidder token.");
               return null;
            }

            LogTool.e("ZAD:", "create FacebookBidder with:" +
                    adBidder.appId + ":" + adBidder.id + ":" + format);

            return
                    new FacebookBidder.Builder(adBidder.appId, adBidder.id, format, refreshedBidderToken)
                            .setTestMode(!isProduction)
                            .build();
        }

        return null;
    }


    /**
     * Sorted waterfall handed to the auction; iteration and getFirst follow WaterfallEntryImpl
     * ordering, highest CPM first.
     */
    private class WaterfallImpl implements Waterfall {
        SortedSet<WaterfallEntry> waterfallEntries = new TreeSet<>();

        public Waterfall createWaterfallCopy() {
            final Waterfall waterfall = new WaterfallImpl();
            for (WaterfallEntry entry : waterfallEntries) {
                waterfall.insert(entry);
            }
            return waterfall;
        }

        public void insert(WaterfallEntry entry) {
            waterfallEntries.add(entry);
        }

        /**
         * Wraps a raw bid, using its price as the CPM and its bidder name as the entry name that
         * showImpl checks.
         */
        public void insert(Bid bid) {
            waterfallEntries.add(new WaterfallEntryImpl(bid, bid.getPrice(), bid.getBidderName()));
        }

        public Iterable<WaterfallEntry> entries() {
            return waterfallEntries;
        }

        public WaterfallEntry getFirst() {
            return waterfallEntries.first();
        }

        public int size() {
            return waterfallEntries.size();
        }

    }

    private class WaterfallEntryImpl implements WaterfallEntry, Comparable<WaterfallEntryImpl> {

        private Bid mBid;

        private double mCpm;

        private String mBidderName;

        public WaterfallEntryImpl(Bid bid, double cpm, String bidderName) {
            mBid = bid;
            mCpm = cpm;
            mBidderName = bidderName;
        }

        @Override
        public Bid getBid() {
            return mBid;
        }

        @Override
        public double getCPMCents() {
            return mCpm;
        }

        @Override
        public String getEntryName() {
            return mBidderName;
        }

        // Orders entries by descending CPM
        @Override
        public int compareTo(WaterfallEntryImpl other) {
            // Never returns 0, so entries with equal CPM are both kept in the set; a newly added
            // entry with the same CPM sorts ahead of the existing one.
            return other.getCPMCents() > getCPMCents() ? 1 : -1;
        }
    }

    /**
     * Maps Facebook interstitial callbacks to the base instance's load, click, open and close
     * events; impression logging is ignored.
     */
    class FBInterstitialAdListener implements InterstitialAdListener {

        @Override
        public void onError(Ad ad, AdError error) {

            onAdLoadFailed(error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {

            onAdLoadSucceed();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Releasing the dismissed ad makes isReady false, so another show needs a new bid and
            // load.
            if(mFacebookInterstitialAd != null) {
                mFacebookInterstitialAd.destroy();
                mFacebookInterstitialAd = null;
            }
            onAdClosed();
        }

        @Override
        public void onAdClicked(Ad ad) {
            FBBK20InterInstance.this.onAdClicked();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            onAdOpened();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
