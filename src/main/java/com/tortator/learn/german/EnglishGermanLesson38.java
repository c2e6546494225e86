/*
 * Shows one German lesson screen: onCreate loads thirteen English–German phrase pairs from string
 * resources into a list and hands it to an AllLessonsAdapter in a vertical RecyclerView. Tapping a
 * row speaks that row's foreign text through a TextToSpeech engine set to German. The screen also
 * adds a banner ad to banner_container and starts loading a native banner ad; that load is
 * asynchronous, and its listener calls inflateAd to build the ad view once the ad arrives. The
 * next card, back icon and share icon all go through onClick. onDestroy releases the speech engine
 * and both ads, and it relies on onCreate having set their fields.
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
 * One instance handles all input on the screen: it is the adapter's row-tap listener through
 * selectedUser, and the click listener for the three navigation views through onClick.
 */
public class EnglishGermanLesson38 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Holds the rows that back the adapter; setData fills it once, and preAdapter passes it to the
     * adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * The native ad most recently created by loadNativeBanner; onAdLoaded compares each incoming
     * ad against it, and onDestroy destroys it if it is set.
     */
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;
    private AdView adView;
    private final String TAG =EnglishGermanLesson38.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any findViewById call below, or those lookups find
        // no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Facebook Audience Network - Ads
        AudienceNetworkAds.initialize(this);
        // Banner ad keyed by the meta_banner string resource; it is placed in banner_container
        // before loadAd so the loaded ad has a place to render.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        //Load Ad
        adView.loadAd();
        // Returns right after starting the request; the native ad appears later, when the
        // listener's onAdLoaded fires.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView so the list already holds all thirteen rows
        // when preAdapter builds the adapter.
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


        // The German locale and slower rate are applied only inside onInit, so they take effect
        // once the engine reports its status. If the status is ERROR, neither setting is made.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal rate of 1.0f.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber, lessonHeading,nextLessonNumber, nextLessonHeading;
        lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 38's number and title. The next-lesson card below shows lesson
        // 39, which matches the activity that onClick opens from that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_38));
        lessonHeading = findViewById(R.id.lessonTitle);
        lessonHeading.setText(getResources().getString(R.string.txt_english_lesson_title_38));

        nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_39));
        nextLessonHeading = findViewById(R.id.nextLessonTitle);
        nextLessonHeading.setText(getResources().getString(R.string.txt_english_lesson_title_39));
    }
    /**
     * Creates the native banner ad from the meta_native_banner_ad resource and attaches a
     * listener, then starts the load. Of the listener's callbacks, only onAdLoaded changes the
     * screen; the others just log.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // A failed load is only logged, so inflateAd never runs and the native ad container
            // stays as the layout defines it.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            // Only the ad this activity last created is inflated. A callback for any other Ad
            // object, or one that arrives while the field is null, returns before inflateAd.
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
     * Unregisters any earlier view binding on the ad, then inflates native_banner_ad_layout and
     * adds it to native_banner_ad_container. It fills the view's text from the ad's metadata and
     * registers the view so the ad SDK handles clicks on it.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // inflate was called with attachToRoot false, which takes layout params from the container
        // without attaching; the view is attached here instead.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // AdChoices icon for this ad; removeAllViews empties the slot first, then the icon is
        // inserted at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the icon view
        // is passed separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }
    /**
     * Uses the default back handling, which differs from the back icon: in onClick that icon
     * starts EnglishGermanLessonsP3 instead.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Appends thirteen rows in display order. Each row is built from the numbered lesson 38
     * english and german string resources, the literal "Description" and the play icon drawable.
     * The list is never cleared here, so a second call would add the same rows again.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_01),getResources().getString(R.string.english_german_lesson_38_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_02),getResources().getString(R.string.english_german_lesson_38_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_03),getResources().getString(R.string.english_german_lesson_38_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_04),getResources().getString(R.string.english_german_lesson_38_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_05),getResources().getString(R.string.english_german_lesson_38_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_06),getResources().getString(R.string.english_german_lesson_38_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_07),getResources().getString(R.string.english_german_lesson_38_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_08),getResources().getString(R.string.english_german_lesson_38_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_09),getResources().getString(R.string.english_german_lesson_38_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_10),getResources().getString(R.string.english_german_lesson_38_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_11),getResources().getString(R.string.english_german_lesson_38_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_12),getResources().getString(R.string.english_german_lesson_38_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_38_english_text_13),getResources().getString(R.string.english_german_lesson_38_german_text_13), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Sets a vertical, non-reversed layout manager before preAdapter attaches the adapter.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter() {

        // The activity is passed both as the context and, through this::selectedUser, as the
        // row-tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    /**
     * Speaks whatever getTextForeign returns for the tapped row. QUEUE_FLUSH drops any utterance
     * still playing or queued, so a new tap cuts off the previous phrase.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        String textInput = allLessonsModel.getTextForeign();
        textToSpeech.speak(textInput, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; an id matching no case does nothing.
        switch (v.getId()){
            case R.id.nextLessonCard:
                Intent i = new Intent(EnglishGermanLesson38.this, EnglishGermanLesson39.class);
                startActivity(i);
                break;
            case R.id.backIcon:
                // Opens EnglishGermanLessonsP3 as a new activity on top of this one; this activity
                // is not finished.
                Intent intent = new Intent(EnglishGermanLesson38.this, EnglishGermanLessonsP3.class);
                startActivity(intent);
                break;
            case R.id.shareIcon:
                Intent ssi = new Intent(Intent.ACTION_SEND);

                String shareItWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                ssi.setType("text/plain");
                // The message text is shareBody and shareLink, each followed by " \n ". shareSub,
                // in lower case, becomes the subject, and ShareSub becomes the text.
                String ShareSub = shareBody + " \n " + shareLink + " \n ";
                ssi.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                ssi.putExtra(Intent.EXTRA_TEXT, ShareSub);
                // createChooser shows the system app picker, titled with txt_share_with, for the
                // plain-text intent.
                startActivity(Intent.createChooser(ssi, shareItWith));
                break;
        }
    }

    /**
     * Stops any utterance in progress, then shuts down the engine to release it. It then destroys
     * the native ad if one was created, and the banner. super.onDestroy runs last, after all the
     * releases.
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
        adView.destroy();
        super.onDestroy();
    }
}
