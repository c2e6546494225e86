/*
 * Shows the third page of lesson cards, lessons 38 to 58, and sends each tap to a lesson screen,
 * another page, the main screen or the about screen. onCreate initializes the Audience Network SDK
 * and starts loading a native banner, which inflateAd places into the page's ad container once it
 * loads. onCreate also loads one interstitial, whose listener is shared by every ad-gated card.
 * Taps on the even-numbered lessons try to show that interstitial first. startAfterAd then either
 * opens the lesson at once or parks its Intent in pendingIntent, which the dismissal callback
 * starts and clears. onDestroy releases both ads.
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

public class EnglishGermanLessonsP3 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag for the messages written by the ad listener callbacks.
     */
    private final String TAG = "EnglishGermanLessonsP3";
    /**
     * Current native banner; onAdLoaded compares the loaded ad with this field, and onDestroy
     * destroys it.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Row inflated from native_banner_ad_layout by inflateAd; it holds the title, social context,
     * sponsored label, icon and call-to-action views that the ad fills.
     */
    private LinearLayout nativeAdView;
    /**
     * Container looked up by id in inflateAd; the ad row is added to it, and it is also handed to
     * AdOptionsView.
     */
    private NativeAdLayout nativeAdLayout;

    /**
     * Single interstitial, loaded once in onCreate and shared by every ad-gated lesson card.
     */
    private InterstitialAd interstitialAd;
    // Lesson to open once the interstitial shown for it is dismissed.
    private Intent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.english_german_lessons_p3);

        // The SDK is initialized before either ad object below is created and loaded.
        AudienceNetworkAds.initialize(this);

        // Load the native banner ad
        loadNativeBanner();

        // Fullscreen Ad
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.meta_interstitial));
        // Only onInterstitialDismissed does more than log; it completes the navigation that
        // startAfterAd deferred.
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
                // pendingIntent is null when no lesson is waiting. Clearing it after starting the
                // lesson means a later dismissal cannot open the same lesson a second time.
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

        // The load is started only here and completes asynchronously. Any tap that arrives while
        // isAdLoaded is false opens its lesson without an ad.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Cards
        CardView lesson38Card = findViewById(R.id.lesson38Card);
        // Every lookup in this block is used without a null check, so each id must exist in
        // english_german_lessons_p3 or the setOnClickListener calls below throw a
        // NullPointerException.
        CardView lesson39Card = findViewById(R.id.lesson39Card);
        CardView lesson40Card = findViewById(R.id.lesson40Card);
        CardView lesson41Card = findViewById(R.id.lesson41Card);
        CardView lesson42Card = findViewById(R.id.lesson42Card);
        CardView lesson43Card = findViewById(R.id.lesson43Card);
        CardView lesson44Card = findViewById(R.id.lesson44Card);
        CardView lesson45Card = findViewById(R.id.lesson45Card);
        CardView lesson46Card = findViewById(R.id.lesson46Card);
        CardView lesson47Card = findViewById(R.id.lesson47Card);
        CardView lesson48Card = findViewById(R.id.lesson48Card);
        CardView lesson49Card = findViewById(R.id.lesson49Card);
        CardView lesson50Card = findViewById(R.id.lesson50Card);
        CardView lesson51Card = findViewById(R.id.lesson51Card);
        CardView lesson52Card = findViewById(R.id.lesson52Card);
        CardView lesson53Card = findViewById(R.id.lesson53Card);
        CardView lesson54Card = findViewById(R.id.lesson54Card);
        CardView lesson55Card = findViewById(R.id.lesson55Card);
        CardView lesson56Card = findViewById(R.id.lesson56Card);
        CardView lesson57Card = findViewById(R.id.lesson57Card);
        CardView lesson58Card = findViewById(R.id.lesson58Card);

        // The back and next cards move one page down or up; onClick maps them to the same targets
        // as num2Icon and num4Icon.
        CardView backCard = findViewById(R.id.backCard);
        CardView nextCard = findViewById(R.id.nextCard);

        // Pagination
        ImageView num1Icon = findViewById(R.id.num1Icon);
        ImageView num2Icon = findViewById(R.id.num2Icon);
        ImageView num3Icon = findViewById(R.id.num3Icon);
        ImageView num4Icon = findViewById(R.id.num4Icon);
        ImageView num5Icon = findViewById(R.id.num5Icon);
        ImageView num6Icon = findViewById(R.id.num6Icon);

        ImageView homeIcon = findViewById(R.id.homeIcon);

        // App Info
        ImageView appIcon = findViewById(R.id.appIcon);
        // All cards and icons share this activity as their listener, and onClick tells them apart
        // by view id.
        lesson38Card.setOnClickListener(this);
        lesson39Card.setOnClickListener(this);
        lesson40Card.setOnClickListener(this);
        lesson41Card.setOnClickListener(this);
        lesson42Card.setOnClickListener(this);
        lesson43Card.setOnClickListener(this);
        lesson44Card.setOnClickListener(this);
        lesson45Card.setOnClickListener(this);
        lesson46Card.setOnClickListener(this);
        lesson47Card.setOnClickListener(this);
        lesson48Card.setOnClickListener(this);
        lesson49Card.setOnClickListener(this);
        lesson50Card.setOnClickListener(this);
        lesson51Card.setOnClickListener(this);
        lesson52Card.setOnClickListener(this);
        lesson53Card.setOnClickListener(this);
        lesson54Card.setOnClickListener(this);
        lesson55Card.setOnClickListener(this);
        lesson56Card.setOnClickListener(this);
        lesson57Card.setOnClickListener(this);
        lesson58Card.setOnClickListener(this);

        backCard.setOnClickListener(this);
        nextCard.setOnClickListener(this);

        // Each numbered icon jumps to the page with that number, and num3Icon opens this page
        // again; see onClick.
        num1Icon.setOnClickListener(this);
        num2Icon.setOnClickListener(this);
        num3Icon.setOnClickListener(this);
        num2Icon.setOnClickListener(this);
        num4Icon.setOnClickListener(this);
        num5Icon.setOnClickListener(this);
        num6Icon.setOnClickListener(this);



        // The app icon opens AboutApp, and the home icon goes to ActivityMain, which is the same
        // target as num1Icon.
        appIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
    }

    /**
     * Creates a new NativeBannerAd from the meta_native_banner_ad string, attaches a listener and
     * starts an asynchronous load. The only callback that changes the UI is onAdLoaded, which
     * hands the ad to inflateAd.
     */
    private void loadNativeBanner() {

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only inflate the ad that belongs to the current banner
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // This check drops callbacks for any ad other than the one held in the field,
                    // so only that ad is inflated.
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // loadAd returns at once; the listener callbacks above arrive later.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the banner UI from the loaded ad. It inflates the row into the container, adds the ad
     * options view and fills the text views from the ad's metadata. It then registers the row so
     * the SDK can track clicks and impressions. Each call adds another row to the container.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Detaches the ad from any views it was registered with earlier, before it is registered
        // with the new row at the end of this method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLessonsP3.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflate call above passes the container only for layout parameters, with
        // attachToRoot false, so the row must be attached here explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLessonsP3.this, nativeBannerAd, nativeAdLayout);
        // Clearing the placeholder first leaves the new options view as its only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row keeps the same layout
        // with or without a call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to taps; the social context text
        // and the sponsored label are left out of this list. The icon is passed separately as the
        // MediaView.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Ties the row and the icon view to this ad; the previous registration was cleared by
        // unregisterView at the top of this method.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Opens the screen once the interstitial just shown for it is dismissed, so the screen does not
    // cover the ad; without a shown ad it opens at once.
    private void startAfterAd(boolean adShown, Intent intent) {
        // For example, tapping lesson 40 while the ad is loaded and show succeeds gives adShown
        // true, so the Intent waits here. With no loaded ad, adShown stays false and
        // EnglishGermanLesson40 starts immediately.
        if (adShown) {
            // A new pending Intent replaces any earlier one that has not been started yet.
            pendingIntent = intent;
        } else {
            startActivity(intent);
        }
    }

    /**
     * Dispatches on the tapped view's id. Even lessons 38 through 58 go through the interstitial
     * and startAfterAd. Odd lessons 39 through 57 and all navigation targets call startActivity
     * directly. Ids without a case do nothing.
     */
    @Override
    public void onClick(View view) {
        // Starts as false, so a case where the ad is not loaded, or where show returns false,
        // still opens its lesson right away.
        boolean adShown = false;
        switch (view.getId()) {

            // Every ad-gated case repeats this block, and only the target lesson class changes.
            case R.id.lesson38Card:
                // Show the fullscreen ads
                if (interstitialAd.isAdLoaded()) {
                    // When the ad appears, the lesson activity starts once it is dismissed.
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson38.class));
                break;
            case R.id.lesson39Card:
                // Odd-numbered lessons skip the interstitial entirely and open at once.
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson39.class));
                break;
            case R.id.lesson40Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();

                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson40.class));
                break;
            case R.id.lesson41Card:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson41.class));
                break;
            case R.id.lesson42Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson42.class));
                break;
            case R.id.lesson43Card:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson43.class));
                break;
            case R.id.lesson44Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson44.class));
                break;
            case R.id.lesson45Card:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson45.class));
                break;
            case R.id.lesson46Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson46.class));
                break;
            case R.id.lesson47Card:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson47.class));
                break;
            case R.id.lesson48Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson48.class));
                break;
            case R.id.lesson49Card:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson49.class));
                break;
            case R.id.lesson50Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson50.class));
                break;
            case R.id.lesson51Card:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson51.class));
                break;
            case R.id.lesson52Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson52.class));
                break;
            case R.id.lesson53Card:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson53.class));
                break;
            case R.id.lesson54Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson54.class));
                break;
            case R.id.lesson55Card:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson55.class));
                break;
            case R.id.lesson56Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson56.class));
                break;
            case R.id.lesson57Card:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson57.class));
                break;
            case R.id.lesson58Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP3.this, EnglishGermanLesson58.class));
                break;
            // Several navigation cases share targets: num1Icon and homeIcon open ActivityMain,
            // backCard and num2Icon open page 2, and nextCard and num4Icon open page 4.
            case R.id.num1Icon:
            case R.id.homeIcon:
                startActivity(new Intent(EnglishGermanLessonsP3.this, ActivityMain.class));
                break;
            case R.id.backCard:
            case R.id.num2Icon:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLessonsP2.class));
                break;
            case R.id.nextCard:
            case R.id.num4Icon:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLessonsP4.class));
                break;
            case R.id.num3Icon:
                // Starts another instance of this same page activity.
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLessonsP3.class));
                break;
            case R.id.num5Icon:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLessonsP5.class));
                break;
            case R.id.num6Icon:
                startActivity(new Intent(EnglishGermanLessonsP3.this, EnglishGermanLessonsP6.class));
                break;
            case R.id.appIcon:
                // Opens AboutApp directly, without an interstitial.
                startActivity(new Intent(EnglishGermanLessonsP3.this, AboutApp.class));
                break;
        }
    }

    /**
     * Destroys both ads before calling super; the null checks skip any ad field that was never
     * assigned.
     */
    @Override
    protected void onDestroy() {
        // Dispose of the ads
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }
}
