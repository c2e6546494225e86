// Stand-in for the Meta Audience Network SDK: a failed load. The stand-in's loads never fail.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    /**
     * Takes no error code, unlike the SDK's AdError.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
