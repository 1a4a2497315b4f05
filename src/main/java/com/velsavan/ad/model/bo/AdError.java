package com.velsavan.ad.model.bo;

/**
 * Why an ad instance could not be cached or failed to load.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
