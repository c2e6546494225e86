/*
 * Shows lesson 61 of an English–German course as a vertical list of 10 phrase pairs, speaks the
 * German side of a tapped row, and shows a banner ad and a native banner ad. onCreate sets up the
 * ads, fills allLessonsModelList, passes it to the adapter through prepareRecyclerView and
 * preAdapter, wires the next, back and share controls, and creates the speech engine. Taps on rows
 * call selectedUser. The native ad is built in inflateAd once its listener reports a load.
 * onDestroy stops speech and releases the engine and the ads.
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
 * Serves both as the adapter's row-click listener and as one shared click handler, which onClick
 * routes by view id.
 */
public class EnglishGermanLesson61 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Initialised here so setData can add to it at once; the adapter receives this same list.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    TextToSpeech textToSpeech;

    private AdView adView;

    private LinearLayout nativeAdView;
    /**
     * Held as a field so onAdLoaded can check that a callback belongs to it, and so onDestroy can
     * release it.
     */
    private NativeBannerAd nativeBannerAd;

    private NativeAdLayout nativeAdLayout;

    /**
     * Log tag used by the native ad listener.
     */
    private final String TAG = EnglishGermanLesson61.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below must exist in this layout; a missing id gives null, and
        // the next method call on that view would throw.
        setContentView(R.layout.activity_latin_lesson);

        // The ad SDK is initialised before either ad object is created.
        AudienceNetworkAds.initialize(this);

        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        // The banner is attached to its container before loading, so it appears in place when the
        // ad arrives.
        adContainer.addView(adView);

        adView.loadAd();

        // Only sends the native ad request; inflateAd runs later from the listener.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before prepareRecyclerView builds the adapter from it.
        setData();

        prepareRecyclerView();

        CardView next = findViewById(R.id.nextLessonCard);
        ImageView back = findViewById(R.id.backIcon);
        ImageView share = findViewById(R.id.shareIcon);


        next.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);

        // The init callback arrives asynchronously and uses the textToSpeech field to configure
        // the engine.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int i) {

                // Only a non-ERROR status applies the German locale and the slowed rate.
                if (i != TextToSpeech.ERROR) {

                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the engine's normal speed.
                    textToSpeech.setSpeechRate((float) 0.5);

                }

            }
        });

        TextView tvLessonNumber = findViewById(R.id.lessonNumber);
        TextView tvLessonTitle = findViewById(R.id.lessonTitle);
        TextView tvNextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView tvNextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header names lesson 61, and the next-lesson card names lesson 62, the activity that
        // onClick starts.
        tvLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_61));
        tvLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_61));
        tvNextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_62));
        tvNextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_62));

    }

    /**
     * Load Native Banner
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // The other four callbacks only log; onAdLoaded also builds the ad view.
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
                // Ignores a loaded ad that is not the one currently held in the field, so a stale
                // callback builds nothing.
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
                        .withAdListener(nativeAdListener )
                        .build());
    }
    /**
     * Works on the ad passed in, which shadows the field of the same name.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The layout is inflated without attaching it, then added to nativeAdLayout by the
        // following addView call.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is tied to this ad and to the outer NativeAdLayout.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The choices slot is cleared first, so it ends up holding one options view at index 0.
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
        // INVISIBLE keeps the button's space when the ad has no call to action, so the rest of the
        // row keeps its place.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The social context and sponsored label are left out of this list, so they are not
        // registered as clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 10 entries, 01 through 10, each with the English text, the German text, the literal
     * "Description" and the play icon. Order here is display order, and repeated calls would add
     * the entries again.
     */
    public void setData() {

        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_01),
                        getResources().getString(R.string.english_german_lesson_61_german_text_01),
                        "Description",
                        R.drawable.onclick_play_icon

                ));


        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_02),
                        getResources().getString(R.string.english_german_lesson_61_german_text_02),
                        "Description",
                        R.drawable.onclick_play_icon

                ));

        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_03),
                        getResources().getString(R.string.english_german_lesson_61_german_text_03),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_04),
                        getResources().getString(R.string.english_german_lesson_61_german_text_04),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_05),
                        getResources().getString(R.string.english_german_lesson_61_german_text_05),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_06),
                        getResources().getString(R.string.english_german_lesson_61_german_text_06),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_07),
                        getResources().getString(R.string.english_german_lesson_61_german_text_07),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_08),
                        getResources().getString(R.string.english_german_lesson_61_german_text_08),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_09),
                        getResources().getString(R.string.english_german_lesson_61_german_text_09),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_61_english_text_10),
                        getResources().getString(R.string.english_german_lesson_61_german_text_10),
                        "Description",
                        R.drawable.onclick_play_icon

                ));

    }

    /**
     * A vertical, non-reversed layout puts entry 01 first; the adapter is attached only after the
     * layout manager.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager hatLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(hatLinearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {

        // Row taps are routed to selectedUser through the method reference given as the adapter's
        // listener.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson61.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    /**
     * QUEUE_FLUSH cuts off any phrase still playing, so only the latest tapped row is heard.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        String textForeign = allLessonsModel.getTextForeign();

        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {

        // An id not listed in a case is ignored.
        switch (view.getId()) {

            case R.id.nextLessonCard:

                startActivity(new Intent(this, EnglishGermanLesson62.class));
                break;

            case R.id.backIcon:

                // Back opens the lesson list as a new activity instead of finishing this one.
                startActivity(new Intent(this, EnglishGermanLessonsP4.class));
                break;

            case R.id.shareIcon:

                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String title = getResources().getString(R.string.txt_share_with);
                String body = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                myIntent.setType("text/plain");
                // For body "B" and link "L" the shared text becomes "B \n L \n ".
                body = body + " \n " + link + " \n ";
                myIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                myIntent.putExtra(Intent.EXTRA_TEXT, body);
                // The chooser title comes from txt_share_with, and the subject travels in
                // EXTRA_SUBJECT.
                startActivity(Intent.createChooser(myIntent, title));

                break;


        }

    }

    @Override
    protected void onDestroy() {
        // Speech that is still playing is stopped, then the engine is shut down.
        if (textToSpeech.isSpeaking()) {

            textToSpeech.stop();

        }
        textToSpeech.shutdown();

        // The native ad is destroyed when present, the banner view below.
        if (nativeBannerAd != null) {

            nativeBannerAd.destroy();

        }

        adView.destroy();
        // The superclass call comes after speech and both ads have been released.
        super.onDestroy();
    }
}
