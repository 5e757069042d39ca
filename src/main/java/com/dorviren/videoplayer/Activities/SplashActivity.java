/*
 * Shows a blinking title in a custom font for five seconds while an AdMob interstitial loads in
 * the background. It then opens MainActivity1, shows the interstitial if it has finished loading,
 * and finishes itself. The ad object is created and loaded in onCreate, and its listener requests
 * a fresh ad each time one is closed.
 */
package com.dorviren.videoplayer.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorviren.videoplayer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the Handler moves on to MainActivity1.
     */
    private static int SPLASH_TIME_OUT = 5000;
    private InterstitialAd mInterstitialAdMob;
    TextView titleText;

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sets the ad unit from R.string.interstitial_full_screen; loadAdmobAd must still be called
     * before isLoaded can become true.
     */
    private InterstitialAd createAdmobFullAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                //Load the next interstitial.
                loadAdmobAd();
            }

        });

        return interstitialAd;
    }

    private void showAdmobInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        titleText = findViewById(R.id.text);
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        Animation myBlinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        titleText.startAnimation(myBlinkAnimation);
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "font5.ttf");
        titleText.setTypeface(custom_font);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(SplashActivity.this, MainActivity1.class);
                // The next activity starts before the ad is shown, so the interstitial appears
                // over it; finish then removes the splash from the back stack.
                startActivity(i);
                showAdmobInterstitial();
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
