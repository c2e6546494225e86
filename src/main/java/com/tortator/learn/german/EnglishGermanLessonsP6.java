/*
 * Shows one page of German lesson cards, numbered 101 to 121, with page-number icons, back and
 * next cards and a native banner ad, and sends each tap to the matching screen. onCreate requests
 * a native banner and an interstitial, then makes this activity the click listener of every card
 * and icon, so onClick is the single place where taps are handled. Tapping an odd-numbered lesson
 * first tries to show the interstitial. If the ad goes on screen, the lesson intent is parked in
 * pendingIntent and started by the interstitial's dismissal callback; otherwise the lesson starts
 * at once. The native banner is drawn by inflateAd only after its load callback matches the
 * current request, and both ads are destroyed in onDestroy.
 */
package com.tortator.learn.german;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class EnglishGermanLessonsP6 extends AppCompatActivity implements View.OnClickListener {
    // Variables
    private final String TAG = EnglishGermanLessonsP6.class.getSimpleName();

    // Interstitial
    private InterstitialAd interstitialAd;
    // Lesson to open once the interstitial shown for it is dismissed.
    private Intent pendingIntent;

    // Native ads
    private NativeBannerAd nativeBannerAd;
    /**
     * Container found in inflateAd that holds the inflated ad row; it stays null until a native ad
     * has loaded.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Row inflated from native_banner_ad_layout; its title, social context, sponsored label, icon
     * and call-to-action views are filled from the loaded ad.
     */
    private LinearLayout nativeAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(R.layout.english_german_lessons_p6);

        // Facebook
        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // Load native banner ads
        loadNativeBanner();

        // The interstitial is requested once, when the screen is created. Its listener's dismissal
        // callback is the only place that starts a lesson deferred by startAfterAd.
        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.meta_interstitial));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // pendingIntent is cleared right after it is started, so a later dismissal with no
                // lesson waiting starts nothing.
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(TAG, "Interstitial ad impression logged!");
            }
        };

        // The listener is attached through the load config, so every callback below belongs to
        // this one request.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Set on click listener to the card views
        CardView lesson101Card = findViewById(R.id.lesson101Card);
        // Every card and icon uses this activity as its listener, so all taps reach onClick and
        // are told apart there by view id. A view whose id has no case in onClick does nothing
        // when tapped.
        lesson101Card.setOnClickListener(this);

        CardView lesson102Card = findViewById(R.id.lesson102Card);
        lesson102Card.setOnClickListener(this);

        CardView lesson103Card = findViewById(R.id.lesson103Card);
        lesson103Card.setOnClickListener(this);

        CardView lesson104Card = findViewById(R.id.lesson104Card);
        lesson104Card.setOnClickListener(this);

        CardView lesson105Card = findViewById(R.id.lesson105Card);
        lesson105Card.setOnClickListener(this);

        CardView lesson106Card = findViewById(R.id.lesson106Card);
        lesson106Card.setOnClickListener(this);

        CardView lesson107Card = findViewById(R.id.lesson107Card);
        lesson107Card.setOnClickListener(this);

        CardView lesson108Card = findViewById(R.id.lesson108Card);
        lesson108Card.setOnClickListener(this);

        CardView lesson109Card = findViewById(R.id.lesson109Card);
        lesson109Card.setOnClickListener(this);

        CardView lesson110Card = findViewById(R.id.lesson110Card);
        lesson110Card.setOnClickListener(this);

        CardView lesson111Card = findViewById(R.id.lesson111Card);
        lesson111Card.setOnClickListener(this);

        CardView lesson112Card = findViewById(R.id.lesson112Card);
        lesson112Card.setOnClickListener(this);

        CardView lesson113Card = findViewById(R.id.lesson113Card);
        lesson113Card.setOnClickListener(this);

        CardView lesson114Card = findViewById(R.id.lesson114Card);
        lesson114Card.setOnClickListener(this);

        CardView lesson115Card = findViewById(R.id.lesson115Card);
        lesson115Card.setOnClickListener(this);

        CardView lesson116Card = findViewById(R.id.lesson116Card);
        lesson116Card.setOnClickListener(this);

        CardView lesson117Card = findViewById(R.id.lesson117Card);
        lesson117Card.setOnClickListener(this);

        CardView lesson118Card = findViewById(R.id.lesson118Card);
        lesson118Card.setOnClickListener(this);

        CardView lesson119Card = findViewById(R.id.lesson119Card);
        lesson119Card.setOnClickListener(this);

        CardView lesson120Card = findViewById(R.id.lesson120Card);
        lesson120Card.setOnClickListener(this);

        CardView lesson121Card = findViewById(R.id.lesson121Card);
        lesson121Card.setOnClickListener(this);

        CardView backCard = findViewById(R.id.backCard);
        backCard.setOnClickListener(this);

        CardView nextCard = findViewById(R.id.nextCard);
        nextCard.setOnClickListener(this);

        // num1Icon to num6Icon are the page selectors; onClick maps each one to a page screen.
        ImageView num1Icon = findViewById(R.id.num1Icon);
        num1Icon.setOnClickListener(this);

        ImageView num2Icon = findViewById(R.id.num2Icon);
        num2Icon.setOnClickListener(this);

        ImageView num3Icon = findViewById(R.id.num3Icon);
        num3Icon.setOnClickListener(this);

        num2Icon.setOnClickListener(this);

        ImageView num4Icon = findViewById(R.id.num4Icon);
        num4Icon.setOnClickListener(this);

        ImageView num5Icon = findViewById(R.id.num5Icon);
        num5Icon.setOnClickListener(this);

        ImageView num6Icon = findViewById(R.id.num6Icon);
        num6Icon.setOnClickListener(this);

        ImageView appIcon = findViewById(R.id.appIcon);
        appIcon.setOnClickListener(this);

        ImageView homeIcon = findViewById(R.id.homeIcon);
        homeIcon.setOnClickListener(this);
    }

    /**
     * Creates a fresh NativeBannerAd and stores it in the field before loading, so the listener
     * can compare each callback's ad with the latest request.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The callback's ad is checked against the field, so only the ad from the most
                // recent loadNativeBanner call is inflated.
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignore a stale ad from an earlier request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                //Inflate Native Banner Ad into your layout
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the error is only logged and no ad view is added, so the container
                // stays empty.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }

            // Logged separately from onAdLoaded, because asset download completes after the ad
            // itself has loaded.
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        };

        // Loading is asynchronous; inflateAd runs later from onAdLoaded, not from here.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Builds the ad row for the loaded ad; the parameter shadows the field of the same name. The
     * ad is unregistered first, so any earlier view binding is dropped before
     * registerViewForInteraction binds the new row at the end.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLessonsP6.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The view is inflated with attachToRoot set to false, so it takes its layout params from
        // the container without being attached; it is then added here explicitly. Each call
        // appends one row to the container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is built from both the ad and its layout, so the choices icon belongs
        // to this ad.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLessonsP6.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first leaves exactly one choices icon, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action, so the layout does not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable. The icon goes to
        // registerViewForInteraction as its own media-view argument.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);

    }

    /**
     * Only delegates to the default handling, which closes this screen and returns to the previous
     * one on the back stack.
     */
    @Override
    public void onBackPressed() {

        // calling on backPressed()
        // of Activity Class
        super.onBackPressed();
    }


    // Opens the screen once the interstitial just shown for it is dismissed, so the screen does not
    // cover the ad; without a shown ad it opens at once.
    private void startAfterAd(boolean adShown, Intent intent) {
        // Only one deferred intent is held. A second call before dismissal replaces the first, so
        // only the latest lesson opens.
        if (adShown) {
            pendingIntent = intent;
        } else {
            startActivity(intent);
        }
    }

    // Set onClick method for appropriate ID
    @Override
    public void onClick(View view) {
        // Stays false for every case except the odd-numbered lessons, where it becomes the result
        // of show().
        boolean adShown = false;
        switch (view.getId()) {
            // The home icon and the next card both go to ActivityMain.
            case R.id.homeIcon:
            case R.id.nextCard:
                startActivity(new Intent(this, ActivityMain.class));
                break;

            case R.id.backCard:
                // Back returns to the previous page screen, EnglishGermanLessonsP5.
                startActivity(new Intent(this, EnglishGermanLessonsP5.class));
                break;

            case R.id.appIcon:
                startActivity(new Intent(this, AboutApp.class));
                break;

            case R.id.num1Icon:
                // Page 1 is ActivityMain itself, so num1Icon and homeIcon open the same screen.
                startActivity(new Intent(this, ActivityMain.class));
                break;

            case R.id.num2Icon:
                startActivity(new Intent(this, EnglishGermanLessonsP2.class));
                break;

            case R.id.num3Icon:
                startActivity(new Intent(this, EnglishGermanLessonsP3.class));
                break;

            case R.id.num4Icon:
                startActivity(new Intent(this, EnglishGermanLessonsP4.class));
                break;

            case R.id.num5Icon:
                startActivity(new Intent(this, EnglishGermanLessonsP5.class));
                break;

            case R.id.num6Icon:
                // num6Icon is this page, so tapping it starts a new instance of this screen on top
                // of the current one.
                startActivity(new Intent(this, EnglishGermanLessonsP6.class));
                break;

            // Lessons
            case R.id.lesson101Card:
                // Each odd-numbered lesson from 101 to 121 passes through this ad step, while each
                // even-numbered lesson from 102 to 120 opens directly. show() returns whether the
                // ad went on screen. If the ad is not loaded, or show() returns false, adShown
                // stays false and startAfterAd opens the lesson at once. Example: lesson 103 with
                // a loaded ad that shows sets adShown to true, so EnglishGermanLesson103 waits for
                // onInterstitialDismissed.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Nothing is shown here, so adShown stays false and the lesson below opens
                    // immediately.
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson101.class));
                break;
            case R.id.lesson102Card:
                // Even-numbered lessons skip the interstitial check and open straight away.
                startActivity(new Intent(this, EnglishGermanLesson102.class));
                break;
            case R.id.lesson103Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson103.class));
                break;
            case R.id.lesson104Card:
                startActivity(new Intent(this, EnglishGermanLesson104.class));
                break;
            case R.id.lesson105Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson105.class));
                break;
            case R.id.lesson106Card:
                startActivity(new Intent(this, EnglishGermanLesson106.class));
                break;
            case R.id.lesson107Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson107.class));
                break;
            case R.id.lesson108Card:
                startActivity(new Intent(this, EnglishGermanLesson108.class));
                break;
            case R.id.lesson109Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson109.class));
                break;
            case R.id.lesson110Card:
                startActivity(new Intent(this, EnglishGermanLesson110.class));
                break;
            case R.id.lesson111Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson111.class));
                break;
            case R.id.lesson112Card:
                startActivity(new Intent(this, EnglishGermanLesson112.class));
                break;
            case R.id.lesson113Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson113.class));
                break;
            case R.id.lesson114Card:
                startActivity(new Intent(this, EnglishGermanLesson114.class));
                break;
            case R.id.lesson115Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson115.class));
                break;
            case R.id.lesson116Card:
                startActivity(new Intent(this, EnglishGermanLesson116.class));
                break;
            case R.id.lesson117Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson117.class));
                break;
            case R.id.lesson118Card:
                startActivity(new Intent(this, EnglishGermanLesson118.class));
                break;
            case R.id.lesson119Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson119.class));
                break;
            case R.id.lesson120Card:
                startActivity(new Intent(this, EnglishGermanLesson120.class));
                break;
            case R.id.lesson121Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson121.class));
                break;


        }
    }

    @Override
    protected void onDestroy() {
        // Each ad is destroyed before super.onDestroy so the SDK releases it while this activity
        // is still being torn down. Both references are checked for null before use.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
