/*
 * Runs a German lesson screen. onCreate reads thirteen English–German phrase pairs from string
 * resources into a list, which an AllLessonsAdapter shows in a vertical RecyclerView. A row tap
 * passes that row's foreign text to a TextToSpeech engine set to German. The screen adds a banner
 * ad at once and loads a native banner ad asynchronously, and the load listener calls inflateAd to
 * build and register the ad view. onClick handles navigation and sharing, and onDestroy stops
 * speech and destroys both ads.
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
 * Serves as both the adapter's UserClickListener, through selectedUser, and the
 * View.OnClickListener for the next card, back icon and share icon.
 */
public class EnglishGermanLesson39 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Rows for the adapter, added once by setData and handed to the adapter in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Set by loadNativeBanner. onAdLoaded uses it to tell the current ad from any other, and
     * onDestroy destroys it only when it is non-null.
     */
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;
    private AdView adView;
    private final String TAG =EnglishGermanLesson39.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout first, because each findViewById call in this method searches it.
        setContentView(R.layout.activity_latin_lesson);

        // Facebook Audience Network - Ads
        AudienceNetworkAds.initialize(this);
        // Banner ad for the meta_banner placement; it is added to banner_container so it is in the
        // hierarchy when loadAd runs.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        //Load Ad
        adView.loadAd();
        // Only starts the native ad request; onAdLoaded builds the ad view later.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list must be full before prepareRecyclerView creates the adapter, so setData runs
        // first.
        setData();
        prepareRecyclerView();

        CardView next;
        ImageView back,share;

        next=findViewById(R.id.nextLessonCard);
        back=findViewById(R.id.backIcon);
        share=findViewById(R.id.shareIcon);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);


        // Locale and rate are set inside onInit, so they apply only after the engine reports a
        // status other than ERROR; on ERROR, neither is set.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f speaks at half the default rate of 1.0f.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber, lessonHeading,nextLessonNumber, nextLessonHeading;
        lessonNumber = findViewById(R.id.lessonNumber);
        // The header uses the lesson 39 number and title resources. The next-lesson card uses the
        // lesson 40 resources, which match the activity the next card starts.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_39));
        lessonHeading = findViewById(R.id.lessonTitle);
        lessonHeading.setText(getResources().getString(R.string.txt_english_lesson_title_39));

        nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_40));
        nextLessonHeading = findViewById(R.id.nextLessonTitle);
        nextLessonHeading.setText(getResources().getString(R.string.txt_english_lesson_title_40));
    }
    /**
     * Builds a NativeBannerAd from meta_native_banner_ad, attaches a listener, and starts the
     * load. Success reaches inflateAd through onAdLoaded; errors, media downloads, clicks and
     * impressions are only logged.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // On failure the error message is logged and inflateAd is never called, so the native
            // ad container is left unchanged.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            // The identity check drops callbacks for any Ad other than the one currently held, and
            // drops all callbacks once the field is null.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignore ads other than the current one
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

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Clears any earlier binding with unregisterView, then inflates the ad layout into
     * native_banner_ad_container. It fills the title, social context, sponsored label and call to
     * action from the ad, and registers the view with the icon and two clickable views.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The layout was inflated with attachToRoot false, so it gets the container's layout
        // params but must be added to the container explicitly here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // AdChoices icon tied to this ad and layout; the slot is emptied before the icon goes in
        // at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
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
        // When the ad has no call to action, the button turns INVISIBLE, not GONE, so the row
        // keeps its size.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to taps; nativeAdIconView goes in as
        // the media view argument instead.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }
    /**
     * Uses the default back handling; the back icon follows a different path, through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Adds thirteen rows, in the order shown, built from the numbered lesson 39 english and german
     * string resources, the literal "Description" and the play icon drawable. Nothing clears the
     * list first, so a repeated call would duplicate all rows.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_01),getResources().getString(R.string.english_german_lesson_39_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_02),getResources().getString(R.string.english_german_lesson_39_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_03),getResources().getString(R.string.english_german_lesson_39_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_04),getResources().getString(R.string.english_german_lesson_39_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_05),getResources().getString(R.string.english_german_lesson_39_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_06),getResources().getString(R.string.english_german_lesson_39_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_07),getResources().getString(R.string.english_german_lesson_39_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_08),getResources().getString(R.string.english_german_lesson_39_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_09),getResources().getString(R.string.english_german_lesson_39_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_10),getResources().getString(R.string.english_german_lesson_39_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_11),getResources().getString(R.string.english_german_lesson_39_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_12),getResources().getString(R.string.english_german_lesson_39_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_39_english_text_13),getResources().getString(R.string.english_german_lesson_39_german_text_13), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Gives the RecyclerView a vertical, non-reversed layout manager, then attaches the adapter
     * through preAdapter.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter() {

        // this is passed as the context, and this::selectedUser as the row-tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    /**
     * Reads the tapped row's text through getTextForeign and speaks it. QUEUE_FLUSH discards the
     * current and queued utterances, so rapid taps speak only the latest row.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        String textInput = allLessonsModel.getTextForeign();
        textToSpeech.speak(textInput, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onClick(View v) {
        // Selects the action by the clicked view's id; any other id falls through without action.
        switch (v.getId()){
            case R.id.nextLessonCard:
                Intent i = new Intent(EnglishGermanLesson39.this, EnglishGermanLesson40.class);
                startActivity(i);
                break;
            case R.id.backIcon:
                // Starts EnglishGermanLessonsP3 on top of this activity rather than finishing this
                // lesson.
                Intent intent = new Intent(EnglishGermanLesson39.this, EnglishGermanLessonsP3.class);
                startActivity(intent);
                break;
            case R.id.shareIcon:
                Intent ssi = new Intent(Intent.ACTION_SEND);

                String shareItWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                ssi.setType("text/plain");
                // Builds the text as shareBody + " \n " + shareLink + " \n ". The subject uses
                // shareSub in lower case, and the text uses ShareSub.
                String ShareSub = shareBody + " \n " + shareLink + " \n ";
                ssi.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                ssi.putExtra(Intent.EXTRA_TEXT, ShareSub);
                // The plain-text send intent goes through createChooser, so the system shows an
                // app picker titled with txt_share_with.
                startActivity(Intent.createChooser(ssi, shareItWith));
                break;
        }
    }

    /**
     * Stops any speech still playing and shuts the engine down. It destroys the native ad and the
     * banner only when each is non-null, and calls super.onDestroy after all the releases.
     */
    @Override
    protected void onDestroy() {

        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
