// Stand-in for the Audience Network ad service, not rebuilt.
package com.facebook.ads;

public final class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
