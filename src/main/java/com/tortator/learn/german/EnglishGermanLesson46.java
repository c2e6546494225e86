/*
 * Shows lesson 46 as a vertical list of fourteen English and German phrase pairs taken from string
 * resources, with a banner ad and a native banner ad around it. Tapping a row reaches selectedUser
 * through the adapter callback, which speaks that row's German text at half speed. onCreate sets
 * everything up in a fixed order: ads, then list data, then the adapter, then the header click
 * listeners, the speech engine and the header texts. The speech engine and both ads are fields
 * shared across the class, created in onCreate and released in onDestroy. onDestroy assumes
 * onCreate ran to completion.
 */
package com.tortator.learn.german;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves as both the adapter's row listener and the click listener for the
 * next-lesson card, back icon and share icon, so every tap on this screen lands in selectedUser or
 * onClick.
 */
public class EnglishGermanLesson46 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    // Recycler View Work
    RecyclerView myRecyclerView;
    /**
     * Initialized at field declaration, so it is empty but non-null before setData runs. Only
     * setData adds to it, and preAdapter hands this same reference to the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Assigned once in onCreate, used by selectedUser and shut down in onDestroy. onDestroy calls
     * it without a null check, so it relies on onCreate having reached this assignment.
     */
    TextToSpeech textToSpeech;
    /**
     * The fixed-height banner is created and added in onCreate and destroyed in onDestroy without
     * a null check.
     */
    private AdView adView;
    /**
     * Resolves to "EnglishGermanLesson46" and tags every log line written by the native ad
     * listener.
     */
    private final String TAG = EnglishGermanLesson46.class.getSimpleName();
    /**
     * Set in loadNativeBanner. onAdLoaded checks the ad it receives against this field by
     * reference, and onDestroy destroys it if it is non-null.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Looked up again on every inflateAd call and left null until a native ad has loaded.
     */
    private  NativeAdLayout nativeAdLayout;
    /**
     * Holds the most recently inflated ad row, and stays null if no native ad ever loads.
     */
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is shared with other lesson screens; the lesson number and titles are filled
        // in below.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any ad object below is created or loaded.
        AudienceNetworkAds.initialize(EnglishGermanLesson46.this);
        // The placement id comes from a string resource, and the banner has a fixed 50 dp height.
        adView = new AdView(EnglishGermanLesson46.this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner view goes into its container before loadAd is called, so the slot is already
        // in place when the ad fills.
        adContainer.addView(adView);
        adView.loadAd();

        // The native banner loads asynchronously; its view is only added later in onAdLoaded, so
        // the container stays empty if loading fails.
        loadNativeBanner();


        // Must come after setContentView, because the lookup searches only the inflated layout.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list must be filled before prepareRecyclerView creates the adapter, which receives
        // this same list instance.
        setData();
        // Sets the layout manager first and then attaches the adapter through preAdapter.
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity as their listener; onClick tells them apart by view
        // id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context is used so the engine does not hold a reference to this
        // activity.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language and rate are set only once the engine is ready. Until onInit runs,
                // speak calls in selectedUser may produce no audio, and if init fails the engine
                // keeps its default locale.
                if (status != TextToSpeech.ERROR) {
                    // Locale.GERMAN names only the language, with no country, so the engine picks
                    // its own default German variant.
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal speaking rate, slowed for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // Header text for this lesson. The next-lesson fields below use lesson 47's strings, which
        // matches the screen that nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_46));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_46));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        // These must stay in step with the class started for nextLessonCard in onClick, or the
        // card will name a different lesson from the one it opens.
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_47));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_47));

    }

    /**
     * Builds the native banner with its placement id, hooks up the listener and starts an
     * asynchronous load; the view is built in onAdLoaded.
     */
    private void loadNativeBanner() {
        // This is the only native ad this activity creates, so the reference check in onAdLoaded
        // can only ever match this object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded changes the screen; the other callbacks just log. A failed load
        // therefore leaves the native container empty.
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
                // Ignore an ad that is not the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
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

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the ad row from the ad's metadata, adds it to the native ad container and registers
     * its clickable views.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Drops any views registered by an earlier inflate before new ones are registered, so the
        // ad is never bound to two view trees at once.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Using the activity as the context makes the inflated row pick up the activity's theme.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson46.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Each call appends a fresh row to the container without clearing it first. Calling
        // inflateAd twice would show two ad rows.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is tied both to this ad and to the outer native layout, not to the
        // inner row.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson46.this, nativeBannerAd, nativeAdLayout);
        // Clears the container before adding, so only one AdOptionsView is ever present even if
        // this layout was reused.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        // Every id looked up here must exist in native_banner_ad_layout. A missing one returns
        // null, and the setText or list calls below would then throw.
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the title and social text do not
        // shift when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // The title view shows the advertiser name, not an ad headline.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only these two views are registered as clickable; the sponsored label and social context
        // are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action button react to clicks; the icon view is passed
        // separately as the ad's media slot.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);

    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default, which finishes this activity and returns to whatever
        // started it. This differs from backIcon, which starts a new lesson list instead.
        super.onBackPressed();
    }

    /**
     * Adds the fourteen phrase pairs of this lesson in order; each row shows one English text and
     * its German counterpart with a play icon. Calling it again appends duplicate rows, since the
     * list is never cleared.
     */
    public void setData() {

        // Each row is built from English text, German text, the literal "Description" and the play
        // icon, and only the resource numbers 01 to 14 vary between rows. The list order is the
        // order of the add calls.
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_01),
                getResources().getString(R.string.english_german_lesson_46_german_text_01),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_02),
                getResources().getString(R.string.english_german_lesson_46_german_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_03),
                getResources().getString(R.string.english_german_lesson_46_german_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_04),
                getResources().getString(R.string.english_german_lesson_46_german_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_05),
                getResources().getString(R.string.english_german_lesson_46_german_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_06),
                getResources().getString(R.string.english_german_lesson_46_german_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_07),
                getResources().getString(R.string.english_german_lesson_46_german_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_08),
                getResources().getString(R.string.english_german_lesson_46_german_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_09),
                getResources().getString(R.string.english_german_lesson_46_german_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_10),
                getResources().getString(R.string.english_german_lesson_46_german_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_11),
                getResources().getString(R.string.english_german_lesson_46_german_text_11),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_12),
                getResources().getString(R.string.english_german_lesson_46_german_text_12),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_13),
                getResources().getString(R.string.english_german_lesson_46_german_text_13),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_46_english_text_14),
                getResources().getString(R.string.english_german_lesson_46_german_text_14),
                "Description",
                R.drawable.onclick_play_icon
        ));

    }

    // Recycler View
    // Define Recycler View
    public void prepareRecyclerView() {

        // Define Layout Manager
        LinearLayoutManager myLayoutManager = new LinearLayoutManager
                (
                        EnglishGermanLesson46.this,
                        RecyclerView.VERTICAL,
                        false
                );
        // Vertical and not reversed, so the row added first (text 01) appears at the top.
        myRecyclerView.setLayoutManager(myLayoutManager);

        // Called after the layout manager is set, so the RecyclerView has both before its first
        // layout pass.
        preAdapter();
    }

    /**
     * Replaces any earlier adapter. The method reference sends each row tap back into selectedUser
     * on this activity.
     */
    public void preAdapter() {
        // Define Adapter
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        // Adapter With RecyclerView
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Runs once for every row tap. The null third argument to speak means no utterance id is
     * attached, so nothing tracks when speech finishes.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // getTextForeign supplies the string spoken with the German locale; the local name
        // notwithstanding, this is the foreign-language text of the row.
        String englishText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH cuts off any phrase still playing, so tapping rows quickly always speaks
        // only the latest one.
        textToSpeech.speak(englishText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Resource ids in a switch need them to be compile-time constants, which holds in an app
        // module but not in a library module.
        switch (view.getId()) {
            // Starts lesson 47, the same lesson whose number and title the header showed.
            case R.id.nextLessonCard:
                // Opens lesson 47 on top of this one; this activity stays on the back stack.
                Intent nextLessonIntent = new Intent(EnglishGermanLesson46.this, EnglishGermanLesson47.class);
                startActivity(nextLessonIntent);
                break;
            case R.id.backIcon:
                // Starts the lesson list as a new activity instead of finishing this one, so the
                // back stack keeps growing.
                Intent backBtnIntent = new Intent(EnglishGermanLesson46.this, EnglishGermanLessonsP3.class);
                startActivity(backBtnIntent);
                break;
            case R.id.shareIcon:
                // A plain-text send intent that carries only a subject and a body, with no stream
                // or attachment.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String subject = getResources().getString(R.string.txt_share_with);
                String body = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // The link is appended on its own line after the body text, e.g. "body \n link \n
                // ".
                body = body + " \n " + link + " \n ";
                // The subject comes from txt_share_sub, while the chooser title uses
                // txt_share_with. These are two separate strings.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                // The chooser always shows the app picker, titled with the share-with string, even
                // if a default sharing app exists.
                startActivity(Intent.createChooser(shareIntent, subject));
                break;
        }
    }

    /**
     * Releases the speech engine first, then the native ad, then the banner, and calls super last.
     * The unchecked calls assume onCreate finished.
     */
    @Override
    protected void onDestroy() {
        // Stops speech still queued or playing so it does not outlive the screen, then shuts the
        // engine down to release its service connection.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Null only if destruction comes before loadNativeBanner assigned the ad; destroy releases
        // the ad's resources and stops further listener callbacks into this finished activity.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // No null check here, so this depends on onCreate having created the banner.
        adView.destroy();
        super.onDestroy();
    }
}
