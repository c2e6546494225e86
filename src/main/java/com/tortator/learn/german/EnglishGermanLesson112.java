/*
 * Shows lesson 112 as a vertical list of ten English–German phrase pairs, and tapping a row reads
 * its foreign-language text aloud through a German TextToSpeech engine at reduced speed. onCreate
 * loads a fixed-size banner ad and requests a native banner ad, whose listener inflates it into
 * its own container only after it has loaded. It then fills the shared list, hands it to the
 * adapter, and routes taps on the next-lesson card, back icon and share icon to onClick. onDestroy
 * releases the speech engine and both ads that onCreate created.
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
 * The activity is both the adapter's row-click listener and the click listener for the three
 * navigation views, so every tap on this screen lands in selectedUser or onClick.
 */
public class EnglishGermanLesson112 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{
    /**
     * Assigned in onCreate and configured later in its OnInitListener; onDestroy relies on it
     * being non-null when it stops and shuts it down.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData before the adapter is built; the adapter receives this same list, so
     * rows appear in the order they were added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    private AdView adView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Tag for every log line written by the native ad listener.
     */
    private final String TAG = "EnglishGermanLesson112";

    /**
     * Order matters here: setContentView must run before any findViewById, the ad SDK is
     * initialized before either ad is created, and the list is filled before the adapter is
     * attached so the first layout already shows every row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with other lesson screens, and this activity only supplies its
        // texts, list and click handling.
        setContentView(R.layout.activity_latin_lesson);

        AudienceNetworkAds.initialize(this);
        // The banner is 50dp high and takes its placement id from resources; it goes into its
        // container before loading so it can appear as soon as an ad arrives.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // This only starts the request; the native banner appears later, and only if onAdLoaded
        // accepts the result.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // The callback reads the field, which holds the engine by the time initialization reports
        // back; the German locale and half-normal rate (0.5f) are applied only when the status is
        // not ERROR, otherwise the engine keeps its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 112 while the card below announces 113; these labels must stay
        // in step with the activity that onClick opens for nextLessonCard.
        TextView textLessonNumber = findViewById(R.id.lessonNumber);
        textLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_112));
        TextView textLessonTitle = findViewById(R.id.lessonTitle);
        textLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_112));
        TextView textNextLessonNumber = findViewById(R.id.nextLessonNumber);
        textNextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_113));
        TextView textNextLessonTitle = findViewById(R.id.nextLessonTitle);
        textNextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_113));
    }

    /**
     * Creates the native banner ad and stores it in the field that onAdLoaded compares against and
     * onDestroy releases, then starts an asynchronous load whose listener handles display.
     */
    private void loadNativeBanner(){
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // A failed load is only logged, so the native banner container stays empty and the
            // rest of the screen is unaffected.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            // inflateAd is reached only from this callback, so nothing is added to the native
            // container unless a load completes for the stored ad.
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
     * Builds the visible native ad from the loaded ad's metadata and registers it for clicks and
     * impressions; the parameter shadows the field but is the same object passed in by onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson112.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflating with attachToRoot false and then calling addView attaches the view exactly
        // once while still using the container's layout parameters.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson112.this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps a single AdOptionsView in the container, placed at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button react to clicks; the icon view is passed
        // separately as the ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Defers to the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds ten English–German pairs read from string resources, each with the fixed text
     * "Description" and the same play icon; another call would append duplicate rows, which is why
     * it runs once from onCreate.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_01),
                getResources().getString(R.string.english_german_lesson_112_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_02),
                getResources().getString(R.string.english_german_lesson_112_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_03),
                getResources().getString(R.string.english_german_lesson_112_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_04),
                getResources().getString(R.string.english_german_lesson_112_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_05),
                getResources().getString(R.string.english_german_lesson_112_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_06),
                getResources().getString(R.string.english_german_lesson_112_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_07),
                getResources().getString(R.string.english_german_lesson_112_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_08),
                getResources().getString(R.string.english_german_lesson_112_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_09),
                getResources().getString(R.string.english_german_lesson_112_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_112_english_text_10),
                getResources().getString(R.string.english_german_lesson_112_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));

    }

    /**
     * Sets a vertical, non-reversed layout manager before the adapter is attached.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The method reference sends every row tap to selectedUser together with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {
        String textToSpeak = model.getTextForeign();
        // QUEUE_FLUSH drops anything still playing or queued, so tapping a new row cuts off the
        // previous phrase instead of waiting behind it.
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Any view id other than these three matches no case, and the tap does nothing.
        switch (v.getId()){
            case R.id.nextLessonCard:
                Intent lesson113 = new Intent(this, EnglishGermanLesson113.class);
                startActivity(lesson113);
                break;
            // Opens the lesson list screen; this activity is not finished, so it stays on the back
            // stack beneath it.
            case R.id.backIcon:
                Intent lessonP6 = new Intent(this, EnglishGermanLessonsP6.class);
                startActivity(lessonP6);
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);
                String title = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // With body B and link L the shared text becomes "B \n L \n ", with a space on
                // each side of every newline.
                String shareMessage = shareBody + " \n " + shareLink + " \n ";

                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // The chooser lets the user pick the receiving app and shows the localized title
                // above the list.
                startActivity(Intent.createChooser(intent, title));
                break;
        }
    }

    /**
     * Stops any speech in progress, then shuts the engine down to release it; the ads are
     * destroyed after that, and super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Destroy native banner ad
        if (nativeBannerAd != null) {
            // The native ad is destroyed here; the banner AdView is destroyed below.
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
