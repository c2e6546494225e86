/*
 * Shows one German lesson screen: a vertical list of fifteen English and German phrase pairs read
 * from string resources, where tapping a row speaks its German text aloud. onCreate starts the
 * Meta banner and native banner ad loads, fills the list with setData, hands it to the
 * RecyclerView, and creates a TextToSpeech engine that is set to German at half speed once it
 * initializes. The native ad is shown only when its listener reports a load for the same ad object
 * stored in the field, and inflateAd then builds its views. A single onClick switch handles going
 * back, moving on to lesson 93 and sharing, and onDestroy releases the speech engine and both ads.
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
 * Implementing UserClickListener routes adapter row taps to selectedUser, and implementing
 * View.OnClickListener lets the back, share and next-lesson views share one onClick switch.
 */
public class EnglishGermanLesson92  extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Initialized at declaration so the adapter always receives a non-null list; setData only
     * appends, so calling it a second time would show every phrase twice.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    private AdView adView;

    //native ads
    private NativeBannerAd nativeBannerAd;
    /**
     * These two fields are assigned only inside inflateAd, so they stay null until a native ad has
     * loaded.
     */
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;

    private final String TAG = "EnglishGermanLesson92";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or those lookups would
        // return null.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before the banner and native ads are created and
        // loaded.
        AudienceNetworkAds.initialize(this);

        //meta banner ads code
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // The banner load runs asynchronously and no listener is attached, so a failed banner load
        // is not reported here.
        adView.loadAd();

        // native ad
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter hands the filled list to
        // the adapter it creates.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context is passed to the engine. Language and rate are applied in the
        // async onInit callback, and only when the status is not ERROR; after a failed init the
        // engine keeps its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5f is half the normal speaking speed, so learners hear each
                    // German phrase slowly.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 92, and the next-lesson card shows lesson 93's number and title,
        // which matches the activity that onClick opens.
        TextView LessonNumber = findViewById(R.id.lessonNumber);
        LessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_92));

        TextView LessonTitle = findViewById(R.id.lessonTitle);
        LessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_92));

        TextView NextLessonNumber = findViewById(R.id.nextLessonNumber);
        NextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_93));

        TextView NextLessonTitle = findViewById(R.id.nextLessonTitle);
        NextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_93));

    }

    //native ads
    private void loadNativeBanner() {
        // Each call builds a new ad object and stores it in the field, which the identity check in
        // onAdLoaded and the cleanup in onDestroy both rely on.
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
                // The callback is ignored if the field has been cleared or now holds a different
                // ad object, so a stale load never inflates views.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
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

    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Any earlier view registration is cleared before this method registers new views for
        // interaction.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Create native UI using the ad metadata.
        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the AdChoices container first keeps exactly one AdOptionsView in it, placed at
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
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the ad row keeps
        // the same shape when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the icon view
        // is passed separately as the ad's media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each entry holds the English text, the German text, the literal "Description" and the play
     * icon drawable. Rows appear in the order they are added, text_01 through text_15.
     */
    public void setData() {
        //setting data to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_01),
                getResources().getString(R.string.english_german_lesson_92_german_text_01), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_02),
                getResources().getString(R.string.english_german_lesson_92_german_text_02), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_03),
                getResources().getString(R.string.english_german_lesson_92_german_text_03), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_04),
                getResources().getString(R.string.english_german_lesson_92_german_text_04), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_05),
                getResources().getString(R.string.english_german_lesson_92_german_text_05), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_06),
                getResources().getString(R.string.english_german_lesson_92_german_text_06), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_07),
                getResources().getString(R.string.english_german_lesson_92_german_text_07), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_08),
                getResources().getString(R.string.english_german_lesson_92_german_text_08), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_09),
                getResources().getString(R.string.english_german_lesson_92_german_text_09), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_10),
                getResources().getString(R.string.english_german_lesson_92_german_text_10), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_11),
                getResources().getString(R.string.english_german_lesson_92_german_text_11), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_12),
                getResources().getString(R.string.english_german_lesson_92_german_text_12), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_13),
                getResources().getString(R.string.english_german_lesson_92_german_text_13), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_14),
                getResources().getString(R.string.english_german_lesson_92_german_text_14), "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_92_english_text_15),
                getResources().getString(R.string.english_german_lesson_92_german_text_15), "Description",
                R.drawable.onclick_play_icon));



    }

    public void prepareRecyclerView() {
        //preparing recyclerview
        LinearLayoutManager lllms = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(lllms);
        preAdapter();
    }

    public void preAdapter() {
        // The activity is passed along with the selectedUser method reference, so row taps arrive
        // back in selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this,
                this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the German side of the pair is spoken; the English text is never sent to the
        // engine.
        String text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase that is still playing, so tapping rows quickly speaks only
        // the last one tapped.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backIcon:
                // startActivity is called without finish(), so this lesson stays on the back stack
                // beneath the screen that opens.
                Intent backIntent = new Intent(this, EnglishGermanLessonsP5.class);
                startActivity(backIntent);
                break;
            case R.id.nextLessonCard:
                Intent nextLessonIntent = new Intent(this, EnglishGermanLesson93.class);
                startActivity(nextLessonIntent);
                break;
            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = this.getResources().getString(R.string.txt_share_with);
                String shareMessage = this.getResources().getString(R.string.txt_share_body);
                String shareSubject = this.getResources().getString(R.string.txt_share_sub);
                String shareLink = this.getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // The link is appended on its own line; for a body "Learn" and a link "L" the sent
                // text becomes "Learn \n L \n ".
                shareMessage += " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // The chooser title comes from txt_share_with, and the subject and text extras go
                // to whichever app the user picks.
                startActivity(Intent.createChooser(shareIntent, shareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // Speech still playing is stopped before shutdown releases the engine, and this happens
        // before super.onDestroy.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        //meta native banner ads code
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // adView is created unconditionally in onCreate, so it is destroyed without a null check.
        adView.destroy();
        super.onDestroy();
    }
}
