/*
 * Shows one German lesson screen and links it to the next. onCreate places a banner ad and starts
 * a native banner request whose listener later calls inflateAd. It loads 14 English and German
 * phrase pairs from string resources into a list, gives that list to a vertical RecyclerView,
 * wires the next, back and share controls, and starts a German text-to-speech engine. A row tap
 * travels from the adapter into selectedUser, which speaks that row's foreign text. onDestroy
 * stops and shuts down the speech engine and destroys both ad objects before the superclass
 * cleanup.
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
 * Acts as both the adapter's tap listener, through selectedUser, and the click listener for the
 * navigation and share controls, through onClick.
 */
public class EnglishGermanLesson54 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Banner view created in onCreate and released in onDestroy.
     */
    private AdView adView;
    /**
     * Holds the inflated native ad; stays null unless an ad loads and inflateAd runs.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Latest native ad request; the load listener compares each loaded ad against this instance
     * before showing it.
     */
    private NativeBannerAd nativeBannerAd;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Empty until setData runs; preAdapter passes this list reference to the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    /**
     * Set in onCreate and used by selectedUser and onDestroy, both of which assume it is non-null.
     */
    TextToSpeech textToSpeech;
    private final String TAG = "EnglishGermanLesson54";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that every later findViewById depends on, so it must stay ahead of
        // them.
        setContentView(R.layout.activity_latin_lesson);

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

//        Banner Ads
        adView = new AdView(this, getResources().getString(R.string.meta_banner),
                AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Adding the banner to its container before loadAd means the view is already attached when
        // the request begins.
        adContainer.addView(adView);
        adView.loadAd();

//        Native Banner Ads
        loadNativeBanner();

        // Must be assigned before prepareRecyclerView, which sets its layout manager and adapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Filling the list before the adapter is created means the adapter starts with all 14
        // rows.
        setData();

        prepareRecyclerView();


        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // The same onClick handles all three controls and separates them by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // Initialisation is asynchronous; the listener's onInit receives the result later.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Only an ERROR status skips setup. Otherwise German is selected and the rate is
                // set to 0.5, half of the normal 1.0.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });



        // Fills this lesson's number and title, then lesson 55's on the next-lesson card, matching
        // the activity opened from that card.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_54));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_54));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_55));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_55));
    }

    /**
     * Creates and stores a new NativeBannerAd, attaches the listener and starts loading. The ad is
     * shown only when onAdLoaded confirms the loaded object is still the stored one.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(EnglishGermanLesson54.this, getResources().getString(R.string.meta_native_banner_ad));
        // Create a listener for the ad load events
        NativeAdListener nativeAdListener = new NativeAdListener() {
            // Only logs; showing the ad does not wait for this callback.
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // A failed load never reaches inflateAd, so the native ad container keeps its layout
            // contents.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");

                // Race condition, load() called again before last ad was displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignores a loaded ad that is no longer the stored instance, so the view shown
                    // always belongs to the object destroyed in onDestroy.
                    return;
                }

                // Hands over the field, which has just been confirmed identical to the loaded ad.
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
     * The parameter has the same name as the field and hides it inside this method; from
     * onAdLoaded both refer to the same ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson54.this);

        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflation ran without attaching to the parent, only borrowing its layout params, so the
        // view must be added explicitly here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson54.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Clearing first guarantees a single options view at position 0 regardless of what the
        // container already held.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's footprint when there is no call to action, so the
        // surrounding views do not move.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The clickable list contains just the title and the call-to-action button; the other text
        // views are left out.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default back behaviour.
        super.onBackPressed();
    }

    /**
     * Adds 14 entries, numbered 01 to 14, each holding an English string, its German counterpart,
     * the literal "Description" and the play icon. Nothing clears the list first, so running it
     * again would double every row.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_01),
                getResources().getString(R.string.english_german_lesson_54_german_text_01),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_02),
                getResources().getString(R.string.english_german_lesson_54_german_text_02),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_03),
                getResources().getString(R.string.english_german_lesson_54_german_text_03),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_04),
                getResources().getString(R.string.english_german_lesson_54_german_text_04),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_05),
                getResources().getString(R.string.english_german_lesson_54_german_text_05),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_06),
                getResources().getString(R.string.english_german_lesson_54_german_text_06),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_07),
                getResources().getString(R.string.english_german_lesson_54_german_text_07),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_08),
                getResources().getString(R.string.english_german_lesson_54_german_text_08),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_09),
                getResources().getString(R.string.english_german_lesson_54_german_text_09),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_10),
                getResources().getString(R.string.english_german_lesson_54_german_text_10),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_11),
                getResources().getString(R.string.english_german_lesson_54_german_text_11),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_12),
                getResources().getString(R.string.english_german_lesson_54_german_text_12),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_13),
                getResources().getString(R.string.english_german_lesson_54_german_text_13),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_54_english_text_14),
                getResources().getString(R.string.english_german_lesson_54_german_text_14),
                "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Sets a top-to-bottom, non-reversed layout and then attaches the adapter through preAdapter;
     * myRecyclerView must be set before this call.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference routes each row tap from the adapter into selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson54.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Takes the foreign-language text of the tapped row; the English text is never passed to
        // the speech engine.
        String selectedText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH discards the current and queued speech, so tapping rows quickly interrupts
        // rather than stacks; no extra parameters are passed.
        textToSpeech.speak(selectedText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Chooses the action from the clicked view's id; any other id falls through every case
        // with no effect.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Starts lesson 55 while this screen stays underneath, so back from lesson 55
                // returns here.
                startActivity(new Intent(EnglishGermanLesson54.this, EnglishGermanLesson55.class));
                break;

            case R.id.backIcon:
                // Opens the lesson list as a new activity; this screen is not finished.
                startActivity(new Intent(EnglishGermanLesson54.this, EnglishGermanLessonsP3.class));
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String sendReferCode = getResources().getString(R.string.txt_share_with);
                String txtShareBody = getResources().getString(R.string.txt_share_body);
                String txtShareSub = getResources().getString(R.string.txt_share_sub);
                String txtShareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // For a body "B" and a link "L" this builds "B \n L \n ", spaces around each line
                // break.
                String shareBody = txtShareBody + " " + "\n" + " " + txtShareLink + " " + "\n" + " ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, txtShareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser title comes from txt_share_with, while txt_share_sub is sent as
                // EXTRA_SUBJECT.
                startActivity(Intent.createChooser(shareIntent, sendReferCode));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Halts any speech still playing, then shutdown frees the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The native ad is destroyed only if loadNativeBanner created it; the banner from onCreate
        // is destroyed next, and both happen before super.onDestroy.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        super.onDestroy();
    }
}
