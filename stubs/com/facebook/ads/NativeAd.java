// Stand-in for the Audience Network ad service.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final List<View> clickableViews = new ArrayList<>();
    private final Context context;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    // Like a real request, fails while the network is still connecting.
    public void loadAd() {
        boolean connected = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo().isConnected();
        new Handler(Looper.getMainLooper()).post(connected ? () -> listener.onAdLoaded(this)
                : () -> listener.onError(this, new AdError()));
    }

    /**
     * These getters return fixed texts here, where the real ones return the served ad's fields.
     */
    public String getAdvertiserName() {
        return "Test ad";
    }

    public String getAdBodyText() {
        return "A plain test ad.";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.onAdClicked(this));
            this.clickableViews.add(clickable);
        }
        // Logs the impression at once on registering, while the real ad waits until its view is
        // shown on screen.
        listener.onLoggingImpression(this);
    }

    public void unregisterView() {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(null);
        }
        clickableViews.clear();
    }
}
