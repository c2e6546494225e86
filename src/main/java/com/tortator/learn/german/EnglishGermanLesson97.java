/*
 * Shows one German lesson screen: a vertical list of English and German phrase pairs read from
 * string resources, where tapping a row speaks its German text through TextToSpeech at half the
 * normal rate. onCreate fills allLessonsModelList through setData before prepareRecyclerView
 * builds the adapter on it. The activity serves as the row-click listener and as the click
 * listener for the back, next-lesson and share controls. A fixed banner ad and a native banner ad,
 * loaded asynchronously, sit in containers of the same layout; the native ad is inflated only
 * after its load callback confirms it is the ad held in the field. onDestroy releases the speech
 * engine and both ads.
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
 * Implements both listener interfaces so the adapter and the three header controls can all report
 * back to this same instance.
 */
public class EnglishGermanLesson97 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Shared state: onCreate creates it and configures it in its init callback, selectedUser
     * speaks through it, and onDestroy stops and shuts it down.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled by setData and then given to the adapter in preAdapter, so each row of the list is
     * one phrase pair in the order it was added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    //Native Ads
    private final String TAG = "EnglishGermanLesson97";
    /**
     * Kept as a field so the load callback can compare the delivered ad with the current request
     * and onDestroy can release it; it stays null until loadNativeBanner assigns it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Both native view fields are set only inside inflateAd, which runs after the ad has loaded.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    //Banner Ads
    private AdView banner_ad_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below, because every view lookup in
        // onCreate reads from it.
        setContentView(R.layout.activity_latin_lesson);


        //Facebook banner ad
        AudienceNetworkAds.initialize(this);
        // Banner of fixed 50dp height using the placement id from string resources; it is attached
        // to banner_container and then loaded.
        banner_ad_view = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(banner_ad_view);
        banner_ad_view.loadAd();




        //Facebook native ad
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, so the list already holds every row when
        // the adapter is built on it.
        setData();
        prepareRecyclerView();


        CardView nextForeignLesson = findViewById(R.id.nextLessonCard);
        ImageView backIconForeign = findViewById(R.id.backIcon);
        ImageView shareIconForeign = findViewById(R.id.shareIcon);

        // All three controls send their clicks to onClick, which tells them apart by view id.
        nextForeignLesson.setOnClickListener(this);
        backIconForeign.setOnClickListener(this);
        shareIconForeign.setOnClickListener(this);



        // The engine is built on the application context rather than on the activity. Its callback
        // runs later, and only a status other than ERROR sets German as the language and 0.5 as
        // the rate, which is half the normal speed.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);

                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);


        // The header shows lesson 97 and the card advertises lesson 98, which matches the class
        // that onClick opens for nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_97));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_97));


        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_98));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_98));


    }


    //Loading native banner ad
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded changes the screen; the other callbacks only write to the log.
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
                // Only show the ad that belongs to the current request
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
     * Builds the native ad view from native_banner_ad_layout. It binds the advertiser name, social
     * context, sponsored label and call-to-action text, then registers the title and button as
     * click targets, with the icon as the media view. It is called only from onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears any earlier view registration for this ad before the new view is registered at
        // the end of the method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson97.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The view was inflated with attachToRoot false, so it is attached explicitly here. That
        // keeps nativeAdView pointing at the inflated LinearLayout rather than at the container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is built against nativeAdLayout. The choices container is emptied
        // first, so the options view ends up as its only child, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson97.this, nativeBannerAd, nativeAdLayout);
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
        // When the ad has no call to action, the button is hidden but keeps its space: INVISIBLE
        // still takes part in layout, whereas GONE would not.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button become click targets; the social-context and sponsored
        // texts are not registered.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }



    /**
     * Defers entirely to the default back handling, which finishes this activity. The back icon in
     * onClick instead starts EnglishGermanLessonsP5.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    /**
     * Appends fifteen rows, text_01 through text_15. Each row pairs the English and German string
     * for lesson 97 with the play icon. The list is never cleared here, so a second call would
     * append the same fifteen rows again.
     */
    public void setData() {


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_01), getResources().getString(R.string.english_german_lesson_97_german_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_02), getResources().getString(R.string.english_german_lesson_97_german_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_03), getResources().getString(R.string.english_german_lesson_97_german_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_04), getResources().getString(R.string.english_german_lesson_97_german_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_05), getResources().getString(R.string.english_german_lesson_97_german_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_06), getResources().getString(R.string.english_german_lesson_97_german_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_07), getResources().getString(R.string.english_german_lesson_97_german_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_08), getResources().getString(R.string.english_german_lesson_97_german_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_09), getResources().getString(R.string.english_german_lesson_97_german_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_10), getResources().getString(R.string.english_german_lesson_97_german_text_10), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_11), getResources().getString(R.string.english_german_lesson_97_german_text_11), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_12), getResources().getString(R.string.english_german_lesson_97_german_text_12), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_13), getResources().getString(R.string.english_german_lesson_97_german_text_13), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_14), getResources().getString(R.string.english_german_lesson_97_german_text_14), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_97_english_text_15), getResources().getString(R.string.english_german_lesson_97_german_text_15), "Description", R.drawable.onclick_play_icon));


    }

    public void prepareRecyclerView() {

        // Vertical and not reversed, so the rows appear top to bottom in the order setData added
        // them.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(llm);
        preAdapter();
    }

    public void preAdapter() {
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks only the German text of the tapped row. QUEUE_FLUSH drops any phrase still playing,
     * so quick taps replace each other instead of queuing.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String value = allLessonsModel.getTextForeign();
        textToSpeech.speak(value, TextToSpeech.QUEUE_FLUSH, null);
    }


    //Intent
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                // The back icon opens the lesson list activity by starting it.
                startActivity(new Intent(EnglishGermanLesson97.this, EnglishGermanLessonsP5.class));
                break;

            case R.id.nextLessonCard:
                startActivity(new Intent(EnglishGermanLesson97.this, EnglishGermanLesson98.class));
                break;

            case R.id.shareIcon:
                // Sends a plain-text share through a chooser titled with txt_share_with. The body
                // is the share text and then the link, each followed by " \n ". For example, body
                // "Learn" and link "L" give "Learn \n L \n ".
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                shareBody = shareBody + " \n " + shareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }


    }


    @Override
    protected void onDestroy() {

        // Stops any speech in progress and then shuts the engine down, which releases its
        // connection to the system speech service.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeBannerAd is null only if loadNativeBanner never assigned it.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }


        // The banner is the last of the three resources released before the superclass teardown.
        banner_ad_view.destroy();
        super.onDestroy();
    }

}
