/*
 * Shows one English–German lesson screen: a scrolling list of 56 sentence pairs, a text-to-speech
 * engine that reads a row's foreign text aloud when the row is tapped, and two ad slots, a
 * fixed-size banner and a native banner. onCreate runs everything in a fixed order: layout, banner
 * request, native banner request, list data, list wiring, click listeners, speech engine setup and
 * header text. The list, the adapter, the speech engine and the ad objects are fields shared
 * between onCreate, the row callback and onDestroy, which stops speech and frees the engine and
 * both ads. The back, share and next-lesson controls all go through one onClick switch.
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
 * Serves as both the adapter's row-tap listener and the click listener for the header controls, so
 * one instance handles every tap on this screen.
 */
public class EnglishGermanLesson08 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Set in onCreate from the layout; prepareRecyclerView and preAdapter dereference it, so they
     * must run after that lookup.
     */
    RecyclerView myRecyclerView;
    /**
     * Created in onCreate and only set to German after its init callback reports success;
     * onDestroy shuts it down, so it must not be used after that.
     */
    TextToSpeech textToSpeech;
    /**
     * Filled by setData with one entry per sentence, in resource order 01 to 56; this same list is
     * handed to the adapter in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Built by preAdapter over allLessonsModelList; a second call to preAdapter would replace it
     * with a new adapter.
     */
    AllLessonsAdapter allLessonsAdapter;

    // -------------------- Native Banner Ad Code Start --------------------
    private final String TAG = "EnglishGermanLesson08";
    /**
     * Holds the native banner most recently requested; onAdLoaded compares incoming callbacks
     * against it and onDestroy destroys it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Row inflated from native_banner_ad_layout each time an ad is shown; the ad's title, labels,
     * icon, button and choices container are looked up inside it.
     */
    private LinearLayout nativeAdView;
    /**
     * Container in the activity layout that receives the inflated native ad row; it is also passed
     * to AdOptionsView.
     */
    private NativeAdLayout nativeAdLayout;
    // -------------------- Native Banner Ad Code End --------------------

   // -------------------- Banner Ad Code Start --------------------
    private AdView adView;
    // -------------------- Banner Ad Code end --------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call comes first, and the layout must be set before any findViewById below,
        // which would return null before setContentView.
        super.onCreate(savedInstanceState);
        // This layout supplies the banner container, the native ad container, the list, the header
        // texts and the three clickable controls used below.
        setContentView(R.layout.activity_latin_lesson);
        // -------------------- Banner Ad Code Start --------------------
        AudienceNetworkAds.initialize(this);

        // The ad SDK is initialized just above, before this banner is created; the placement ID is
        // read from a string resource and the size is the fixed 50-high banner.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        // -------------------- Banner Ad Code end --------------------

        // -------------------- Native Banner Ad Code Start --------------------
        loadNativeBanner();
        // -------------------- Native Banner Ad Code End --------------------

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Data is loaded before prepareRecyclerView creates the adapter, so the list already holds
        // all 56 rows when the adapter is built.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView ivShare = findViewById(R.id.shareIcon);

        // All three controls share this activity's onClick, which tells them apart by view ID.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        // TextToSpeech is used for Text to Voice..
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as success; on ERROR neither the German
                // locale nor the slower rate is applied to the engine.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal rate of 1.0, so every sentence is spoken at half
                    // speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView tvLessonNumber = findViewById(R.id.lessonNumber);
        TextView tvLessonTitle = findViewById(R.id.lessonTitle);
        TextView tvNextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView tvNextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 8's number and title, and the next-lesson card shows lesson 9's,
        // matching the EnglishGermanLesson09 screen that onClick opens from that card.
        tvLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_8));
        tvLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_8));
        tvNextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_9));
        tvNextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_9));
    }

    // -------------------- Native Banner Ad Code Start --------------------
    private void loadNativeBanner() {
        // Create a native ad request with a unique placement ID (generate your own on the Facebook app settings).
        // Use different ID for each ad placement in your app.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Listener for the native ad events.
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // A load failure is only logged; inflateAd is never called, so the native ad container
            // stays as the layout defines it.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad this activity currently holds
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Returns early if the field is null or points at a different ad object, so a
                    // callback for any other request never inflates views into this screen.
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

            // Clicks and impressions change no app state here; these callbacks only write log
            // lines.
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
     * Called from onAdLoaded with the ad held in the field. It unregisters the ad from any earlier
     * views, inflates and attaches a fresh row, installs the choices icon, copies the ad's text
     * into the row, and finally registers the row for interaction. Each call adds one more row to
     * the container.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Looked up on each call rather than in onCreate; the field is assigned here so the
        // AdOptionsView below can be given the same container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false so the container supplies layout params without adding the view;
        // the addView on the next line does the attaching once.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing first guarantees the choices container holds only this one options view, placed
        // at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // The advertiser name fills the title view, while the social context and sponsored label
        // text come directly from the ad.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; tapping other
        // parts of the row does not trigger the ad.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Runs last, once every referenced view is inside the attached row; the row is the ad's
        // root view and the MediaView receives the ad icon.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }
    // -------------------- Native Banner Ad Code End --------------------
    // go to back activity
    @Override
    public void onBackPressed() {
        // Plain back navigation returns to the previous screen; if the activity finishes,
        // onDestroy then releases the speech engine and both ads.
        super.onBackPressed();
    }

    // set the English text, German text, description and play icon for every sentence of the lesson
    public void setData() {
        // Each row reads the English and German string resources with the same two-digit suffix,
        // for example english_text_01 with german_text_01; the third argument is the literal text
        // Description and the icon is the same play drawable for every row. The list is never
        // cleared, so calling setData twice would append 56 duplicate rows.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_01), getResources().getString(R.string.english_german_lesson_8_german_text_01), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_02), getResources().getString(R.string.english_german_lesson_8_german_text_02), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_03), getResources().getString(R.string.english_german_lesson_8_german_text_03), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_04), getResources().getString(R.string.english_german_lesson_8_german_text_04), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_05), getResources().getString(R.string.english_german_lesson_8_german_text_05), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_06), getResources().getString(R.string.english_german_lesson_8_german_text_06), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_07), getResources().getString(R.string.english_german_lesson_8_german_text_07), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_08), getResources().getString(R.string.english_german_lesson_8_german_text_08), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_09), getResources().getString(R.string.english_german_lesson_8_german_text_09), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_10), getResources().getString(R.string.english_german_lesson_8_german_text_10), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_11), getResources().getString(R.string.english_german_lesson_8_german_text_11), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_12), getResources().getString(R.string.english_german_lesson_8_german_text_12), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_13), getResources().getString(R.string.english_german_lesson_8_german_text_13), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_14), getResources().getString(R.string.english_german_lesson_8_german_text_14), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_15), getResources().getString(R.string.english_german_lesson_8_german_text_15), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_16), getResources().getString(R.string.english_german_lesson_8_german_text_16), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_17), getResources().getString(R.string.english_german_lesson_8_german_text_17), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_18), getResources().getString(R.string.english_german_lesson_8_german_text_18), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_19), getResources().getString(R.string.english_german_lesson_8_german_text_19), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_20), getResources().getString(R.string.english_german_lesson_8_german_text_20), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_21), getResources().getString(R.string.english_german_lesson_8_german_text_21), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_22), getResources().getString(R.string.english_german_lesson_8_german_text_22), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_23), getResources().getString(R.string.english_german_lesson_8_german_text_23), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_24), getResources().getString(R.string.english_german_lesson_8_german_text_24), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_25), getResources().getString(R.string.english_german_lesson_8_german_text_25), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_26), getResources().getString(R.string.english_german_lesson_8_german_text_26), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_27), getResources().getString(R.string.english_german_lesson_8_german_text_27), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_28), getResources().getString(R.string.english_german_lesson_8_german_text_28), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_29), getResources().getString(R.string.english_german_lesson_8_german_text_29), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_30), getResources().getString(R.string.english_german_lesson_8_german_text_30), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_31), getResources().getString(R.string.english_german_lesson_8_german_text_31), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_32), getResources().getString(R.string.english_german_lesson_8_german_text_32), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_33), getResources().getString(R.string.english_german_lesson_8_german_text_33), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_34), getResources().getString(R.string.english_german_lesson_8_german_text_34), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_35), getResources().getString(R.string.english_german_lesson_8_german_text_35), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_36), getResources().getString(R.string.english_german_lesson_8_german_text_36), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_37), getResources().getString(R.string.english_german_lesson_8_german_text_37), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_38), getResources().getString(R.string.english_german_lesson_8_german_text_38), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_39), getResources().getString(R.string.english_german_lesson_8_german_text_39), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_40), getResources().getString(R.string.english_german_lesson_8_german_text_40), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_41), getResources().getString(R.string.english_german_lesson_8_german_text_41), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_42), getResources().getString(R.string.english_german_lesson_8_german_text_42), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_43), getResources().getString(R.string.english_german_lesson_8_german_text_43), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_44), getResources().getString(R.string.english_german_lesson_8_german_text_44), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_45), getResources().getString(R.string.english_german_lesson_8_german_text_45), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_46), getResources().getString(R.string.english_german_lesson_8_german_text_46), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_47), getResources().getString(R.string.english_german_lesson_8_german_text_47), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_48), getResources().getString(R.string.english_german_lesson_8_german_text_48), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_49), getResources().getString(R.string.english_german_lesson_8_german_text_49), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_50), getResources().getString(R.string.english_german_lesson_8_german_text_50), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_51), getResources().getString(R.string.english_german_lesson_8_german_text_51), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_52), getResources().getString(R.string.english_german_lesson_8_german_text_52), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_53), getResources().getString(R.string.english_german_lesson_8_german_text_53), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_54), getResources().getString(R.string.english_german_lesson_8_german_text_54), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_55), getResources().getString(R.string.english_german_lesson_8_german_text_55), "Description",  R.drawable.onclick_play_icon));
        // Row 56 is the last; the number of rows the list shows equals the number of add calls in
        // this method.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_8_english_text_56), getResources().getString(R.string.english_german_lesson_8_german_text_56), "Description",  R.drawable.onclick_play_icon));
    }

    // Recycler view used here...
    public void prepareRecyclerView() {
        // Vertical and not reversed, so row 01 sits at the top and the list scrolls downward in
        // resource order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        // The layout manager is set before the adapter is attached; preAdapter is only called from
        // here.
        preAdapter();
    }

    public void preAdapter() {
        // this::selectedUser is passed as the row-tap listener, so each tapped row's model is
        // routed back to selectedUser on this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The spoken text is the model's foreign-language text, not its English text, matching the
        // German locale set on the engine.
        String text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any speech still playing or queued, so tapping a new row cuts off the
        // previous sentence instead of waiting for it; null passes no extra speech parameters.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view's ID; an ID not listed in any case falls through the
        // switch with no action.
        switch (v.getId()) {
            case R.id.backIcon:
                // Opens ActivityMain as a new screen; this activity is not finished here, so it
                // stays in the back stack beneath it.
                intent = new Intent(EnglishGermanLesson08.this, ActivityMain.class);
                startActivity(intent);
                break;
            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String playStoreLink = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // The shared text is the body, a space, a newline, a space, the link, then a
                // space, a newline and a space.
                shareBody = shareBody + " \n " + playStoreLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser shows an app picker titled with the shareWith text, so the user
                // picks the target app for the plain-text send intent.
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;
            case R.id.nextLessonCard:
                // Opens the lesson 9 screen whose number and title the next-lesson card shows;
                // this activity also stays in the back stack.
                intent = new Intent(EnglishGermanLesson08.this, EnglishGermanLesson09.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // TextToSpeech Stop when destroy
        if (textToSpeech.isSpeaking()) {
            // Speech in progress is stopped before shutdown releases the engine, so a sentence
            // does not keep playing after the screen is gone.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // -------------------- Native Banner Ad Code Start --------------------
        if (nativeBannerAd != null) {
            // Both ads are null-checked before destroy, then super.onDestroy runs last after every
            // resource this activity created has been released.
            nativeBannerAd.destroy();
        }
        // -------------------- Native Banner Ad Code End --------------------
        // -------------------- Banner Ad Code Start --------------------
        if (adView != null) {
            adView.destroy();
        }
        // -------------------- Banner Ad Code end --------------------
        super.onDestroy();
    }
}
