// Stand-in for the Audience Network ad service.
package com.facebook.ads;

public final class AdSettings {
    /**
     * Does nothing here; the real call marks the device for test ads.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
