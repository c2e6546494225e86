/*
 * Presents lesson 29 as a vertical list of seventeen English and German phrase pairs in which
 * tapping a row reads its German text aloud at a slowed rate. onCreate sets up a Meta banner ad
 * and a native banner ad, fills the row list, builds the RecyclerView, registers click handling,
 * starts the speech engine and writes the current and next lesson headings. Adapter row taps reach
 * selectedUser; navigation and share taps reach onClick, which opens lesson 30, the lesson list or
 * a share chooser. onDestroy shuts the speech engine down and destroys both ads.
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
 * Implements the adapter's row callback and View.OnClickListener itself, so this one activity
 * handles list taps and the three navigation taps.
 */
public class EnglishGermanLesson29 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled only by setData during onCreate and then given to the adapter; rows are appended, so
     * their order follows the order of the add calls.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Holds the engine from its constructor call in onCreate; usable for speech only after its
     * asynchronous onInit has succeeded.
     */
    TextToSpeech textToSpeech;

    private AdView adView;

    // Native Banner Meta...
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;
    /**
     * Tag for the Log calls in the native ad listener.
     */
    private final String TAG = "EnglishGermanLesson29";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the layout before any view lookup; every findViewById below depends on it.
        setContentView(R.layout.activity_latin_lesson);

        // Banner Ad Meta...
        AudienceNetworkAds.initialize(this);
        // The SDK is initialised on the line before, ahead of creating this 50dp banner, whose
        // placement ID is read from resources.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // The load is requested once the view sits inside banner_container.
        adView.loadAd();

        // Native Banner Ad...
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Rows must be in the list before prepareRecyclerView, because preAdapter hands this list
        // to the adapter.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // onInit arrives after this constructor has returned, so the listener can read the
        // textToSpeech field safely by then.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready; on ERROR the engine keeps its
                // defaults and no German voice is selected.
                if(i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // Relative to the normal rate of 1.0, 0.5 halves the speaking speed.
                    textToSpeech.setSpeechRate((float) 0.5); // Lower the value the slower the speaking will be.
                }
            }
        });


        // Current and next lesson headings...
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The _29 strings label this lesson and the _30 strings label the next-lesson card, which
        // must match the EnglishGermanLesson30 target in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_29));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_29));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_30));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_30));

    }

    private void loadNativeBanner() {
        // Creates the native banner ad; the load request at the end of this method carries the
        // listener below in its config, so loading, errors, clicks and impressions all report back
        // through it.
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

            // The identity check below ignores a callback whose ad is not this activity's
            // nativeBannerAd, or arrives while the field is null, so only the requested ad is
            // inflated.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only inflate the ad this listener was set up for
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
     * Inflates the native banner layout, fills it from the loaded ad and registers it for
     * interaction. The parameter has the same name as the field, and onAdLoaded passes that field,
     * so both are one object.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears any earlier view registration so the ad is registered only against the layout
        // built below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflated view was not attached during inflation, so it is added to the container
        // here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is created for this ad; the container is cleared just below so only
        // one such icon is ever present, inserted at position 0.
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
        // With no call to action the button becomes INVISIBLE, which hides it while still keeping
        // its space in the layout.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Registers just the title and the call-to-action button as clickable; the icon goes in as
        // its own MediaView argument, and the remaining texts are not clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        (nativeBannerAd).registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Add rows to fill up the list...
    public void setData() {

        // Fill the list with the data...
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_01),
                getResources().getString(R.string.english_german_lesson_29_german_text_01),
                "Description", R.drawable.onclick_play_icon));

        // Every row pairs an English resource with the German one of the same number, plus the
        // fixed "Description" text and the play icon; this lesson adds seventeen rows, numbered 01
        // to 17.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_02),
                getResources().getString(R.string.english_german_lesson_29_german_text_02),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_03),
                getResources().getString(R.string.english_german_lesson_29_german_text_03),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_04),
                getResources().getString(R.string.english_german_lesson_29_german_text_04),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_05),
                getResources().getString(R.string.english_german_lesson_29_german_text_05),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_06),
                getResources().getString(R.string.english_german_lesson_29_german_text_06),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_07),
                getResources().getString(R.string.english_german_lesson_29_german_text_07),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_08),
                getResources().getString(R.string.english_german_lesson_29_german_text_08),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_09),
                getResources().getString(R.string.english_german_lesson_29_german_text_09),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_10),
                getResources().getString(R.string.english_german_lesson_29_german_text_10),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_11),
                getResources().getString(R.string.english_german_lesson_29_german_text_11),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_12),
                getResources().getString(R.string.english_german_lesson_29_german_text_12),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_13),
                getResources().getString(R.string.english_german_lesson_29_german_text_13),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_14),
                getResources().getString(R.string.english_german_lesson_29_german_text_14),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_15),
                getResources().getString(R.string.english_german_lesson_29_german_text_15),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_16),
                getResources().getString(R.string.english_german_lesson_29_german_text_16),
                "Description", R.drawable.onclick_play_icon));

        // Last row; adding a phrase means a new matching english_text and german_text resource
        // pair and another add call here.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_29_english_text_17),
                getResources().getString(R.string.english_german_lesson_29_german_text_17),
                "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){

        // Vertical, top-to-bottom order; set before the adapter is attached in preAdapter.
        LinearLayoutManager llm = new LinearLayoutManager(EnglishGermanLesson29.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(llm);

        // Attaches the adapter only after the layout manager is in place.
        preAdapter();

    }

    // Adapter...
    public void preAdapter(){

        // this::selectedUser is the callback the adapter receives, so tapped rows are delivered to
        // selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    // Speaks the foreign text of the clicked row...
    @Override
    public void selectedUser(AllLessonsModel selectedText) {

        // Reads the row's foreign-language text; the English side plays no part in speech.
        String textToSpeak = selectedText.getTextForeign();

        // QUEUE_FLUSH cuts off any current or pending speech, so the most recent tap always wins;
        // nothing is spoken if the engine is not yet initialised.
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);

    }


    // Next Lesson / Back arrow / Share listeners.
    @Override
    public void onClick(View v) {
        // Handling is chosen by view id; only the three ids registered in onCreate reach this
        // method.
        int id = v.getId();
        if (id == R.id.nextLessonCard) {
            // Opens lesson 30 on top of this one; this activity stays on the back stack.
            startActivity(new Intent(this, EnglishGermanLesson30.class));

        } else if (id == R.id.backIcon) {
            // Starts the lesson list as a new activity rather than returning to an earlier one, so
            // this lesson remains beneath it.
            Intent secondActivityScreen = new Intent(this, EnglishGermanLessonsP2.class);
            startActivity(secondActivityScreen);

        } else if (id == R.id.shareIcon) {
            Intent viaSm = new Intent(Intent.ACTION_SEND);

            String share = getResources().getString(R.string.txt_share_with);
            String body = getResources().getString(R.string.txt_share_body);
            String subject = getResources().getString(R.string.txt_share_sub);
            String linkToShare = getResources().getString(R.string.txt_share_link);

            viaSm.setType("text/plain");

            // For body "B" and link "K" this yields "B \n K \n ", so the link appears on its own
            // line.
            String shareBody = body + " \n " + linkToShare + " \n ";
            viaSm.putExtra(Intent.EXTRA_SUBJECT, subject);
            viaSm.putExtra(Intent.EXTRA_TEXT, shareBody);

            // Wraps the plain-text send intent in a chooser titled with txt_share_with, so the
            // user picks which app shares it.
            startActivity(Intent.createChooser(viaSm, share));
        }
    }

    // Ensures services are closed properly and not left open in the background...
    @Override
    protected void onDestroy() {
        // Stop and shut down text to speech engine...
        if(textToSpeech.isSpeaking()){
            // Halts any phrase still playing before shutdown frees the engine; after shutdown the
            // engine must not be called again.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Native Ad method...
        if(nativeBannerAd != null) {
            // Frees the native ad only if it was created.
            nativeBannerAd.destroy();
        }

        // adView is assigned early in onCreate, before any other ad or view work.
        adView.destroy();
        // The parent's onDestroy is called only after the speech engine and ads are released.
        super.onDestroy();
    }

}
