/*
 * An Android lesson screen that lists 23 English–German phrase pairs and reads a row aloud in
 * German when it is tapped. onCreate loads a Meta banner ad and starts a native banner load. It
 * fills allLessonsModelList from string resources, binds that list to a vertical RecyclerView and
 * starts a German text-to-speech engine. The adapter gets selectedUser as its row callback. One
 * onClick handles the back, next-lesson and share views. onDestroy releases the speech engine and
 * both ads before the superclass teardown.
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
 * Serves as its own click listener for the three header views and as the adapter's row listener,
 * so the fields below are set up in onCreate and then read from those later callbacks.
 */
public class EnglishGermanLesson16 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    private AdView adView;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * setData only appends to this list, so each call adds 23 more rows; onCreate calls it once,
     * before the adapter is built.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Built in onCreate; German and the slower rate are applied only inside its asynchronous
     * onInit callback, after the constructor returns.
     */
    TextToSpeech textToSpeech;

    /**
     * Kept in a field so onAdLoaded can check that a callback belongs to the current request and
     * so onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Both layout fields are set only in inflateAd, which runs after a native ad loads.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson16";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Meta  Audience Network
        AudienceNetworkAds.initialize(this);
        // The banner is built after the SDK initialize call, then attached to its container before
        // loadAd is requested.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Loading Ads
        loadNativeBanner();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list must be filled before prepareRecyclerView builds the adapter, or the first
        // layout pass would show no rows.
        setData();
        prepareRecyclerView();

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Text To Speak
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On ERROR the engine keeps its defaults, so later speak calls get no German
                // locale or slower rate.
                if (status != TextToSpeech.ERROR){

                    //to Select Language
                    textToSpeech.setLanguage(Locale.GERMAN);

                    //to Adjust Speed
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 16 and the next card shows lesson 17, which matches the
        // EnglishGermanLesson17 screen that onClick opens for that card.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_16));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_16));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_17));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_17));
    }

    /**
     * Creates the native banner from its placement string, attaches a listener that mostly logs,
     * and requests the ad. Only onAdLoaded acts, by handing the ad to inflateAd.
     */
    private void loadNativeBanner()
    {
        // Load Native ads
        nativeBannerAd = new NativeBannerAd(EnglishGermanLesson16.this, this.getResources().getString(R.string.meta_native_banner_ad));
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
                // Compares by identity, so a callback for an ad other than the one held in the
                // field, or one arriving after the field became null, is ignored.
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
     * The parameter shadows the field of the same name, and every call in this method uses the
     * parameter.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson16.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson16.this, nativeBannerAd, nativeAdLayout);
        // Clearing first leaves exactly one options view in the container, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeIconView, clickableViews);
    }

    /**
     * Only delegates, so back behaves as the default activity back action.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each row is built from an English string, a German string with the same number (01 to 23),
     * the literal "Description" and the play icon. Rows appear in the order they are added here.
     */
    public void setData() {


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_01), getResources().getString(R.string.english_german_lesson_16_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_02), getResources().getString(R.string.english_german_lesson_16_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_03), getResources().getString(R.string.english_german_lesson_16_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_04), getResources().getString(R.string.english_german_lesson_16_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_05), getResources().getString(R.string.english_german_lesson_16_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_06), getResources().getString(R.string.english_german_lesson_16_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_07), getResources().getString(R.string.english_german_lesson_16_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_08), getResources().getString(R.string.english_german_lesson_16_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_09), getResources().getString(R.string.english_german_lesson_16_german_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_10), getResources().getString(R.string.english_german_lesson_16_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_11), getResources().getString(R.string.english_german_lesson_16_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_12), getResources().getString(R.string.english_german_lesson_16_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_13), getResources().getString(R.string.english_german_lesson_16_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_14), getResources().getString(R.string.english_german_lesson_16_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_15), getResources().getString(R.string.english_german_lesson_16_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_16), getResources().getString(R.string.english_german_lesson_16_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_17), getResources().getString(R.string.english_german_lesson_16_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_18), getResources().getString(R.string.english_german_lesson_16_german_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_19), getResources().getString(R.string.english_german_lesson_16_german_text_19), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_20), getResources().getString(R.string.english_german_lesson_16_german_text_20), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_21), getResources().getString(R.string.english_german_lesson_16_german_text_21), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_22), getResources().getString(R.string.english_german_lesson_16_german_text_22), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_16_english_text_23), getResources().getString(R.string.english_german_lesson_16_german_text_23), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * A vertical, non-reversed layout puts row 01 at the top.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(myLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes the filled list, this activity and a method reference to selectedUser, which the
        // adapter calls when a row is chosen.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        //  Converting From Text To Speech
        String word = allLessonsModel.getTextForeign();

        // QUEUE_FLUSH drops anything playing or queued, so quick taps on several rows play only
        // the latest one.
        textToSpeech.speak(word,TextToSpeech.QUEUE_FLUSH,null);


    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; a view with any other id does nothing.
        int id = view.getId();
        if (id == R.id.backIcon) {
            // Opens ActivityMain with a plain intent and no flags, and this activity is not
            // finished.
            startActivity(new Intent(EnglishGermanLesson16.this, ActivityMain.class));
        } else if (id == R.id.nextLessonCard) {
            startActivity(new Intent(EnglishGermanLesson16.this, EnglishGermanLesson17.class));
        } else if (id == R.id.shareIcon) {

            Intent sendIntent = new Intent();

            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);

            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            // Joins body and link with spaced newlines; for body "B" and link "L" the text is "B
            // \n L \n ".
            String mul = ""+shareBody+" \n "+shareLink+" \n ";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sendIntent.putExtra(Intent.EXTRA_TEXT, mul);
            // The chooser lists apps that handle plain-text ACTION_SEND and uses shareWith as its
            // title.
            startActivity(Intent.createChooser(sendIntent, shareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // Making sure to Stop Any Speaking when Activity is ended
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Destroy Ads of Meta
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The superclass teardown runs last, after the speech engine and ads are released.
        super.onDestroy();
    }
}
