/*
 * An Android screen listing German lessons 80 to 100 as cards, with numbered icons, back/next
 * cards, a home icon and an app icon that open other pages of the app. onCreate initialises the
 * Audience Network SDK, starts an asynchronous native banner load and one interstitial load, then
 * routes every tappable view to the single onClick handler. When the banner arrives, its listener
 * fills a container in the layout through inflateAd. Even-numbered lesson cards try to show the
 * interstitial first and defer the lesson through the shared pendingIntent field until the
 * dismissal callback fires. onDestroy releases both ad objects.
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

public class EnglishGermanLessonsP5 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag used by the ad listener callbacks below.
     */
    private final String TAG = "EnglishGermanLessonsP5";
    /**
     * Kept in a field so the load callback can check that the ad it was handed is still the
     * current one, and so onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Container from this screen's layout; it is looked up and filled only once a banner has
     * loaded.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Row inflated from the banner layout and added to the container; inflateAd adds a new row
     * each time it runs.
     */
    private LinearLayout nativeAdView;
    /**
     * Created and loaded once, in onCreate; the click handler only shows it, and no other code
     * here loads it again.
     */
    private InterstitialAd interstitialAd;
    // Lesson to open once the interstitial shown for it is dismissed.
    private Intent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any findViewById call below, or those lookups return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.english_german_lessons_p5);

        // The SDK is initialised before either ad object is built or asked to load.
        AudienceNetworkAds.initialize(this);
        loadNativeBanner();

        // The placement id comes from a string resource, so changing placements needs no code
        // change.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.meta_interstitial));

        // InterstitialAdListener to receive status updates.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // pendingIntent is non-null only when startAfterAd parked a lesson because show()
                // returned true. It is cleared after starting, so a later dismissal cannot reopen
                // the same lesson.
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                    pendingIntent = null;
                }
            }

            // Only logs. The click handler checks isAdLoaded itself, so a failed load just makes
            // even lessons open without an ad.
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

        // The load is asynchronous. Any even-lesson tap made before it completes takes the
        // not-loaded branch and opens the lesson at once.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Lesson Cards
        CardView lesson80Card = findViewById(R.id.lesson80Card);
        // Every id is expected in the layout; a missing one makes findViewById return null, and
        // onCreate then throws on the setOnClickListener call.
        CardView lesson81Card = findViewById(R.id.lesson81Card);
        CardView lesson82Card = findViewById(R.id.lesson82Card);
        CardView lesson83Card = findViewById(R.id.lesson83Card);
        CardView lesson84Card = findViewById(R.id.lesson84Card);
        CardView lesson85Card = findViewById(R.id.lesson85Card);
        CardView lesson86Card = findViewById(R.id.lesson86Card);
        CardView lesson87Card = findViewById(R.id.lesson87Card);
        CardView lesson88Card = findViewById(R.id.lesson88Card);
        CardView lesson89Card = findViewById(R.id.lesson89Card);
        CardView lesson90Card = findViewById(R.id.lesson90Card);
        CardView lesson91Card = findViewById(R.id.lesson91Card);
        CardView lesson92Card = findViewById(R.id.lesson92Card);
        CardView lesson93Card = findViewById(R.id.lesson93Card);
        CardView lesson94Card = findViewById(R.id.lesson94Card);
        CardView lesson95Card = findViewById(R.id.lesson95Card);
        CardView lesson96Card = findViewById(R.id.lesson96Card);
        CardView lesson97Card = findViewById(R.id.lesson97Card);
        CardView lesson98Card = findViewById(R.id.lesson98Card);
        CardView lesson99Card = findViewById(R.id.lesson99Card);
        CardView lesson100Card = findViewById(R.id.lesson100Card);
        // Navigation Cards
        CardView backCard = findViewById(R.id.backCard);
        CardView nextCard = findViewById(R.id.nextCard);
        // Buttons Images
        ImageView num1Icon = findViewById(R.id.num1Icon);
        ImageView num2Icon = findViewById(R.id.num2Icon);
        ImageView num3Icon = findViewById(R.id.num3Icon);
        ImageView num4Icon = findViewById(R.id.num4Icon);
        ImageView num5Icon = findViewById(R.id.num5Icon);
        ImageView num6Icon = findViewById(R.id.num6Icon);
        ImageView homeIcon = findViewById(R.id.homeIcon);
        ImageView appIcon = findViewById(R.id.appIcon);

        // Click Listeners
        lesson80Card.setOnClickListener(this);
        // All cards and icons share this activity as their listener, and onClick tells them apart
        // by view id.
        lesson81Card.setOnClickListener(this);
        lesson82Card.setOnClickListener(this);
        lesson83Card.setOnClickListener(this);
        lesson84Card.setOnClickListener(this);
        lesson85Card.setOnClickListener(this);
        lesson86Card.setOnClickListener(this);
        lesson87Card.setOnClickListener(this);
        lesson88Card.setOnClickListener(this);
        lesson89Card.setOnClickListener(this);
        lesson90Card.setOnClickListener(this);
        lesson91Card.setOnClickListener(this);
        lesson92Card.setOnClickListener(this);
        lesson93Card.setOnClickListener(this);
        lesson94Card.setOnClickListener(this);
        lesson95Card.setOnClickListener(this);
        lesson96Card.setOnClickListener(this);
        lesson97Card.setOnClickListener(this);
        lesson98Card.setOnClickListener(this);
        lesson99Card.setOnClickListener(this);
        lesson100Card.setOnClickListener(this);

        // Back and next repeat the page-4 and page-6 icons; onClick sends them to the same
        // targets.
        backCard.setOnClickListener(this);
        nextCard.setOnClickListener(this);

        // The numbered icons jump between pages. Icon 1 opens the main screen rather than a page-1
        // class, and icon 5 targets this same class.
        num1Icon.setOnClickListener(this);
        num2Icon.setOnClickListener(this);
        num3Icon.setOnClickListener(this);
        num4Icon.setOnClickListener(this);
        num5Icon.setOnClickListener(this);
        num6Icon.setOnClickListener(this);

        appIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
    }

    /**
     * Builds the banner with its placement id, attaches a listener, and requests an ad. Display
     * happens later, in onAdLoaded.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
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
                // Ignores a callback for any ad other than the one held in the field, such as a
                // stale or already-cleared request, so only the current banner is inflated.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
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
     * The parameter shadows the field of the same name. Callers pass that same object, so both
     * refer to one ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false, so the layout params come from the container but the
        // row is added explicitly on the next line.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is tied to both the ad and the outer ad layout that hosts it.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps a single options view in the slot, even if this method runs again
        // on the same row.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to taps; the icon view is passed as
        // the ad's icon media view.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default, so back behaves as on any other activity.
        super.onBackPressed();
    }

    // Opens the screen once the interstitial just shown for it is dismissed, so the screen does not
    // cover the ad; without a shown ad it opens at once.
    private void startAfterAd(boolean adShown, Intent intent) {
        // show() returning true is the only case that defers. For example, a tap on lesson 82 with
        // a loaded ad stores the lesson intent here, and the dismissed callback starts it. With no
        // loaded ad, the lesson starts immediately.
        if (adShown) {
            pendingIntent = intent;
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays false unless an even-lesson case gets true back from show(). Other cases never
        // read it.
        boolean adShown = false;
        // Ids not listed below, if any reach here, fall through without doing anything.
        switch (v.getId()) {

            case R.id.num1Icon:
            case R.id.homeIcon:
                // The first number icon and the home icon share one target, the main screen.
                startActivity(new Intent(EnglishGermanLessonsP5.this, ActivityMain.class));
                break;

            case R.id.num2Icon:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLessonsP2.class));
                break;

            case R.id.num3Icon:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLessonsP3.class));
                break;

            case R.id.num4Icon:
            case R.id.backCard:
                // The page-4 icon and the back card both open the previous page.
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLessonsP4.class));
                break;

            case R.id.num5Icon:
                // Targets this same class, so the tap starts a fresh copy of this page rather than
                // doing nothing.
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLessonsP5.class));
                break;

            case R.id.num6Icon:
            case R.id.nextCard:
                // The page-6 icon and the next card both open the following page.
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLessonsP6.class));
                break;

            case R.id.lesson80Card:
                // show() is only called on a loaded ad. The lesson activity is started either way,
                // after the ad is dismissed if it was shown, so a missing ad never blocks
                // navigation. Only the even lessons 80 to 100 reach this check, 11 of the 21 cards.
                if (interstitialAd.isAdLoaded()) {
                    // show() can still return false after isAdLoaded is true. Passing its result
                    // on means the lesson opens at once instead of waiting for a dismissal that
                    // never comes.
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                // The intent is built here but started either now or in the interstitial's
                // dismissed callback, depending on adShown.
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson80.class));
                break;

            case R.id.lesson81Card:
                // Odd lessons skip the ad check and start straight away.
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson81.class));
                break;

            case R.id.lesson82Card:
                // Same ad-then-lesson sequence as lesson 80.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson82.class));
                break;

            case R.id.lesson83Card:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson83.class));
                break;

            case R.id.lesson84Card:
                // Same ad-then-lesson sequence as lesson 80.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson84.class));
                break;

            case R.id.lesson85Card:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson85.class));
                break;

            case R.id.lesson86Card:
                // Same ad-then-lesson sequence as lesson 80.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson86.class));
                break;

            case R.id.lesson87Card:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson87.class));
                break;

            case R.id.lesson88Card:
                // Same ad-then-lesson sequence as lesson 80.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson88.class));
                break;

            case R.id.lesson89Card:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson89.class));
                break;

            case R.id.lesson90Card:
                // Same ad-then-lesson sequence as lesson 80.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson90.class));
                break;

            case R.id.lesson91Card:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson91.class));
                break;

            case R.id.lesson92Card:
                // Same ad-then-lesson sequence as lesson 80.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson92.class));
                break;

            case R.id.lesson93Card:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson93.class));
                break;

            case R.id.lesson94Card:
                // Same ad-then-lesson sequence as lesson 80.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson94.class));
                break;

            case R.id.lesson95Card:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson95.class));
                break;

            case R.id.lesson96Card:
                // Same ad-then-lesson sequence as lesson 80.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson96.class));
                break;

            case R.id.lesson97Card:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson97.class));
                break;

            case R.id.lesson98Card:
                // Same ad-then-lesson sequence as lesson 80.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson98.class));
                break;

            case R.id.lesson99Card:
                startActivity(new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson99.class));
                break;

            case R.id.lesson100Card:
                // Lesson 100 is the last card on this page and the last even lesson that goes
                // through the ad check.
                if (interstitialAd.isAdLoaded()) {
                    adShown = interstitialAd.show();
                } else {
                    // Ad not ready
                    Log.d("TAG", "The META interstitial wasn't loaded yet.");
                }
                startAfterAd(adShown, new Intent(EnglishGermanLessonsP5.this, EnglishGermanLesson100.class));
                break;

            case R.id.appIcon:
                // The app icon opens the about screen, with no ad check.
                startActivity(new Intent(EnglishGermanLessonsP5.this, AboutApp.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null checks guard against onDestroy running before onCreate assigned these fields.
        // Destroying the ads releases their SDK resources and listeners, which hold references to
        // this activity.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The base onDestroy runs after the ads are released, so the teardown above happens while
        // the activity is still intact.
        super.onDestroy();
    }
}
