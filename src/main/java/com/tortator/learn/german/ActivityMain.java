/*
 * Runs the app's main lesson menu and the ads shown on it. On creation it starts the ad library,
 * requests a native banner that is drawn into a top container once it loads, and preloads one
 * interstitial. Tapping a card or icon goes through onClick: odd-numbered lessons, page icons, the
 * logo and share open at once, while the speaker card and even-numbered lessons first try to show
 * the interstitial. If the ad does show, the target screen is parked in pendingIntent and started
 * by the dismiss callback. A double back press within two seconds closes the whole task, and
 * onDestroy releases both ads.
 */
package com.tortator.learn.german;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ActivityMain extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag used by the ad listener logs below.
     */
    private final String TAG = "ActivityMain";

    // Meta NativeBannerAd
    private NativeBannerAd nativeBannerAd;

    // Meta InterstitialAd
    private InterstitialAd interstitialAd;
    // Screen to open once the interstitial shown for it is dismissed.
    private Intent pendingIntent;

    /**
     * Both views are set only inside inflateAd, so they stay null until a native banner has
     * loaded.
     */
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the ad setup, since inflateAd later looks up its container in this
        // layout.
        setContentView(R.layout.activity_main);

        // INITIALIZE the Meta Audience AdNetwork
        AudienceNetworkAds.initialize(this);

        // load Banner at top of activity
        loadNativeBanner();

        // PreLoad the InterstitialAd when starting the app.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.meta_interstitial));
        // Only the dismiss callback changes app state; the other callbacks just log.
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
                // A dismiss with nothing pending does nothing; clearing the field afterwards means
                // one click starts its screen only once.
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

        // Loading is asynchronous: isAdLoaded stays false until onAdLoaded fires, so a tap made
        // earlier skips the ad. This is the only loadAd call on interstitialAd in this class.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Every id must exist in activity_main, or the matching setOnClickListener call below
        // throws a NullPointerException.
        CardView speakerCard = findViewById(R.id.speakerCard);
        CardView lesson01Card = findViewById(R.id.lesson01Card);
        CardView lesson02Card = findViewById(R.id.lesson02Card);
        CardView lesson03Card = findViewById(R.id.lesson03Card);
        CardView lesson04Card = findViewById(R.id.lesson04Card);
        CardView lesson05Card = findViewById(R.id.lesson05Card);
        CardView lesson06Card = findViewById(R.id.lesson06Card);
        CardView lesson07Card = findViewById(R.id.lesson07Card);
        CardView lesson08Card = findViewById(R.id.lesson08Card);
        CardView lesson09Card = findViewById(R.id.lesson09Card);
        CardView lesson10Card = findViewById(R.id.lesson10Card);
        CardView lesson11Card = findViewById(R.id.lesson11Card);
        CardView lesson12Card = findViewById(R.id.lesson12Card);
        CardView lesson13Card = findViewById(R.id.lesson13Card);
        CardView lesson14Card = findViewById(R.id.lesson14Card);
        CardView lesson15Card = findViewById(R.id.lesson15Card);
        CardView lesson16Card = findViewById(R.id.lesson16Card);
        CardView nextCard = findViewById(R.id.nextCard);
        ImageView num1Icon = findViewById(R.id.num1Icon);
        ImageView num2Icon = findViewById(R.id.num2Icon);
        ImageView num3Icon = findViewById(R.id.num3Icon);
        ImageView num4Icon = findViewById(R.id.num4Icon);
        ImageView num5Icon = findViewById(R.id.num5Icon);
        ImageView num6Icon = findViewById(R.id.num6Icon);
        ImageView appLogo = findViewById(R.id.appLogo);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All these views share this activity as their listener, so onClick decides the action by
        // view id.
        speakerCard.setOnClickListener(this);
        lesson01Card.setOnClickListener(this);
        lesson02Card.setOnClickListener(this);
        lesson03Card.setOnClickListener(this);
        lesson04Card.setOnClickListener(this);
        lesson05Card.setOnClickListener(this);
        lesson06Card.setOnClickListener(this);
        lesson07Card.setOnClickListener(this);
        lesson08Card.setOnClickListener(this);
        lesson09Card.setOnClickListener(this);
        lesson10Card.setOnClickListener(this);
        lesson11Card.setOnClickListener(this);
        lesson12Card.setOnClickListener(this);
        lesson13Card.setOnClickListener(this);
        lesson14Card.setOnClickListener(this);
        lesson15Card.setOnClickListener(this);
        lesson16Card.setOnClickListener(this);
        nextCard.setOnClickListener(this);
        num1Icon.setOnClickListener(this);
        num2Icon.setOnClickListener(this);
        num3Icon.setOnClickListener(this);
        num2Icon.setOnClickListener(this);
        num4Icon.setOnClickListener(this);
        num5Icon.setOnClickListener(this);
        num6Icon.setOnClickListener(this);
        appLogo.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

    }

    // load Meta Audience Native Banner-Ads inside of our activity_main containers on top part of the screen
    private void loadNativeBanner() {

        // Kept in a field so onAdLoaded can check that the loaded ad is this one, and so onDestroy
        // can release it.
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
                // Ignore callbacks for an ad other than the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Returning here leaves the banner container without an ad view.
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

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Builds the banner view from the loaded ad: inflates the item layout into the container,
     * fills the ad-choices slot, copies the ad's text into the views and registers them for
     * clicks. It is reached only from onAdLoaded for the current ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false, so inflate returns the inflated LinearLayout itself rather than
        // the parent, which is why the cast works and addView is called explicitly.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps exactly one options view in the slot.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using nativeBannerAd
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to taps; the icon view is handed over
        // separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * True only during the two-second window after a first back press.
     */
    boolean doubleBackToExit = false;

    @Override
    public void onBackPressed() {

        // Double Back Pressed to Exit
        if (doubleBackToExit) {
            // On a second press inside the window, finishAffinity closes every activity in this
            // task and System.exit then ends the process.
            super.onBackPressed();
            finishAffinity();
            System.exit(0);
            return;
        }

        // A first press only arms the flag and shows the toast. Example: presses at 0 s and 1.5 s
        // exit, while presses at 0 s and 2.5 s just show the toast twice because the flag was
        // reset at 2 s.
        this.doubleBackToExit = true;
        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.txt_double_back_to_exit_en), Toast.LENGTH_SHORT).show();
        // Handler() binds to the calling thread's looper, here the main thread, so the reset runs
        // on the UI thread.
        new Handler().postDelayed(() -> doubleBackToExit = false, 2000);

    }

    // Opens the screen once the interstitial just shown for it is dismissed, so the screen does not
    // cover the ad; without a shown ad it opens at once.
    private void startAfterAd(boolean adShown, Intent intent) {
        // With a shown ad the intent waits for onInterstitialDismissed; starting it now would put
        // the new screen over the ad.
        if (adShown) {
            pendingIntent = intent;
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays false on the paths that never call show, so startAfterAd starts their screen at
        // once.
        boolean adShown = false;
        Intent intent;
        switch (v.getId()) {

            case R.id.speakerCard:
                // On even lesson cards and the speaker card the interstitial is shown when ready;
                // the next activity starts either way, once the ad is dismissed if it was shown.
                if (interstitialAd.isAdLoaded()) {
                    // show() returns whether the ad was actually displayed; a false result makes
                    // startAfterAd open the screen immediately.
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, GermanSpeaker.class));
                break;

            case R.id.lesson01Card:
                // Odd-numbered lessons open directly with no ad attempt.
                startActivity(new Intent(this, EnglishGermanLesson01.class));
                break;

            case R.id.lesson02Card:
                // Same ad-then-open pattern as the speaker card, repeated for each even-numbered
                // lesson.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson02.class));
                break;

            case R.id.lesson03Card:
                startActivity(new Intent(this, EnglishGermanLesson03.class));
                break;

            case R.id.lesson04Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson04.class));
                break;

            case R.id.lesson05Card:
                startActivity(new Intent(this, EnglishGermanLesson05.class));
                break;

            case R.id.lesson06Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson06.class));
                break;

            case R.id.lesson07Card:
                startActivity(new Intent(this, EnglishGermanLesson07.class));
                break;

            case R.id.lesson08Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson08.class));
                break;

            case R.id.lesson09Card:
                startActivity(new Intent(this, EnglishGermanLesson09.class));
                break;

            case R.id.lesson10Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson10.class));
                break;

            case R.id.lesson11Card:
                startActivity(new Intent(this, EnglishGermanLesson11.class));
                break;

            case R.id.lesson12Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson12.class));
                break;

            case R.id.lesson13Card:
                startActivity(new Intent(this, EnglishGermanLesson13.class));
                break;

            case R.id.lesson14Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson14.class));
                break;

            case R.id.lesson15Card:
                startActivity(new Intent(this, EnglishGermanLesson15.class));
                break;

            case R.id.lesson16Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(this, EnglishGermanLesson16.class));
                break;

            case R.id.nextCard:
            // The next card and the page-2 icon fall through to the same lesson page.
            case R.id.num2Icon:
                startActivity(new Intent(this, EnglishGermanLessonsP2.class));
                break;

            case R.id.num1Icon:
                // Starts a new instance of this same menu activity on top of the current one.
                startActivity(new Intent(this, ActivityMain.class));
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
                startActivity(new Intent(this, EnglishGermanLessonsP6.class));
                break;

            case R.id.appLogo:
                // The logo opens the about screen.
                startActivity(new Intent(this, AboutApp.class));
                break;

            case R.id.shareIcon:
                // Same plain-text share chooser as the about screen's share card, built from the
                // same string resources.
                intent = new Intent(Intent.ACTION_SEND);

                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                shareBody += " \n "+shareLink+" \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(intent, shareWith));
                break;

        }

    }

    @Override
    protected void onDestroy() {

        // Destroy Meta's Native Banner Ad Container
        if (nativeBannerAd != null) {
            // The null checks cover the case where onCreate ended before an ad object was created.
            nativeBannerAd.destroy();
        }

        // Destroy Meta's InterstitialAd Container
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // The ads are released before the superclass tears down the activity.
        super.onDestroy();
    }

}
