/*
 * Shows the English–German lesson 105 screen with ten phrase pairs from string resources, a 50 dp
 * Audience Network banner, a native banner ad, and controls for lesson 106, the lesson index and
 * sharing. onCreate requests both ads, fills the list through setData, binds it in
 * prepareRecyclerView and preAdapter, registers the click listeners and starts a TextToSpeech
 * engine. A row tap reaches selectedUser, which speaks the row's foreign text with the German
 * locale. The native ad loads asynchronously, and inflateAd runs only for the ad still held in the
 * field. onDestroy stops speech, shuts the engine down and destroys both ads.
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
 * Acts both as the adapter's row callback and as the click handler for the three header and footer
 * controls; onCreate builds all the state below for each instance.
 */
public class EnglishGermanLesson105 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Rows in display order, appended by setData before the adapter is created.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Its German locale and half speed are applied only once initialisation succeeds; onDestroy
     * shuts it down.
     */
    TextToSpeech textToSpeech;
    private AdView adView;

    //========================META ADS NATIVE BANNER=========================START
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Log tag for the native ad callbacks.
     */
    private final String TAG = EnglishGermanLesson105.class.getSimpleName();

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the view lookups below, since they search this layout.
        setContentView(R.layout.activity_latin_lesson);

        //-------------------MetaAd--------------Start
        AudienceNetworkAds.initialize(this);
        // The ad SDK is initialised first, then a banner of fixed 50 dp height is created with the
        // ad unit id from resources.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        //-------------------MetaAd--------------Finish

        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The ten rows are added before the adapter exists; repeated calls would append another
        // copy of each.
        setData();
        prepareRecyclerView();
        CardView nextLessonCardView = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // One onClick serves all three views and switches on their ids.
        nextLessonCardView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The callback arrives after initialisation finishes; if the status is ERROR, neither the
        // locale nor the 0.5f rate, half the normal rate of 1.0, is set.
        textToSpeech = new TextToSpeech(getApplicationContext(), i -> {
            if (i != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // Shows lesson 105 in the header and lesson 106 on the next card, matching the activity
        // onClick starts from that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_105));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_105));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_106));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_106));
    }

    //-----------------------------FbNativeBannerStart
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded touches the UI; the other callbacks log and return.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The request uses the field's ad object, so any other ad, or a null field, is
                // ignored before anything is inflated.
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
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Takes the field's own ad as its argument. It inflates the ad layout unattached, adds it to
     * the container, puts a single options view in first position, copies the advertiser text and
     * call to action, then registers the title and button as the clickable areas.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflation did not attach the view, so adding it here is what makes it visible in the
        // container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Removing any old child keeps one AdOptionsView at index 0.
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
        // An ad without a call to action hides the button but keeps its space, since INVISIBLE
        // still takes part in layout.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Taps on the social context or sponsored label do nothing; only the title and button are
        // registered.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The MediaView receives the ad icon, and the whole inflated view is tracked for
        // impressions.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }
    //-----------------------------FbNativeBannerFinish

    @Override
    public void onBackPressed() {
        // Adds nothing to the default behaviour, which finishes the activity.
        super.onBackPressed();
    }

    //----------------------------- for recycler view -------------------start
    public void setData() {

        // ** 1
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_01),
                getResources().getString(R.string.english_german_lesson_105_german_text_01),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **2
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_02),
                getResources().getString(R.string.english_german_lesson_105_german_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **3
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_03),
                getResources().getString(R.string.english_german_lesson_105_german_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **4
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_04),
                getResources().getString(R.string.english_german_lesson_105_german_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **5
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_05),
                getResources().getString(R.string.english_german_lesson_105_german_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **6
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_06),
                getResources().getString(R.string.english_german_lesson_105_german_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **7
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_07),
                getResources().getString(R.string.english_german_lesson_105_german_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **8
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_08),
                getResources().getString(R.string.english_german_lesson_105_german_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **9
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_09),
                getResources().getString(R.string.english_german_lesson_105_german_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **10
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_105_english_text_10),
                getResources().getString(R.string.english_german_lesson_105_german_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));
    }
    //....................Setting recyclerView

    public void prepareRecyclerView() {
        // Rows run top to bottom in list order, and the manager is in place before the adapter is
        // set.
        LinearLayoutManager layoutManager = new LinearLayoutManager(EnglishGermanLesson105.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity is the context, and a reference to selectedUser is the callback for row
        // taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson105.this, EnglishGermanLesson105.this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    //................Speaker Button due to every text

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // Speaks the row's foreign text. QUEUE_FLUSH discards earlier speech, so a second tap
        // interrupts the first phrase instead of waiting for it to finish.
        String textToSaid = allLessonsModel.getTextForeign();
        textToSpeech.speak(textToSaid, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {

        // An id with no case here is ignored.
        switch (v.getId())
        {
            case R.id.nextLessonCard:
                // Opens lesson 106 on top of this one, and this activity is not finished.
                startActivity(new Intent(this, EnglishGermanLesson106.class));
                break;

            case R.id.backIcon:
                // Opens the lesson index as a new activity instead of going back.
                startActivity(new Intent(this, EnglishGermanLessonsP6.class));
                break;

            case R.id.shareIcon:
                Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                String shareChooserTitle = getResources().getString(R.string.txt_share_with);
                String shareSubBody = getResources().getString(R.string.txt_share_body);
                String shareSubTitle = getResources().getString(R.string.txt_share_sub);
                String shareSubLink = getResources().getString(R.string.txt_share_link);
                txtIntent.setType("text/plain");
                // With body B and link L, EXTRA_TEXT becomes "B \n L \n ".
                shareSubBody = shareSubBody + " \n " + shareSubLink + " \n ";
                txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubTitle);
                txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareSubBody);
                // The system chooser, titled from txt_share_with, lets the user pick the app that
                // receives the plain-text share.
                startActivity(Intent.createChooser(txtIntent, shareChooserTitle));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops only if speaking, then shuts down. The native ad is destroyed before super.onDestroy().
        if(textToSpeech.isSpeaking())
        {
            // Interrupts any phrase still playing before the engine is released.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeBannerAd != null) {
            // Releases the native ad only if it was created.
            nativeBannerAd.destroy();
        }
        // Unlike the native ad, the banner is destroyed without a null check; onCreate assigns it
        // right after setContentView, before any other setup.
        adView.destroy();
        super.onDestroy();
    }
}
