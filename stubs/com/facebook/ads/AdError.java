// Stand-in for the Audience Network ad service.
package com.facebook.ads;

public class AdError {
    /**
     * Always empty in this stub; the real AdError describes the failure.
     */
    public String getErrorMessage() {
        return "";
    }
}
