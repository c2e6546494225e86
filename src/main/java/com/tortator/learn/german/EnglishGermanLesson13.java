/*
 * Displays a scrollable list of nineteen English and German text pairs read from string resources,
 * and speaks a row's foreign text aloud in German when that row is tapped. onCreate builds a
 * banner ad, starts an asynchronous native banner ad load, fills the list, hands it to a
 * RecyclerView adapter and wires three clickable views. Row taps reach selectedUser through the
 * adapter callback, which uses the TextToSpeech engine created in onCreate. The native ad listener
 * calls inflateAd only after the ad arrives. onDestroy stops and shuts down the speech engine and
 * destroys both ads.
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
 * Acts as its own click handler twice over: as UserClickListener it receives row taps from the
 * adapter, and as View.OnClickListener it handles the next-lesson card, back icon and share icon
 * by view id.
 */
public class EnglishGermanLesson13 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Created at construction so setData can append to it directly; the adapter is later given
     * this same list object.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned in onCreate and used by selectedUser and onDestroy, so both depend on onCreate
     * having run first.
     */
    TextToSpeech textToSpeech;

    private LinearLayout nativeAdView;
    private AdView adView;
    /**
     * Held in a field so the load listener can check that a loaded ad is the current one, and so
     * onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Log tag taken from the class's simple name, shared by every native ad log call.
     */
    private final String TAG =EnglishGermanLesson13.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below, since those views only exist once this
        // layout is set.
        setContentView(R.layout.activity_latin_lesson);


        // The Audience Network SDK is initialized before any ad object is created or loaded.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is attached to its container before loadAd, so the ad appears in place as
        // soon as it has loaded.
        adContainer.addView(adView);
        adView.loadAd();


        // Starts the native ad request without waiting for it; the rest of onCreate runs while the
        // ad loads.
        loadNativeBanner();
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData fills allLessonsModelList before prepareRecyclerView hands that list to the
        // adapter.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard  = findViewById(R.id.nextLessonCard);
        ImageView backIcon  = findViewById(R.id.backIcon);
        ImageView shareIcon  = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine is built on the application context, and the callback configures it only when
        // initialization did not report ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status!=TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the normal speaking rate of 1.0, which slows down each
                    // spoken phrase.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_13));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_13));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        // The footer shows the title of lesson 14, matching the activity that the nextLessonCard
        // click opens.
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_14));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_14));


    }

    /**
     * Creates the native banner ad, attaches a listener and starts loading; the listener's
     * onAdLoaded is the only path into inflateAd.
     */
    private void loadNativeBanner() {

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Logged at error level even though it reports success, so it shows up under error
                // filters.
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");

                // Ignores a load callback for any ad other than the one currently held in
                // nativeBannerAd, and does nothing if that field is null.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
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

        // The listener is passed through the load config, so it applies to this load request only.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the native ad's views from the loaded ad's metadata and registers them with the ad.
     * Each call inflates and appends a fresh layout to the container.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Detaches any views left from an earlier registration before new ones are registered
        // below.
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson13.this);
        // Add the Ad view into the ad container.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false and then added explicitly, so the returned view is the
        // LinearLayout itself and can be cast.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson13.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first keeps a single AdChoices icon, placed at index 0.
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
        // INVISIBLE rather than GONE, so the button keeps its space and the row layout does not
        // shift when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view is passed as the media view; only the title and call-to-action button
        // listed in clickableViews respond to clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Appends nineteen models, numbered 01 to 19, in the order they appear in the list. Each row
     * uses the literal "Description" and the same play icon. The list is only appended to, so
     * calling this again would add duplicate rows.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_01)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_01)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_02)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_02)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_03)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_03)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_04)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_04)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_05)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_05)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_06)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_06)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_07)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_07)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_08)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_08)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_09)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_09)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_10)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_10)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_11)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_11)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_12)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_12)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_13)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_13)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_14)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_14)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_15)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_15)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_16)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_16)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_17)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_17)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_18)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_18)
                ,"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_13_english_text_19)
                ,getResources().getString(R.string.english_german_lesson_13_german_text_19)
                ,"Description",R.drawable.onclick_play_icon));


    }

    /**
     * A vertical, non-reversed layout manager is set before the adapter, so rows are laid out top
     * to bottom starting with text_01.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // this::selectedUser is passed as the adapter's click callback, so a tapped row's model
        // comes back to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson13.this,
                this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The value comes from getTextForeign even though the variable name says English; the
        // engine speaks it using the German locale set in onInit.
        String englishForTrans = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is still being spoken, so tapping a second row cuts off the
        // first one instead of queueing behind it.
        textToSpeech.speak(englishForTrans,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the three ids registered in onCreate reach
        // this method.
        switch (v.getId()){
            case R.id.nextLessonCard:
                Intent nextLesson = new Intent(EnglishGermanLesson13.this, EnglishGermanLesson14.class);
                startActivity(nextLesson);
                break;
            case R.id.backIcon:
                // Starts ActivityMain as a new activity; finish is not called, so this lesson
                // stays on the back stack.
                Intent home = new Intent(EnglishGermanLesson13.this, ActivityMain.class);
                startActivity(home);
                break;
            case R.id.shareIcon:

                // A plain-text ACTION_SEND sent through a chooser lets the user pick any app that
                // accepts text.
                Intent shareIntend = new Intent(Intent.ACTION_SEND);
                String shareBy = getResources().getString(R.string.txt_share_with);
                String textBody = getResources().getString(R.string.txt_share_body);
                String textSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                shareIntend.setType("text/plain");

                // The body text and link each sit on their own line; for example, body "B" and
                // link "L" give "B \n L \n ".
                String shareBodyText = textBody + " \n " + shareLink + " \n ";
                shareIntend.putExtra(Intent.EXTRA_SUBJECT, textSub);
                shareIntend.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(shareIntend, shareBy));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity goes away. The engine itself is then shut down
        // here.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The native ad is destroyed only if it was created; adView, created without any condition
        // in onCreate, is destroyed directly.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // super.onDestroy runs last, after the speech engine and both ads have been released.
        super.onDestroy();
    }



}
