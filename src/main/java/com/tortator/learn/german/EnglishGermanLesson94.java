/*
 * Shows lesson 94 as a scrolling list of English and German phrase pairs and speaks a row's
 * foreign text aloud in German when that row is tapped. onCreate sets up everything in a fixed
 * order: the banner ad, an asynchronous native banner ad request, the phrase list and its adapter,
 * the click listeners, the text-to-speech engine and the lesson titles. The native ad is only
 * drawn when its listener's onAdLoaded callback passes the ad to inflateAd. The phrase list is
 * filled by setData and then handed to the adapter, which calls selectedUser on taps. onDestroy
 * releases the speech engine and both ads.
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
 * Implements the adapter's click interface so row taps reach selectedUser, and
 * View.OnClickListener so one onClick handles the next-lesson card, back icon and share icon.
 */
public class EnglishGermanLesson94 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;

    TextToSpeech textToSpeech;
    /**
     * Filled once by setData and shared by reference with the adapter; setData only appends, so
     * calling it a second time would duplicate every row.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Holds the current native ad request; onAdLoaded compares the delivered ad against this
     * field, and onDestroy destroys it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson94";
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        //Banner Ad
        AudienceNetworkAds.initialize(this);
        // Built only after the Audience Network SDK is initialized on the line above; the
        // placement ID comes from string resources and the height is fixed at 50dp.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Loads asynchronously with no listener attached, so a failed banner load leaves the
        // container empty without any log.
        adView.loadAd();

        //Native Ad
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before the adapter is created, so the first layout already shows all
        // 14 rows.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        //Set OnClick Listener
        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        //Instantiate TTS
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Only a successful init sets German and a rate of 0.5, which is half the normal
                // speaking speed; on ERROR the engine is left with its defaults.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        //Set Lesson & Next Lesson Title & Number
        TextView textLesNumber = findViewById(R.id.lessonNumber);
        TextView textLesTitle = findViewById(R.id.lessonTitle);
        TextView textNextLessNumber = findViewById(R.id.nextLessonNumber);
        TextView textNextLessTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 94 and the footer card shows lesson 95, which matches the
        // Activity that onClick opens for that card.
        textLesNumber.setText(getResources().getString(R.string.txt_english_lesson_number_94));
        textLesTitle.setText(getResources().getString(R.string.txt_english_lesson_title_94));
        textNextLessNumber.setText(getResources().getString(R.string.txt_english_lesson_number_95));
        textNextLessTitle.setText(getResources().getString(R.string.txt_english_lesson_title_95));
    }

    /*************************************************************** Native Ad *************************************************************************************/

    private void loadNativeBanner() {

        // The placement ID is read from string resources; the field is assigned before the
        // listener exists, so the identity check in onAdLoaded can compare against it.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError( Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only inflate the ad that is currently requested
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
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Builds the ad's view from native_banner_ad_layout inside native_banner_ad_container, fills
     * in the ad's text fields, and registers the view so the SDK can track clicks and impressions.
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
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson94.this, nativeBannerAd, nativeAdLayout);
        // Emptied first so the choices container never holds more than one AdOptionsView, which is
        // inserted at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView  = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction( nativeAdView, nativeAdIconView, clickableViews);
    }

    /************************************************************ Back Button Pressed *********************************************************************************/

    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, returning to whatever Activity is below on the stack,
        // unlike the back icon, which starts a new lessons list screen.
        super.onBackPressed();
    }

    /********************************************************** RecyclerView Adapter **********************************************************************************/

    public void setData() {

        // Adds 14 rows in display order; each row pairs the English and German strings of the same
        // index with the literal "Description" and the same play icon.
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_01),
                        getResources().getString(R.string.english_german_lesson_94_german_text_01),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_02),
                        getResources().getString(R.string.english_german_lesson_94_german_text_02),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_03),
                        getResources().getString(R.string.english_german_lesson_94_german_text_03),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_04),
                        getResources().getString(R.string.english_german_lesson_94_german_text_04),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_05),
                        getResources().getString(R.string.english_german_lesson_94_german_text_05),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_06),
                        getResources().getString(R.string.english_german_lesson_94_german_text_06),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_07),
                        getResources().getString(R.string.english_german_lesson_94_german_text_07),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_08),
                        getResources().getString(R.string.english_german_lesson_94_german_text_08),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_09),
                        getResources().getString(R.string.english_german_lesson_94_german_text_09),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_10),
                        getResources().getString(R.string.english_german_lesson_94_german_text_10),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_11),
                        getResources().getString(R.string.english_german_lesson_94_german_text_11),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_12),
                        getResources().getString(R.string.english_german_lesson_94_german_text_12),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_13),
                        getResources().getString(R.string.english_german_lesson_94_german_text_13),
                        "Description",
                        R.drawable.onclick_play_icon));
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_94_english_text_14),
                        getResources().getString(R.string.english_german_lesson_94_german_text_14),
                        "Description",
                        R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {

        // Vertical and not reversed, so text_01 appears at the top and text_14 at the bottom.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        preAdapter();

    }

    public void preAdapter() {
        // The method reference sends each row tap to selectedUser; the list passed here is the
        // same instance that setData filled.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {

        String textForeign = model.getTextForeign();

        // QUEUE_FLUSH drops any phrase still playing, so a new tap interrupts the previous one
        // instead of queuing behind it.
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID; any other ID falls through to the default case and
        // does nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Starts lesson 95 without finishing this Activity, so the system back action
                // returns here.
                Intent intent1 = new Intent(EnglishGermanLesson94.this, EnglishGermanLesson95.class);
                startActivity(intent1);
                break;
            case R.id.backIcon:
                // Opens the lessons list as a new Activity instead of finishing this one, so this
                // lesson stays on the back stack.
                Intent intent2 = new Intent(EnglishGermanLesson94.this, EnglishGermanLessonsP5.class);
                startActivity(intent2);
                break;
            case R.id.shareIcon:

                //Share with String
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String share = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                sharingIntent.setType("text/plain");
                // Joins the body and the link with spaced line breaks; for example, body "X" and
                // link "Y" become "X \n Y \n ".
                shareBody = shareBody + " \n " + shareLink + " \n ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Shows the system chooser titled with the txt_share_with string, so the user
                // picks the app that receives the plain-text share.
                startActivity(Intent.createChooser(sharingIntent, share));
                break;
            default:
                break;
        }
    }

    /*********************************************************** OnDestroy Method***************************************************************************************/

    @Override
    protected void onDestroy() {

        // Any speech still playing is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Both ads are destroyed only when they exist, since each field is assigned during
        // onCreate and may still be null.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass is called last, after the speech engine and both ads have been released.
        super.onDestroy();

    }
}
