// Stand-in for Facebook Audience Network's BidderTokenProvider (an ad service, not rebuilt): it issues
// a new bidder token each call, and the stand-in bidders bid only with a token issued here.
package com.facebook.ads;

import android.content.Context;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class BidderTokenProvider {
    private static final Set<String> issued = new CopyOnWriteArraySet<>();

    public static String getBidderToken(Context context) {
        String token = UUID.randomUUID().toString();
        issued.add(token);
        return token;
    }

    /** Whether this token came from getBidderToken. */
    public static boolean isIssued(String token) {
        return issued.contains(token);
    }
}
