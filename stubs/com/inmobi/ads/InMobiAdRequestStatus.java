// Stand-in for InMobi's InMobiAdRequestStatus (an ad service, not rebuilt): why an ad did not load.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
