/*
 * Shows the second English-to-German lesson as a vertical list of phrase pairs and speaks a
 * selected row's German text through a TextToSpeech engine. onCreate loads a banner ad, requests a
 * native banner ad, fills allLessonsModelList through setData and only then builds the
 * RecyclerView and its adapter, so setData must run before prepareRecyclerView. The adapter is
 * given selectedUser as its listener, while the back icon, share icon and next-lesson card all
 * route through onClick to start another activity or a share chooser. The speech engine and both
 * ads are created in onCreate and released in onDestroy.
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
 * Acts as the adapter's row listener through selectedUser and as the shared click listener for the
 * three header and footer views registered in onCreate.
 */
public class EnglishGermanLesson02 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Log tag used by every callback of the native ad listener.
     */
    private String TAG = EnglishGermanLesson02.class.getSimpleName();
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Starts empty and gets its 17 rows from setData; preAdapter hands this same list to the
     * adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned in onCreate; its language and rate are set only later, inside the asynchronous
     * onInit callback.
     */
    TextToSpeech textToSpeech;

    /**
     * Fixed-height banner created and loaded in onCreate and destroyed in onDestroy.
     */
    private AdView adView;
    /**
     * Holds the current native ad request; onAdLoaded compares the delivered ad against it to drop
     * callbacks for any other request.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Container looked up in inflateAd, which adds the inflated ad row to it.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        //Meta Banner ==============
        AudienceNetworkAds.initialize(this);
        // The ad SDK is initialized on the line above, before this banner is created and loaded.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is attached to its container before loadAd, so the loaded ad has a place in
        // the view hierarchy.
        adContainer.addView(adView);
        adView.loadAd();

        //==========================Meta Native Banner Ad===========================
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Must come before prepareRecyclerView, because the adapter is built from
        // allLessonsModelList as it stands at that moment.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);

        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity as listener; onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);

        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine is built with the application context; the OnInitListener receives a status
        // code once the engine is ready.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                // On any status other than ERROR the engine gets the German locale and half the
                // normal rate; on ERROR it keeps its defaults.
                if (i != TextToSpeech.ERROR) {

                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f); // slower speech for learners
                }
            }
        });

        TextView lessonNumberTV = findViewById(R.id.lessonNumber);
        TextView lessonTitleTV = findViewById(R.id.lessonTitle);
        TextView nextLessonNum = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header names this lesson (number 2) and the footer card names the lesson that
        // nextActivity opens (number 3).
        lessonNumberTV.setText(getResources().getString(R.string.txt_english_lesson_number_2));
        lessonTitleTV.setText(getResources().getString(R.string.txt_english_lesson_title_2));
        nextLessonNum.setText(getResources().getString(R.string.txt_english_lesson_number_3));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_3));
    }

    //================Meta Native Banner Ad================
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Of the five callbacks, onAdLoaded is the only one that changes the UI; the rest only
        // write to the log.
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
                // Ignore ads that are not the current request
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
     * The parameter shadows the field of the same name; the only call passes that field after
     * onAdLoaded has matched it against the delivered ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The inflater comes from the activity context so the ad layout is inflated with the
        // activity's theme.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson02.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The layout is inflated with attachToRoot false, so its layout params come from
        // nativeAdLayout, and it is added here explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson02.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first keeps a single AdOptionsView in it, at index 0, instead of
        // stacking one per call.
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
        // INVISIBLE rather than GONE keeps the button's space reserved, so the row layout does not
        // shift when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName()); // displayed as the headline
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action are passed as clickable; the icon is given as the
        // media view and the rest of nativeAdView is the registered container.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    //================Meta Native Banner Ad================

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which leaves this screen, whereas the back icon starts
        // a new ActivityMain through backActivity.
        super.onBackPressed();
    }

    /**
     * Adds 17 rows, numbered 01 to 17 in the resource names, each holding an English string, its
     * German counterpart, the literal "Description" and the play icon; list order is display
     * order.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_01), getResources().getString(R.string.english_german_lesson_2_german_text_01), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_02), getResources().getString(R.string.english_german_lesson_2_german_text_02), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_03), getResources().getString(R.string.english_german_lesson_2_german_text_03), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_04), getResources().getString(R.string.english_german_lesson_2_german_text_04), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_05), getResources().getString(R.string.english_german_lesson_2_german_text_05), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_06), getResources().getString(R.string.english_german_lesson_2_german_text_06), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_07), getResources().getString(R.string.english_german_lesson_2_german_text_07), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_08), getResources().getString(R.string.english_german_lesson_2_german_text_08), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_09), getResources().getString(R.string.english_german_lesson_2_german_text_09), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_10), getResources().getString(R.string.english_german_lesson_2_german_text_10), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_11), getResources().getString(R.string.english_german_lesson_2_german_text_11), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_12), getResources().getString(R.string.english_german_lesson_2_german_text_12), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_13), getResources().getString(R.string.english_german_lesson_2_german_text_13), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_14), getResources().getString(R.string.english_german_lesson_2_german_text_14), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_15), getResources().getString(R.string.english_german_lesson_2_german_text_15), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_16), getResources().getString(R.string.english_german_lesson_2_german_text_16), "Description", R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_2_english_text_17), getResources().getString(R.string.english_german_lesson_2_german_text_17), "Description", R.drawable.onclick_play_icon));


    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so row 01 appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference is cast to the listener interface and points back at this
        // activity's own selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, (AllLessonsAdapter.UserClickListener) this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel selectedUser) {
        // Only the German side of the tapped row is spoken; the English text is never passed to
        // the engine.
        String textWord = selectedUser.getTextForeign();
        // QUEUE_FLUSH drops any utterance still playing, so a new tap replaces the current speech
        // rather than queuing behind it; no extra params are given.
        textToSpeech.speak(textWord, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {
        // Any view id other than the three cases does nothing.
        switch (v.getId()) {
            case R.id.backIcon:
                backActivity();
                break;

            case R.id.nextLessonCard:

                nextActivity();
                break;

            case R.id.shareIcon:

                shareActivity();

                break;
        }
    }

    private void nextActivity() {
        // Starts lesson 3 without finishing this screen, so back returns here.
        Intent intent = new Intent(this, EnglishGermanLesson03.class);
        startActivity(intent);
    }

    private void backActivity() {
        // Starts a new ActivityMain instead of finishing, so this lesson stays on the back stack
        // beneath it.
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
    }

    private void shareActivity() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        String shareWith = getResources().getString(R.string.txt_share_with);
        String shareBody = getResources().getString(R.string.txt_share_body);
        String shareSubject = getResources().getString(R.string.txt_share_sub);
        String shaLink = getResources().getString(R.string.txt_share_link);

        // Plain text type lets any app that accepts text/plain appear in the chooser.
        sendIntent.setType("text/plain");

        // With body "B" and link "L" the message becomes "B \n L \n ", putting the body and the
        // link on separate lines.
        String shareMessage = shareBody + " " + "\n" + " " + shaLink + " " + "\n" + " ";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // Wrapping the intent in a chooser shows a picker titled with shareWith instead of a
        // single default app.
        startActivity(Intent.createChooser(sendIntent, shareWith));
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only if it is currently playing; shutdown then releases the engine
        // whether or not it was speaking.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Guarded because the native ad field is set only inside loadNativeBanner.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The banner needs no guard, as onCreate always assigns it before this can run.
        adView.destroy();
        super.onDestroy();
    }
}
