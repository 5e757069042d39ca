/*
 * Drives a start screen with four image buttons (rate, privacy, start, more) and an ad area.
 * onCreate binds the buttons to the shared onClick switch. It then fills a cross-promotion panel
 * from MainActivity1's static lists before requesting a Facebook native ad. When that ad loads,
 * its listener hides both the panel and the banner and inflates the ad into the container.
 * isOnline decides at each step between the promotion or ad and the banner fallback. Back presses
 * open BackActivity or, offline with no stored exit data, need a second press within two seconds
 * to leave.
 */
package com.dorviren.videoplayer.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorviren.videoplayer.R;
import com.dorviren.videoplayer.Utility.Glob;
import com.dorviren.videoplayer.gcm_notification.PreferencesUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainsplshActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView rateButton,privacyButton,startButton,moreButton;
    NativeAd nativeAd;
    String TAG = "MainsplshActivity";
    PreferencesUtils preferences;
    /**
     * Set by the first offline back press and cleared by a Handler 2000 ms later; a second press
     * while it is still true exits.
     */
    boolean backPressedOnce = false;
    LinearLayout adLayout;
    NativeAdLayout nativeAdContainer;
    TextView callToInstallText,appNameText;
    RatingBar ratingBar;
    ImageView appIconView,bannerImage;
    /**
     * Chosen on each populateCrossPromotionPanel call and read again by the install click
     * listener, so the click opens the URL at the same index as the name and images shown.
     */
    int randomIndex;
    LinearLayout bannerLayout;
    LinearLayout adUnitView;
    /**
     * Builds the ad view from R.layout.ad_unit inside the native ad container, fills its text
     * fields from the loaded ad and registers the view for clicks. unregisterView runs first so
     * that any earlier binding of this ad is released before the new registration.
     */
    private void inflateAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false, so the inflated view is added to the container explicitly on the
        // next line.
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adUnitView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // Cleared before adding, so only one options view sits in the choices container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIconView = adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adUnitView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adUnitView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adUnitView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable; body, social
        // context and sponsored label do not trigger the ad click.
        nativeAd.registerViewForInteraction(adUnitView, nativeAdMedia, nativeAdIconView, clickableViews);
    }

    /**
     * Online, this shows the native ad container and requests an ad; the banner is hidden only once
     * an ad loads. Offline, it shows the banner and hides the container.
     */
    private void loadFbNativeAd() {
        nativeAdContainer = findViewById(R.id.native_ad_container);

        if (isOnline()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            // The placement id comes from the R.string.native_fb resource.
            nativeAd = new NativeAd(this, getString(R.string.native_fb));


            // listener for native ads
            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "Native ad clicked!");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad object other than the one currently held in the
                    // field, for instance after nativeAd has been replaced by a newer request.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Once the native ad arrives, the cross-promotion panel and the banner are
                    // hidden, so that only the ad is shown.
                    adLayout.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.GONE);
                    inflateAd(nativeAd);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On failure no visibility changes, so the panel or banner chosen by
                    // populateCrossPromotionPanel stays as it was.
                    Log.e(TAG, "Native ad failed: " + adError.getErrorMessage());
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "Native ad impression logged!");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(TAG, "Native ad finished downloading all assets.");
                }
            });

            // request an ad
            nativeAd.loadAd();
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Shows one randomly picked app from the static MainActivity1 lists when online and any list
     * has entries; otherwise it falls back to the banner layout. All four lists are read at the
     * same index, so they are treated as parallel.
     */
    private void populateCrossPromotionPanel() {
        if (isOnline()) {
            bannerLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);
            appIconView = findViewById(R.id.ad_app_icon);
            ratingBar = findViewById(R.id.ad_stars);
            bannerImage = findViewById(R.id.ad_banner);
            callToInstallText = findViewById(R.id.ad_call_to_install);
            appNameText = findViewById(R.id.ad_appname);

            // nextInt(100000) % 10 lands in 0..9, for example 48237 % 10 = 7. Below, it is wrapped
            // to the size of the lists, which may hold fewer than ten entries.
            randomIndex = new Random().nextInt(100000) % 10;
            // The panel is filled unless all four lists are empty.
            if (!(MainActivity1.bannerIcon.isEmpty() && MainActivity1.listUrl.isEmpty() &&
                    MainActivity1.listIcon.isEmpty() && MainActivity1.listName.isEmpty())) {
                // With three names and randomIndex 7, 7 % 3 = 1 selects the second entry in every
                // list.
                randomIndex %= MainActivity1.listName.size();
                Glide.with(this).load(MainActivity1.listIcon.get(randomIndex)).into(appIconView);
                Glide.with(this).load(MainActivity1.bannerIcon.get(randomIndex)).into(bannerImage);
                appNameText.setText(MainActivity1.listName.get(randomIndex));
                // The rating is fixed at four stars, not taken from the lists.
                ratingBar.setRating(4);

                callToInstallText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // randomIndex is read when the click happens, so a later call to
                        // populateCrossPromotionPanel changes which URL opens.
                        Uri uri = Uri.parse(MainActivity1.listUrl.get(randomIndex));
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainsplshActivity.this, "You don't have Google Play installed",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });
            } else {
                adLayout.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Opens this app's own store page through a market: URI built from the package name; if no app
     * handles that URI, a toast is shown instead.
     */
    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A network that is still connecting also counts as online; with no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // A non-empty exit_json always leads to BackActivity, whatever the connectivity. An empty
        // or null one leads there only when online.
        if (TextUtils.isEmpty(preferences.getPrefString("exit_json"))) {
            if (isOnline()) {
                Intent intent = new Intent(MainsplshActivity.this, BackActivity.class);
                startActivity(intent);
            } else {
                if (backPressedOnce) {
                    super.onBackPressed();
                    return;
                }
                this.backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit",
                        Toast.LENGTH_SHORT).show();
                // The flag resets after 2000 ms, so the second press must come within two seconds
                // of the first to reach super.onBackPressed and leave.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            Intent intent = new Intent(MainsplshActivity.this, BackActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The view id picks the action; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.sp_rate:
                // Rating is offered only when online; offline, just a toast appears.
                if (isOnline()) {
                    gotoStore();
                } else {
    Toast.makeText(this, "Chek Your Internet Connection",
            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pravicy:
                intent = new Intent(getApplicationContext(), WebActivity.class);
                startActivity(intent);
                break;
            case R.id.Start:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                break;
            case R.id.More:
                // The target is whatever link Glob.acc_link holds, opened by any app that handles
                // the VIEW intent.
                Uri uri = Uri.parse(Glob.acc_link);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainsplsh2);
        // The fullscreen flag hides the status bar for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be set before any back press, since onBackPressed reads exit_json through it.
        preferences = PreferencesUtils.getInstance(this);


        rateButton = findViewById(R.id.sp_rate);
        privacyButton = findViewById(R.id.pravicy);
        startButton = findViewById(R.id.Start);
        moreButton = findViewById(R.id.More);
        rateButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Both layouts must be looked up before the two calls below, which toggle their
        // visibility.
        adLayout = findViewById(R.id.llAd);
        bannerLayout = findViewById(R.id.banner_layout);
        // The cross-promotion panel, or the banner, is filled first. A loaded native ad later
        // replaces it.
        populateCrossPromotionPanel();
        // Its onAdLoaded callback runs later and hides adLayout and bannerLayout, overriding what
        // populateCrossPromotionPanel chose.
        loadFbNativeAd();
    }
}
