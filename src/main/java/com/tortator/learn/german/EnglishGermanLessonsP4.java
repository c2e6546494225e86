/*
 * Shows the fourth page of English–German lessons, with cards for lessons 59 to 79, buttons to
 * move to other pages, a Meta Audience Network native banner and an interstitial ad. onCreate
 * starts the ad SDK, loads both ads and routes every tap on a card or icon to the single onClick
 * handler. Tapping an odd-numbered lesson (59, 61, … 79) shows the interstitial if one has loaded.
 * In that case the lesson is started only when the interstitial is dismissed, using the
 * pendingIntent field. onDestroy releases both ad objects.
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

public class EnglishGermanLessonsP4 extends AppCompatActivity implements View.OnClickListener {
    private final String TAG="EnglishGermanLessonsP4";
    // Meta Bnner views
    private LinearLayout nativeAdView;
    /**Meta**/
    private NativeBannerAd nativeBannerAd;
    /**
     * Container found in inflateAd; it stays null until a native banner has loaded and been
     * inflated.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Loaded once in onCreate and shown from onClick; this class calls loadAd on it nowhere else.
     */
    private InterstitialAd interstitialAd;
    // Lesson to open once the interstitial shown for it is dismissed.
    private Intent pendingIntent;

    /**
     * Sets the layout before any findViewById call, because those lookups return views only from
     * the inflated content. The SDK is initialized before either ad object is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.english_german_lessons_p4);

        /**Meta**/
        AudienceNetworkAds.initialize(this);
        // The banner loads asynchronously, and its views are built only in the listener's
        // onAdLoaded, so this call returns before any banner is shown.
        loadNativeBanner(); //native banner ad
        //Interstitial Ad
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.meta_interstitial));
        // Create listeners for the interstitial ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            // This is the second half of the deferred navigation started in onClick: the intent
            // saved while the ad covered the screen is launched here.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // The null check matters because a dismissal with no saved intent must not start
                // an activity.
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                    // The field is cleared after launching so that a later dismissal cannot reopen
                    // the same lesson.
                    pendingIntent = null;
                }
            }

            // On a load failure isAdLoaded stays false, so onClick falls through to starting
            // lessons directly and navigation still works without ads.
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

        // load the interstitial ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Here we initialize the views:
        CardView lesson59Card = findViewById(R.id.lesson59Card);
        // Each of the lessons 59 to 79 has its own card; all of them share this activity as click
        // listener and are told apart by view id in onClick.
        CardView lesson60Card = findViewById(R.id.lesson60Card);
        CardView lesson61Card = findViewById(R.id.lesson61Card);
        CardView lesson62Card = findViewById(R.id.lesson62Card);
        CardView lesson63Card = findViewById(R.id.lesson63Card);
        CardView lesson64Card = findViewById(R.id.lesson64Card);
        CardView lesson65Card = findViewById(R.id.lesson65Card);
        CardView lesson66Card = findViewById(R.id.lesson66Card);
        CardView lesson67Card = findViewById(R.id.lesson67Card);
        CardView lesson68Card = findViewById(R.id.lesson68Card);
        CardView lesson69Card = findViewById(R.id.lesson69Card);
        CardView lesson70Card = findViewById(R.id.lesson70Card);
        CardView lesson71Card = findViewById(R.id.lesson71Card);
        CardView lesson72Card = findViewById(R.id.lesson72Card);
        CardView lesson73Card = findViewById(R.id.lesson73Card);
        CardView lesson74Card = findViewById(R.id.lesson74Card);
        CardView lesson75Card = findViewById(R.id.lesson75Card);
        CardView lesson76Card = findViewById(R.id.lesson76Card);
        CardView lesson77Card = findViewById(R.id.lesson77Card);
        CardView lesson78Card = findViewById(R.id.lesson78Card);
        CardView lesson79Card = findViewById(R.id.lesson79Card);
        // Back and Next move to the neighbouring pages P3 and P5.
        CardView backCard = findViewById(R.id.backCard);
        CardView nextCard = findViewById(R.id.nextCard);
        //nums
        ImageView num1Icon = findViewById(R.id.num1Icon);
        ImageView num2Icon = findViewById(R.id.num2Icon);
        ImageView num3Icon = findViewById(R.id.num3Icon);
        ImageView num4Icon = findViewById(R.id.num4Icon);
        ImageView num5Icon = findViewById(R.id.num5Icon);
        ImageView num6Icon = findViewById(R.id.num6Icon);
        ImageView homeIcon = findViewById(R.id.homeIcon);
        ImageView appIcon = findViewById(R.id.appIcon);

        // Here we set the click listeners of the buttons:
        lesson59Card.setOnClickListener(this);
        lesson60Card.setOnClickListener(this);
        lesson61Card.setOnClickListener(this);
        lesson62Card.setOnClickListener(this);
        lesson63Card.setOnClickListener(this);
        lesson64Card.setOnClickListener(this);
        lesson65Card.setOnClickListener(this);
        lesson66Card.setOnClickListener(this);
        lesson67Card.setOnClickListener(this);
        lesson68Card.setOnClickListener(this);
        lesson69Card.setOnClickListener(this);
        lesson70Card.setOnClickListener(this);
        lesson71Card.setOnClickListener(this);
        lesson72Card.setOnClickListener(this);
        lesson73Card.setOnClickListener(this);
        lesson74Card.setOnClickListener(this);
        lesson75Card.setOnClickListener(this);
        lesson76Card.setOnClickListener(this);
        lesson77Card.setOnClickListener(this);
        lesson78Card.setOnClickListener(this);
        lesson79Card.setOnClickListener(this);
        backCard.setOnClickListener(this);
        nextCard.setOnClickListener(this);
        // nums
        num1Icon.setOnClickListener(this);
        num2Icon.setOnClickListener(this);
        num3Icon.setOnClickListener(this);
        num4Icon.setOnClickListener(this);
        num4Icon.setOnClickListener(this);
        num5Icon.setOnClickListener(this);
        num6Icon.setOnClickListener(this);
        appIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
    }

    //Meta Native Banner Ad methods
    private void loadNativeBanner() {
        // Instantiate a NativeAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded changes the screen; the other callbacks just log.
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
                // Only show the ad that is the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // This ignores a load callback for any ad object other than the one currently
                    // held in the field, so a stale ad is never inflated.
                    return;
                }
                // Inflate Native Ad into Container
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

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the banner's views from the loaded ad's metadata and registers them with the SDK; it
     * runs from onAdLoaded, so the ad's text fields are available here.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Detaches the ad from any views it was registered with before, so that
        // registerViewForInteraction below binds it to the new layout only.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The banner layout is inflated with attachToRoot false and then added explicitly, so the
        // returned view is the LinearLayout itself and can be cast.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // addView appends, so the container holds whatever it already had plus this banner.
        nativeAdLayout.addView(nativeAdView);

        // Add  icon & 'Ad Choices' links to your custom view in this adOptionsView.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is tied to both the ad and the outer NativeAdLayout.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first keeps a single choices view in it; it is then inserted at
        // index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action, so the text around it does not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button go in this list; the icon is passed
        // separately as the media view, and the rest of the banner is not registered as clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }
    //end Meta Native Banner Ad methods

    @Override
    public void onBackPressed() {
        // Defers to the default back behaviour; no ad or pending navigation is checked here.
        super.onBackPressed();
    }
    /**
     * Maps the tapped view's id to a target activity, then either starts it at once or hands it to
     * the interstitial's dismissal callback. Example: tapping lesson 61 while an interstitial is
     * loaded makes show() return true, so the Lesson61 intent is saved in pendingIntent and
     * started on dismissal. Tapping lesson 60 never shows an ad and starts Lesson60 straight away.
     */
    @Override
    public void onClick(View view) {
        // Every listed case assigns an intent, and the default case returns early, so
        // startActivity at the end never receives null.
        Intent intent = null;
        // This flag stays false when no ad is loaded or when show() reports failure, and the
        // lesson then opens immediately instead of waiting for a dismissal that will not come.
        boolean adShown = false;

        switch (view.getId()) {

            case R.id.lesson59Card:
                // isAdLoaded is checked before show() because calling show on an ad that has not
                // loaded would not display anything.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                // When the ad is shown, the lesson activity is started once the interstitial is
                // dismissed.
                intent = new Intent(this,EnglishGermanLesson59.class);
                // The intent is built even when the ad is shown; only the point at which it is
                // started changes.
                break;
            // Even-numbered lessons never trigger the interstitial, so ads appear on at most every
            // other lesson tap.
            case R.id.lesson60Card:
                intent = new Intent(this,EnglishGermanLesson60.class);
                break;
            case R.id.lesson61Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson61.class);
                break;
            case R.id.lesson62Card:
                intent = new Intent(this,EnglishGermanLesson62.class);
                break;
            case R.id.lesson63Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson63.class);
                break;
            case R.id.lesson64Card:
                intent = new Intent(this,EnglishGermanLesson64.class);
                break;
            case R.id.lesson65Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson65.class);
                break;
            case R.id.lesson66Card:
                intent = new Intent(this,EnglishGermanLesson66.class);
                break;
            case R.id.lesson67Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson67.class);
                break;
            case R.id.lesson68Card:
                intent = new Intent(this,EnglishGermanLesson68.class);
                break;
            case R.id.lesson69Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson69.class);
                break;
            case R.id.lesson70Card:
                intent = new Intent(this,EnglishGermanLesson70.class);
                break;
            case R.id.lesson71Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson71.class);
                break;
            case R.id.lesson72Card:
                intent = new Intent(this,EnglishGermanLesson72.class);
                break;
            case R.id.lesson73Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson73.class);
                break;
            case R.id.lesson74Card:
                intent = new Intent(this,EnglishGermanLesson74.class);
                break;
            case R.id.lesson75Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson75.class);
                break;
            case R.id.lesson76Card:
                intent = new Intent(this,EnglishGermanLesson76.class);
                break;
            case R.id.lesson77Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson77.class);
                break;
            case R.id.lesson78Card:
                intent = new Intent(this,EnglishGermanLesson78.class);
                break;
            case R.id.lesson79Card:
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                }else
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");

                intent = new Intent(this,EnglishGermanLesson79.class);
                break;

            // Back and Next
            case R.id.backCard:
                // Page navigation cards never trigger the interstitial.
                intent = new Intent(this,EnglishGermanLessonsP3.class);
                break;
            case R.id.nextCard:
                intent = new Intent(this,EnglishGermanLessonsP5.class);
                break;
            // The first page icon and the home icon both lead to ActivityMain.
            case R.id.num1Icon:
                intent = new Intent(this,ActivityMain.class);
                break;
            case R.id.num2Icon:
                intent = new Intent(this,EnglishGermanLessonsP2.class);
                break;
            case R.id.num3Icon:
                intent = new Intent(this,EnglishGermanLessonsP3.class);
                break;
            // This starts this same activity class again rather than doing nothing for the current
            // page.
            case R.id.num4Icon:
                intent = new Intent(this,EnglishGermanLessonsP4.class);
                break;
            case R.id.num5Icon:
                intent = new Intent(this,EnglishGermanLessonsP5.class);
                break;
            case R.id.num6Icon:
                intent = new Intent(this,EnglishGermanLessonsP6.class);
                break;
            case R.id.homeIcon:
                intent = new Intent(this,ActivityMain.class);
                break;
            // The app icon opens the about screen.
            case R.id.appIcon:
                intent = new Intent(this,AboutApp.class);
                break;
            // Returns for ids not listed above; without it, a null intent would reach
            // startActivity.
            default:
                return;
        }
        // When the ad is on screen, starting the lesson now would put it on top before the user
        // sees the ad. The launch is therefore left to onInterstitialDismissed.
        if (adShown) {
            // A second shown ad before dismissal would overwrite this, and only the latest intent
            // would be launched.
            pendingIntent = intent;
            return;
        }
        startActivity(intent);
    }
    /** Activity Life Cycle**/
    @Override
    protected void onDestroy() {
        // The null checks cover the case where onCreate did not get far enough to create the ad
        // objects. Destroying them releases the SDK's resources for this activity.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The superclass call comes last, so both ads are released while the activity is still in
        // a valid state.
        super.onDestroy();
    }
}
