/*
 * Activity for the second page of English–German lessons, covering lessons 17 to 37. Each lesson
 * has a card, and there are back/next cards, six numbered page icons, a home icon and an app icon,
 * all handled by the single onClick switch. On creation it starts the Audience Network SDK,
 * requests a native banner and an interstitial, and keeps the interstitial in a field.
 * Odd-numbered lesson cards show the interstitial when it is loaded and hold the lesson intent in
 * pendingIntent until the ad's dismiss callback launches it; all other taps start their screen at
 * once. onDestroy releases both ads.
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

public class EnglishGermanLessonsP2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag taken from the class's simple name; the ad listener callbacks use it, but the "not
     * loaded yet" messages in onClick log under a literal tag instead.
     */
    private final String TAG = EnglishGermanLessonsP2.class.getSimpleName(); // Facebook

    // Facebook AN
    private NativeBannerAd mNativeBannerAd;
    /**
     * Container view from this activity's layout that receives the inflated banner; it is looked
     * up in inflateAd, not in onCreate, so it stays null until a banner has loaded.
     */
    private NativeAdLayout mNativeAdLayout;
    /**
     * Root of the inflated native_banner_ad_layout; every banner text, icon and button view is
     * found inside it, and it is passed to the SDK as the view that registers interaction.
     */
    private LinearLayout mNativeAdView;
    // Facebook AN

    // Facebook AN
    private InterstitialAd mInterstitialAd;
    // Lesson to open once the interstitial shown for it is dismissed.
    private Intent pendingIntent;
    // Facebook AN

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below, or each lookup returns null
        // and the setOnClickListener calls throw.
        setContentView(R.layout.english_german_lessons_p2);

        // Facebook Audience NW.
        AudienceNetworkAds.initialize(this);
        // The banner request is asynchronous; nothing appears until the listener's onAdLoaded
        // calls inflateAd.
        loadNativeBanner();

        // Facebook Interstitial
        mInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.meta_interstitial));
        // Most callbacks only log; onInterstitialDismissed is the one that affects navigation, as
        // it launches the lesson deferred by startAfterAd.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                //Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                //Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Clearing the field after starting means each deferred lesson opens once, and a
                // dismissal with nothing pending does nothing.
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                //Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                //Ad clicked callback
                Log.e(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                //Ad impression logged callback
                Log.e(TAG, "Interstitial ad impression logged!");
            }
        };
        // The interstitial is requested once per activity creation; onClick only shows it if
        // isAdLoaded reports the load has finished by the time of the tap.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        // Facebook interstitial

        CardView lesson17 = findViewById(R.id.lesson17Card);
        // Card ids follow lessonNNCard for lessons 17 to 37, matching the cases in onClick.
        CardView lesson18 = findViewById(R.id.lesson18Card);
        CardView lesson19 = findViewById(R.id.lesson19Card);
        CardView lesson20 = findViewById(R.id.lesson20Card);
        CardView lesson21 = findViewById(R.id.lesson21Card);
        CardView lesson22 = findViewById(R.id.lesson22Card);
        CardView lesson23 = findViewById(R.id.lesson23Card);
        CardView lesson24 = findViewById(R.id.lesson24Card);
        CardView lesson25 = findViewById(R.id.lesson25Card);
        CardView lesson26 = findViewById(R.id.lesson26Card);
        CardView lesson27 = findViewById(R.id.lesson27Card);
        CardView lesson28 = findViewById(R.id.lesson28Card);
        CardView lesson29 = findViewById(R.id.lesson29Card);
        CardView lesson30 = findViewById(R.id.lesson30Card);
        CardView lesson31 = findViewById(R.id.lesson31Card);
        CardView lesson32 = findViewById(R.id.lesson32Card);
        CardView lesson33 = findViewById(R.id.lesson33Card);
        CardView lesson34 = findViewById(R.id.lesson34Card);
        CardView lesson35 = findViewById(R.id.lesson35Card);
        CardView lesson36 = findViewById(R.id.lesson36Card);
        CardView lesson37 = findViewById(R.id.lesson37Card);

        // The back card leads to ActivityMain and the next card to EnglishGermanLessonsP3, as
        // handled in onClick.
        CardView backCL = findViewById(R.id.backCard);
        CardView nextCL = findViewById(R.id.nextCard);

        // Page selector icons; onClick maps num1Icon to ActivityMain and numN to
        // EnglishGermanLessonsPN for N from 2 to 6.
        ImageView o1IV = findViewById(R.id.num1Icon);
        ImageView o2IV = findViewById(R.id.num2Icon);
        ImageView o3IV = findViewById(R.id.num3Icon);
        ImageView o4IV = findViewById(R.id.num4Icon);
        ImageView o5IV = findViewById(R.id.num5Icon);
        ImageView o6IV = findViewById(R.id.num6Icon);

        ImageView homeIV = findViewById(R.id.homeIcon);
        ImageView appIcon = findViewById(R.id.appIcon);

        // The activity itself is the click listener for every view, so each id set here needs a
        // matching case in onClick; an id without a case falls out of the switch and does nothing.
        lesson17.setOnClickListener(this);
        lesson18.setOnClickListener(this);
        lesson19.setOnClickListener(this);
        lesson20.setOnClickListener(this);
        lesson21.setOnClickListener(this);
        lesson22.setOnClickListener(this);
        lesson23.setOnClickListener(this);
        lesson24.setOnClickListener(this);
        lesson25.setOnClickListener(this);
        lesson26.setOnClickListener(this);
        lesson27.setOnClickListener(this);
        lesson28.setOnClickListener(this);
        lesson29.setOnClickListener(this);
        lesson30.setOnClickListener(this);
        lesson31.setOnClickListener(this);
        lesson32.setOnClickListener(this);
        lesson33.setOnClickListener(this);
        lesson34.setOnClickListener(this);
        lesson35.setOnClickListener(this);
        lesson36.setOnClickListener(this);
        lesson37.setOnClickListener(this);

        backCL.setOnClickListener(this);
        nextCL.setOnClickListener(this);

        o1IV.setOnClickListener(this);
        o2IV.setOnClickListener(this);
        o3IV.setOnClickListener(this);
        o4IV.setOnClickListener(this);
        o5IV.setOnClickListener(this);
        o6IV.setOnClickListener(this);

        appIcon.setOnClickListener(this);
        homeIV.setOnClickListener(this);

    }

    /**
     * Keeps the default back behaviour and adds nothing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Facebook AN
    private void loadNativeBanner() {

        // Instantiate a NativeBannerAd object.
        mNativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded changes the screen; the other callbacks log, so a failed load simply
        // leaves the container empty.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only inflate the ad that is currently held
                if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                    // The callback is ignored when the ad that loaded is not the one currently
                    // held in mNativeBannerAd, so a stale or cleared ad is never inflated.
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(mNativeBannerAd);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // load the ad
        mNativeBannerAd.loadAd(
                mNativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Builds the banner UI from the loaded ad's data and hands the views to the SDK so clicks and
     * impressions are attributed to this ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        mNativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        mNativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, mNativeAdLayout, false);
        // The inflate call above passes attachToRoot false, so the view is added to the container
        // explicitly here.
        mNativeAdLayout.addView(mNativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = mNativeAdView.findViewById(R.id.ad_choices_container);
        // AdOptionsView is the ad-choices control bound to this ad; clearing its container first
        // keeps only one control in it.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, mNativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = mNativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = mNativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = mNativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = mNativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = mNativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button are clickable; the social context and sponsored
        // label stay inert.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registration uses the inflated root, the icon MediaView and the clickable list; it comes
        // after the texts are set so the registered views already show the ad's data.
        nativeBannerAd.registerViewForInteraction(mNativeAdView, nativeAdIconView, clickableViews);

    }
    // Facebook AN

    // Opens the screen once the interstitial just shown for it is dismissed, so the screen does not
    // cover the ad; without a shown ad it opens at once.
    private void startAfterAd(boolean adShown, Intent intent) {
        // Example: tapping lesson 19 with the ad loaded makes show() return true, so the intent is
        // stored here and nothing starts until dismissal opens lesson 19; if show() returns false,
        // the lesson starts at once.
        if (adShown) {
            pendingIntent = intent;
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays false unless a show() call in a case below succeeds, which is what makes
        // startAfterAd launch the lesson immediately.
        boolean adShown = false;

        // Every case returns, so cases never fall through into each other.
        switch (v.getId()) {

            case R.id.lesson17Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    // show() returning false counts as no ad shown, so the lesson still opens
                    // through startAfterAd instead of waiting for a dismissal that will not come.
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                // Same pattern as lessons 19 to 37 in steps of two: show the ad if loaded, then
                // defer or start the lesson through startAfterAd.
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson17.class));
                return;

            case R.id.lesson18Card:
                // Even-numbered lessons from 18 to 36 skip the interstitial and open directly.
                startActivity(new Intent(this, EnglishGermanLesson18.class));
                return;

            case R.id.lesson19Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson19.class));
                return;

            case R.id.lesson20Card:
                startActivity(new Intent(this, EnglishGermanLesson20.class));
                return;

            case R.id.lesson21Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson21.class));
                return;

            case R.id.lesson22Card:
                startActivity(new Intent(this, EnglishGermanLesson22.class));
                return;

            case R.id.lesson23Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson23.class));
                return;

            case R.id.lesson24Card:
                startActivity(new Intent(this, EnglishGermanLesson24.class));
                return;

            case R.id.lesson25Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson25.class));
                return;

            case R.id.lesson26Card:
                startActivity(new Intent(this, EnglishGermanLesson26.class));
                return;

            case R.id.lesson27Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson27.class));
                return;

            case R.id.lesson28Card:
                startActivity(new Intent(this, EnglishGermanLesson28.class));
                return;

            case R.id.lesson29Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson29.class));
                return;

            case R.id.lesson30Card:
                startActivity(new Intent(this, EnglishGermanLesson30.class));
                return;

            case R.id.lesson31Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson31.class));
                return;

            case R.id.lesson32Card:
                startActivity(new Intent(this, EnglishGermanLesson32.class));
                return;

            case R.id.lesson33Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson33.class));
                return;

            case R.id.lesson34Card:
                startActivity(new Intent(this, EnglishGermanLesson34.class));
                return;

            case R.id.lesson35Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson35.class));
                return;

            case R.id.lesson36Card:
                startActivity(new Intent(this, EnglishGermanLesson36.class));
                return;

            case R.id.lesson37Card:
                // Facebook interstitial
                if (mInterstitialAd.isAdLoaded()) {
                    adShown = mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson37.class));
                return;

            // The back card starts ActivityMain as a new screen rather than finishing this
            // activity.
            case R.id.backCard:
                startActivity(new Intent(this, ActivityMain.class));
                return;

            case R.id.nextCard:
                startActivity(new Intent(this, EnglishGermanLessonsP3.class));
                return;

            case R.id.num1Icon:
                startActivity(new Intent(this, ActivityMain.class));
                return;

            case R.id.num2Icon:
                // This icon starts another instance of this same page on top of the current one.
                startActivity(new Intent(this, EnglishGermanLessonsP2.class));
                return;

            case R.id.num3Icon:
                startActivity(new Intent(this, EnglishGermanLessonsP3.class));
                return;

            case R.id.num4Icon:
                startActivity(new Intent(this, EnglishGermanLessonsP4.class));
                return;

            case R.id.num5Icon:
                startActivity(new Intent(this, EnglishGermanLessonsP5.class));
                return;

            case R.id.num6Icon:
                startActivity(new Intent(this, EnglishGermanLessonsP6.class));
                return;

            case R.id.appIcon:
                startActivity(new Intent(this, AboutApp.class));
                return;

            case R.id.homeIcon:
                startActivity(new Intent(this, ActivityMain.class));
                return;

        }

    }

    /**
     * Both ads are destroyed when the activity goes away; the null checks cover either field that
     * was never created.
     */
    @Override
    protected void onDestroy() {

        // Facebook AN
        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroy();
        }

        // Facebook IA
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }

        // The superclass onDestroy runs last, after the ads created by this activity have been
        // destroyed.
        super.onDestroy();
    }
}
