/*
 * Shows lesson 11 as a vertical list of eleven English–German phrase pairs and speaks the German
 * phrase of a tapped row with TextToSpeech, with a banner ad and an asynchronously loaded native
 * banner ad around it. onCreate starts both ad requests, builds the list from string resources,
 * attaches the adapter, routes the next, back and share controls to onClick, creates the speech
 * engine and fills the lesson labels. When the native ad loads, its listener calls inflateAd to
 * build and register the ad view. onDestroy stops and shuts down the speech engine and destroys
 * both ads.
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
 * Acts both as the click listener for the header views and as the UserClickListener for list rows.
 */
public class EnglishGermanLesson11 extends AppCompatActivity implements  AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Starts empty with each activity instance; setData appends to it and the adapter reads this
     * same list object.
     */
    List<AllLessonsModel> allLessonsModelList= new ArrayList<>();
    /**
     * Created in onCreate, used by selectedUser for each row tap and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    private AdView adView;
    /**
     * Held so onAdLoaded can confirm the loaded ad is this one and onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson11";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below must exist in this layout, or findViewById returns null
        // and the following call throws.
        setContentView(R.layout.activity_latin_lesson);

        // The ad SDK is initialized before the banner and native ad are created and requested.
        AudienceNetworkAds.initialize(this);

        // Instantiate an AdView view
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // Only sends the request; the native ad view is built later in the listener's onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list is filled before prepareRecyclerView attaches the adapter, so all rows show on
        // the first layout.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // The three views share one listener; onClick separates them by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // Init completes asynchronously; the language and rate are applied in onInit, not here.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status except ERROR sets German and a rate of 0.5f, half the normal 1.0.
                if(status != TextToSpeech.ERROR ){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // set Lesson text
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // Current lesson is 11 and the next-lesson card describes lesson 12, which matches the
        // activity onClick starts.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_11));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_11));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_12));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_12));

    }

    // Native Banner Ad
    private void loadNativeBanner() {

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded acts on the ad; the other callbacks just log.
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
                // Returns early if the field is null or refers to a different ad than the one
                // delivered.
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
     * The parameter shadows the field of the same name. Detaches earlier views, inflates the ad
     * layout into native_banner_ad_container, adds the AdChoices view, fills the texts from the ad
     * and registers the views for interaction.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson11.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson11.this, nativeBannerAd, nativeAdLayout);
        // Emptying the container first means the AdOptionsView ends up as its single child at
        // index 0.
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
        // An ad without a call to action hides the button with INVISIBLE, which keeps its space in
        // the row.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // nativeAdView is the registered ad view, the MediaView holds the icon, and the clickable
        // list limits clicks to the title and the button.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only calls the default back handling, which finishes the activity.
        super.onBackPressed();
    }

    /**
     * Adds eleven rows, 01 to 11, each holding the English string, the German string, a fixed
     * "Description" text and the play icon; a second call would append the same rows again.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_01), getResources().getString(R.string.english_german_lesson_11_german_text_01),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_02), getResources().getString(R.string.english_german_lesson_11_german_text_02),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_03), getResources().getString(R.string.english_german_lesson_11_german_text_03),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_04), getResources().getString(R.string.english_german_lesson_11_german_text_04),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_05), getResources().getString(R.string.english_german_lesson_11_german_text_05),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_06), getResources().getString(R.string.english_german_lesson_11_german_text_06),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_07), getResources().getString(R.string.english_german_lesson_11_german_text_07),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_08), getResources().getString(R.string.english_german_lesson_11_german_text_08),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_09), getResources().getString(R.string.english_german_lesson_11_german_text_09),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_10), getResources().getString(R.string.english_german_lesson_11_german_text_10),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_11_english_text_11), getResources().getString(R.string.english_german_lesson_11_german_text_11),"Description", R.drawable.onclick_play_icon));


    }

    /**
     * Uses a vertical, non-reversed layout, then attaches the adapter through preAdapter, so
     * setData must already have run.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);

        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // this::selectedUser is passed as the third argument, so row taps reach selectedUser
        // below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList , this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {
        // Speaks the German text only; QUEUE_FLUSH cancels speech already in progress, so a new
        // tap replaces the old phrase.
        String text = model.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; clicks from any other view fall through without action.
        switch (v.getId()){
            case R.id.nextLessonCard:
                // Opens lesson 12 while leaving this activity on the back stack.
                startActivity(new Intent(EnglishGermanLesson11.this, EnglishGermanLesson12.class));
                break;
            case R.id.backIcon:
                // The back icon starts ActivityMain as a new activity rather than finishing this
                // lesson.
                startActivity(new Intent(EnglishGermanLesson11.this, ActivityMain.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // Body and link are joined with " \n " separators, e.g. "Learn" and "L" give
                // "Learn \n L \n ".
                shareBody = shareBody + " \n " +shareLink+ " \n ";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser is shown on every share, titled with the shareWith string.
                startActivity(Intent.createChooser(intent, shareWith));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only if it is playing; shutdown runs in every case and releases the
        // engine.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The native ad is destroyed first, then the banner view, and the superclass teardown runs
        // last.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        super.onDestroy();
    }
}
