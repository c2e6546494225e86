/*
 * Shows one phrase lesson as a vertical list of 17 English and German pairs read from string
 * resources, and speaks a row's foreign text aloud when that row is tapped. onCreate wires
 * everything in order: a banner ad and a native banner ad request, the list data and then its
 * adapter, the three navigation and share controls, the speech engine, and the header and footer
 * lesson labels. The adapter reports taps back through selectedUser, and onClick routes the back,
 * share and next-lesson controls to intents. The speech engine and both ads are kept in fields so
 * that onDestroy can release them.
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
 * The activity is its own listener twice: the adapter calls selectedUser for row taps, and the
 * three views registered in onCreate call onClick.
 */
public class EnglishGermanLesson52 extends AppCompatActivity implements  AllLessonsAdapter.UserClickListener, View.OnClickListener{
    TextToSpeech textToSpeech;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * setData fills this list before preAdapter hands it to the adapter. Rows added after that
     * point would need the adapter to be told of the change before they show.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    private AdView adView;
    /**
     * Tag used for every Log call in the native ad listener.
     */
    private final String TAG = "EnglishGermanLesson52";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below. A missing id makes findViewById return
        // null, which fails at the first call on that view.
        setContentView(R.layout.activity_latin_lesson);

        // start Banner Ad code
        AudienceNetworkAds.initialize(this);
        // The Audience Network SDK is initialized just before the ad view is created. The
        // placement id comes from a string resource, and the banner is 50dp high.
        adView = new AdView(this,getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        // End Banner Ad code

        //start Native banner Ad code
        loadNativeBanner();

        // This must be assigned before prepareRecyclerView, which sets the layout manager and
        // adapter on it.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Displaying Data to recyclerview
        setData();
        // This runs after setData so that the adapter is built over a full list of 17 rows.
        prepareRecyclerView();

        // Click listeners for navigation and sharing
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share one listener, and onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Add Text-To-Speech Code
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready. If initialization fails, the engine
                // keeps its default language and rate.
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);  // German Language
                    // 1.0 is normal speed, so 0.5 reads each phrase at half speed for learners.
                    textToSpeech.setSpeechRate((float) .5);
                }
            }
        });

        // Set Top Numbers
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 52, and the footer below shows lesson 53, which matches the
        // activity that nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_52));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_52));

        // Set Bottom Numbers
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_53));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_53));
    }

    /**
     * Creates the native banner, attaches a listener, and starts an asynchronous request. Nothing
     * is shown until onAdLoaded passes the ad to inflateAd, and failures are only logged.
     */
    private void loadNativeBanner() {

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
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


        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the native ad's views inside native_banner_ad_container, fills them from the ad's
     * metadata, and registers them with the ad so the SDK can track clicks and impressions.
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
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The container is cleared first so that a repeated inflate never leaves two options
        // views. Index 0 puts the new view first.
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
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);

    }

    @Override
    public void onBackPressed() {
        // Only delegates, so the back key keeps the default behaviour.
        super.onBackPressed();
    }

    /**
     * Each row holds the English text, the German text, a fixed "Description" string and the play
     * icon, and rows appear in the order they are added. Adding an 18th pair needs both of its
     * string resources plus one more add call.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_01),getResources().getString(R.string.english_german_lesson_52_german_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_02),getResources().getString(R.string.english_german_lesson_52_german_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_03),getResources().getString(R.string.english_german_lesson_52_german_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_04),getResources().getString(R.string.english_german_lesson_52_german_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_05),getResources().getString(R.string.english_german_lesson_52_german_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_06),getResources().getString(R.string.english_german_lesson_52_german_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_07),getResources().getString(R.string.english_german_lesson_52_german_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_08),getResources().getString(R.string.english_german_lesson_52_german_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_09),getResources().getString(R.string.english_german_lesson_52_german_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_10),getResources().getString(R.string.english_german_lesson_52_german_text_10),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_11),getResources().getString(R.string.english_german_lesson_52_german_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_12),getResources().getString(R.string.english_german_lesson_52_german_text_12),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_13),getResources().getString(R.string.english_german_lesson_52_german_text_13),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_14),getResources().getString(R.string.english_german_lesson_52_german_text_14),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_15),getResources().getString(R.string.english_german_lesson_52_german_text_15),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_16),getResources().getString(R.string.english_german_lesson_52_german_text_16),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_52_english_text_17),getResources().getString(R.string.english_german_lesson_52_german_text_17),"Description",R.drawable.onclick_play_icon));
    }


    public void prepareRecyclerView(){
        // Vertical and not reversed, so pair 01 is at the top.
        LinearLayoutManager llm = new LinearLayoutManager(EnglishGermanLesson52.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(llm);
        preAdapter();
    }

    public void preAdapter(){
        // The method reference and the activity's own interface implementation both end up in
        // selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson52.this, EnglishGermanLesson52.this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The text spoken is whatever the model returns as its foreign text, not the English side.
        String speak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything still queued or playing, so tapping a second row cuts off the
        // first phrase instead of waiting for it to finish.
        textToSpeech.speak(speak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {

        // A view id that matches no case does nothing.
        switch (v.getId()){
            case R.id.backIcon: {
                // Opens the lesson list screen as a new activity.
                Intent intent = new Intent(this, EnglishGermanLessonsP3.class);
                startActivity(intent);
                break;
            }
            case R.id.shareIcon: {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                sharingIntent.setType("text/plain");
                // The body and link go on separate lines. For example, body "Learn" and link "L"
                // give "Learn \n L \n ".
                String shareScreen = shareBody + " \n " + shareLink + " \n ";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareScreen);
                // The chooser is titled with shareWith and lets the user pick the app that
                // receives the text/plain intent.
                startActivity(Intent.createChooser(sharingIntent, shareWith));
                break;
            }

            case R.id.nextLessonCard: {
                // Lesson 53 is opened as a new activity on top of this one.
                Intent intent = new Intent(this, EnglishGermanLesson53.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped first, and shutdown then releases the engine before the
        // activity is torn down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // This releases the native ad that loadNativeBanner created in onCreate.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        // The banner is released before super.onDestroy finishes tearing down the activity.
        adView.destroy();
        super.onDestroy();
    }
}
