/*
 * Shows one phrase lesson as a vertical list of fifteen English and German text pairs read from
 * string resources, speaks the German text of a row when the adapter reports it selected, and
 * hosts a Meta banner ad and a Meta native banner ad. onCreate sets things up in a fixed order:
 * both ads begin loading, setData fills the shared list, then prepareRecyclerView builds the
 * adapter over that list, and then the click handlers and the speech engine are created. The
 * activity is both the row callback and the click listener, and onClick moves to lesson 13,
 * returns to ActivityMain or opens a share chooser. onDestroy stops and releases the speech engine
 * and destroys both ads.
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

public class EnglishGermanLesson12 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled by setData and handed to the adapter in preAdapter, so rows appear in the order they
     * are added here; each setData call appends, so a second call would show every phrase twice.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate, used by selectedUser for playback and shut down in onDestroy; its
     * language and rate are changed only when initialisation reports a status other than ERROR.
     */
    TextToSpeech textToSpeech;

    // Meta Banner Ad
    private AdView adView;

    // Meta Native Banner Ad
    private LinearLayout nativeAdView;
    /**
     * Log tag for the native ad listener messages.
     */
    private final String TAG = "EnglishGermanLesson12";
    /**
     * Created in loadNativeBanner, compared against the delivered ad in onAdLoaded and destroyed
     * in onDestroy.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Assigned in inflateAd, so it stays null until a native ad has loaded.
     */
    private NativeAdLayout nativeAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide banner_container, native_banner_ad_container, myRecyclerView,
        // the lesson text views and the three clickable views found below, or the findViewById
        // calls return null and the later calls fail.
        setContentView(R.layout.activity_latin_lesson);

        // Meta Banner Ad
        AudienceNetworkAds.initialize(this);
        // The placement ID comes from the meta_banner string resource, and the banner uses the
        // fixed 50-pixel-high size.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner view is placed in its container before loading, so the ad shows in place
        // whenever it arrives, without further handling here.
        adContainer.addView(adView);
        adView.loadAd();

        // Meta Native Banner Ad
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData has to run before prepareRecyclerView, because preAdapter gives the adapter the
        // list as it stands at that moment.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context ties the engine to the app, not to this screen. onInit may run
        // after onCreate returns, so German and the speed are applied only once the engine is
        // ready.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int ttsStatus) {
                if (ttsStatus != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 1.0 is normal speed, so 0.5f speaks at half speed, which makes
                    // each phrase easier to follow.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_12));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_12));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        // The next-lesson card shows the lesson 13 number and title, which match the
        // EnglishGermanLesson13 screen that onClick opens for this card.
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_13));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_13));
    }

    // Load Native Banner Api
    private void loadNativeBanner()
    {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Every callback only logs except onAdLoaded, so a failed load leaves the native ad
        // container empty and nothing retries.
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
                // The view is inflated only when the callback refers to the ad held in the field.
                // A null field or a different ad object makes the callback return without showing
                // anything.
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
     * Each call inflates a fresh ad view and adds it to native_banner_ad_container without
     * clearing the container first, so the container gets one more child for every loaded ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the Ad Choices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView shows the ad choices icon. The container is emptied first, so exactly
        // one such icon sits at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson12.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE hides the button but keeps its space, so the layout does not shift when the ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view receives the ad icon, and only the title and the call-to-action button
        // respond to clicks; the other texts do not.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour, which closes this screen.
        super.onBackPressed();
    }

    /**
     * Appends fifteen rows, numbered 01 to 15. Each row holds the English string, the German
     * string, the literal "Description" and the play icon drawable. selectedUser reads the German
     * text through getTextForeign.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_01),
                getResources().getString(R.string.english_german_lesson_12_german_text_01),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_02),
                getResources().getString(R.string.english_german_lesson_12_german_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_03),
                getResources().getString(R.string.english_german_lesson_12_german_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_04),
                getResources().getString(R.string.english_german_lesson_12_german_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_05),
                getResources().getString(R.string.english_german_lesson_12_german_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_06),
                getResources().getString(R.string.english_german_lesson_12_german_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_07),
                getResources().getString(R.string.english_german_lesson_12_german_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_08),
                getResources().getString(R.string.english_german_lesson_12_german_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_09),
                getResources().getString(R.string.english_german_lesson_12_german_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_10),
                getResources().getString(R.string.english_german_lesson_12_german_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_11),
                getResources().getString(R.string.english_german_lesson_12_german_text_11),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_12),
                getResources().getString(R.string.english_german_lesson_12_german_text_12),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_13),
                getResources().getString(R.string.english_german_lesson_12_german_text_13),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_14),
                getResources().getString(R.string.english_german_lesson_12_german_text_14),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_12_english_text_15),
                getResources().getString(R.string.english_german_lesson_12_german_text_15),
                "Description",
                R.drawable.onclick_play_icon
        ));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so row 01 is at the top and row 15 at the bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter() {
        // The adapter gets the shared list, this activity and a method reference to selectedUser,
        // which it calls when the user picks a row.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLearnEachWordsModel) {
        // Speaks the German text of the picked row, so the German locale set in onInit decides the
        // pronunciation.
        String speechText = allLearnEachWordsModel.getTextForeign();
        // QUEUE_FLUSH drops anything still being spoken or queued, so tapping a second row cuts
        // off the first phrase instead of waiting for it.
        textToSpeech.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Views with any other ID fall through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                Intent intent = new Intent(EnglishGermanLesson12.this, EnglishGermanLesson13.class);
                startActivity(intent);
                break;

            // Starts ActivityMain as a new activity without finishing this one, so this lesson
            // stays on the back stack below it.
            case R.id.backIcon:
                Intent intent1 = new Intent(EnglishGermanLesson12.this, ActivityMain.class);
                startActivity(intent1);
                break;

            case R.id.shareIcon:

                // ACTION_SEND with the text/plain type lets any app that accepts plain text appear
                // in the chooser.
                Intent myIntent = new Intent(Intent.ACTION_SEND);

                String extra = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                myIntent.setType("text/plain");
                // The link goes after the body, each followed by a space, a newline and a space.
                // For example, body "B" and link "L" give "B \n L \n ".
                shareBody = shareBody + " \n " + shareLink + " \n ";
                myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser uses txt_share_with as its title, so the user picks the target app
                // each time.
                startActivity(Intent.createChooser(myIntent, extra));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any phrase still playing, then shuts the engine down to release it. textToSpeech
        // must not be used after this point.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The null checks guard the ad fields in case they were never created.
        if (adView != null) {
            adView.destroy();
        }

        // Destroy the NativeAd
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The superclass teardown runs last, after this screen's own resources are released.
        super.onDestroy();
    }
}
