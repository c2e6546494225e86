/*
 * Shows lesson 113 as a vertical list of nine English–German phrase pairs, and tapping a row reads
 * its foreign-language text aloud through a German TextToSpeech engine at reduced speed. onCreate
 * loads a fixed-size banner ad and requests a native banner ad, whose listener inflates it into a
 * separate container only after it has loaded. The shared list is filled, given to the adapter,
 * and taps on the next-lesson card, back icon and share icon are routed to onClick. onDestroy
 * stops and releases the speech engine, then destroys both ads created in onCreate.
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
 * Acting as both listeners means row taps arrive in selectedUser and navigation taps arrive in
 * onClick, with no separate listener objects.
 */
public class EnglishGermanLesson113 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{
    /**
     * Assigned in onCreate, configured later by its init callback, and shut down in onDestroy,
     * which assumes it is non-null.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * The adapter keeps this same list, so the nine rows added by setData appear in insertion
     * order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    private AdView adView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Log tag for the native ad listener's messages.
     */
    private final String TAG = "EnglishGermanLesson113";

    /**
     * setContentView has to come before the findViewById calls, and setData has to run before
     * prepareRecyclerView, because the adapter is built from the list as it stands at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ad SDK is initialized before the banner or native ad object is constructed.
        AudienceNetworkAds.initialize(this);
        // A 50dp banner whose placement id comes from resources; it is added to its container
        // first so it can display as soon as it loads.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Starts the native request; the view appears later, only when onAdLoaded accepts the
        // result.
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
        // The callback uses the field, which holds the engine by the time it is invoked; German
        // and a 0.5f rate, half of normal, are set only when initialization did not report ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 113 while the next-lesson card names 114, matching the activity
        // that onClick starts for nextLessonCard.
        TextView textLessonNumber = findViewById(R.id.lessonNumber);
        textLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_113));
        TextView textLessonTitle = findViewById(R.id.lessonTitle);
        textLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_113));
        TextView textNextLessonNumber = findViewById(R.id.nextLessonNumber);
        textNextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_114));
        TextView textNextLessonTitle = findViewById(R.id.nextLessonTitle);
        textNextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_114));
    }

    /**
     * Stores the new NativeBannerAd in the field that onAdLoaded checks and onDestroy destroys,
     * then loads it asynchronously with the listener below.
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

            // On failure the error is only logged, and the native container stays empty.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            // Acts as the single entry point to inflateAd, so the native container is filled only
            // after the stored ad has finished loading.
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
     * Fills the ad layout from the loaded ad's fields and registers it with the SDK; the parameter
     * shadows the field but is the same instance passed by onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson113.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // attachToRoot is false during inflation so that this addView is the one place the ad view
        // is attached, still with the container's layout parameters.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson113.this, nativeBannerAd, nativeAdLayout);
        // Removing existing children first leaves exactly one AdOptionsView in the container,
        // placed at index 0.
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
        // When the ad has no call to action the button becomes INVISIBLE, which keeps its space so
        // the rest of the ad layout does not move.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Clicks are registered on the title and call-to-action button only; the MediaView is
        // handed over as the icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Uses the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends nine English–German pairs from string resources, each with the text "Description"
     * and the play icon; it runs once from onCreate, since a second call would duplicate rows.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_113_english_text_01),
                getResources().getString(R.string.english_german_lesson_113_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_113_english_text_02),
                getResources().getString(R.string.english_german_lesson_113_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_113_english_text_03),
                getResources().getString(R.string.english_german_lesson_113_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_113_english_text_04),
                getResources().getString(R.string.english_german_lesson_113_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_113_english_text_05),
                getResources().getString(R.string.english_german_lesson_113_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_113_english_text_06),
                getResources().getString(R.string.english_german_lesson_113_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_113_english_text_07),
                getResources().getString(R.string.english_german_lesson_113_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_113_english_text_08),
                getResources().getString(R.string.english_german_lesson_113_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_113_english_text_09),
                getResources().getString(R.string.english_german_lesson_113_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

    }

    /**
     * The vertical, non-reversed layout manager is set before the adapter is attached.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // Row taps reach selectedUser through this method reference, carrying the tapped row's
        // model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {
        String textToSpeak = model.getTextForeign();
        // With QUEUE_FLUSH a new tap interrupts the phrase being spoken instead of queueing after
        // it.
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three below match no case, so the tap is ignored.
        switch (v.getId()){
            case R.id.nextLessonCard:
                Intent lesson114 = new Intent(this, EnglishGermanLesson114.class);
                startActivity(lesson114);
                break;
            // Starts the lesson list screen without finishing this activity, leaving it on the
            // back stack.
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
                // A body B and link L produce "B \n L \n ", with a space on each side of every
                // newline.
                String shareMessage = shareBody + " \n " + shareLink + " \n ";

                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // The chooser shows the localized title and lets the user choose which app
                // receives the text.
                startActivity(Intent.createChooser(intent, title));
                break;
        }
    }

    /**
     * Speech is stopped if running and the engine shut down to free it, the ads are destroyed
     * next, and super.onDestroy is called last.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Destroy native banner ad
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The banner created in onCreate is destroyed here, after the native ad and before the
        // superclass teardown.
        adView.destroy();
        super.onDestroy();
    }
}
