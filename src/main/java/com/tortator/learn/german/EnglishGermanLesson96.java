/*
 * Shows one German lesson as a vertical list of English/German phrase pairs, speaks the German
 * side of a tapped row aloud with text-to-speech, and shows a banner ad plus a native banner ad.
 * onCreate sets things up in order: it requests both ads, fills the phrase list from string
 * resources with setData, binds the list through prepareRecyclerView and preAdapter, wires the
 * header buttons to onClick and fills the lesson headers. The phrase list, the TextToSpeech engine
 * and the ad objects are kept in fields so that later callbacks and onDestroy can reach them.
 * onDestroy stops speech and releases the engine and both ads.
 */
package com.tortator.learn.german;

import android.annotation.SuppressLint;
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
 * Acts as the row-tap listener for the adapter (selectedUser) and as the click listener for the
 * next, back and share views (onClick).
 */
public class EnglishGermanLesson96 extends AppCompatActivity implements
        AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Starts empty and only grows through setData, which runs before prepareRecyclerView so the
     * adapter is created with all rows already present.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Kept as a field so onAdLoaded can check that a callback belongs to this request, and so
     * onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson96";
    private AdView adView;
    /**
     * Created in onCreate and used by selectedUser. Language and speed are applied only in the
     * init callback, after the engine is ready.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ad SDK is initialized before any ad object is built or loaded.
        AudienceNetworkAds.initialize(this);
        // The placement id comes from a string resource. The banner has the 50dp banner height.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        // Loading is asynchronous, so the native ad view is only built later, from the listener's
        // onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView so the adapter receives the filled list.
        setData();
        prepareRecyclerView();


        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // The cast is redundant because the activity already implements View.OnClickListener. All
        // three views route to onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener((View.OnClickListener) EnglishGermanLesson96.this);
        backIcon.setOnClickListener((View.OnClickListener) EnglishGermanLesson96.this);
        shareIcon.setOnClickListener((View.OnClickListener) EnglishGermanLesson96.this);

//        Text to speech

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Anything other than ERROR counts as success. On failure the engine keeps its
                // default language and rate.
                if (status != TextToSpeech.ERROR) {
                    // A language-only locale, so no country-specific variant is requested.
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 1.0 is the normal speed, so 0.5 speaks at half speed, which makes the
                    // phrases easier to follow.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        //        Set data

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // Fills the header for this lesson, while the next two calls label the card that onClick
        // uses to open lesson 97.
        lessonNumber.setText(EnglishGermanLesson96.this.getResources().getString(R.string.txt_english_lesson_number_96));
        lessonTitle.setText(EnglishGermanLesson96.this.getResources().getString(R.string.txt_english_lesson_title_96));

        nextLessonNumber.setText(EnglishGermanLesson96.this.getResources().getString(R.string.txt_english_lesson_number_97));
        nextLessonTitle.setText(EnglishGermanLesson96.this.getResources().getString(R.string.txt_english_lesson_title_97));

    }

    /**
     * Creates the native banner with its placement id, attaches a listener and starts the load.
     * The outcome only arrives through the listener callbacks below.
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
                // A failure is only logged, so the native ad container stays empty.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that belongs to the current request

                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // The ad is only inflated when the callback's ad is the very object held in
                    // the field, so a stale callback cannot fill the layout.
                    return;
                }
                // Inflate Native banner ad
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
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
     * The parameter shadows the field of the same name. In this file it is always passed the
     * field's value from onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // The container comes from the activity layout, while the ad's own views are inflated from
        // a separate layout.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot set to false, inflate returns the inflated LinearLayout itself, so the
        // cast holds. With true it would return the root container, and the cast would fail.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Each call appends a new child. Here it runs once per successful load.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout ad_choices_container = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing first means only one AdOptionsView is present. Index 0 places it first in the
        // container.
        ad_choices_container.removeAllViews();
        ad_choices_container.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to clicks. The icon view is passed
        // separately as the ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * The system back action finishes this screen. The backIcon in onClick instead starts the
     * lesson list as a new activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends seventeen rows, each pairing an English string with its German counterpart, a fixed
     * "Description" label and the play icon. It only appends, so calling it twice would duplicate
     * every row.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_01), getResources().getString(R.string.english_german_lesson_96_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_02), getResources().getString(R.string.english_german_lesson_96_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_03), getResources().getString(R.string.english_german_lesson_96_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_04), getResources().getString(R.string.english_german_lesson_96_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_05), getResources().getString(R.string.english_german_lesson_96_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_06), getResources().getString(R.string.english_german_lesson_96_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_07), getResources().getString(R.string.english_german_lesson_96_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_08), getResources().getString(R.string.english_german_lesson_96_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_09), getResources().getString(R.string.english_german_lesson_96_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_10), getResources().getString(R.string.english_german_lesson_96_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_11), getResources().getString(R.string.english_german_lesson_96_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_12), getResources().getString(R.string.english_german_lesson_96_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_13), getResources().getString(R.string.english_german_lesson_96_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_14), getResources().getString(R.string.english_german_lesson_96_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_15), getResources().getString(R.string.english_german_lesson_96_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_16), getResources().getString(R.string.english_german_lesson_96_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_96_english_text_17), getResources().getString(R.string.english_german_lesson_96_german_text_17), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // A vertical list with normal order (reverseLayout false).
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives the list, this activity as context, and a reference to selectedUser
        // as its row-tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson96.this, this::selectedUser);

        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks the tapped row's foreign-language text through the shared engine, using the German
     * locale set in the init callback.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        String text = allLessonsModel.getTextForeign();

        // QUEUE_FLUSH drops whatever is still playing or queued, so tapping a new row interrupts
        // the previous phrase instead of waiting for it. No extra parameters are passed.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * Resource ids are not compile-time constants in some module setups, and lint flags switching
     * on them. The annotation silences that warning for this switch.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Views with any other id fall through without doing anything.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // This activity is not finished, so it stays on the back stack beneath lesson 97.
                startActivity(new Intent(EnglishGermanLesson96.this, EnglishGermanLesson97.class));
                break;
            case R.id.backIcon:
                // Opens the lesson list screen as a new activity on top of this one, rather than
                // returning to an existing instance.
                startActivity(new Intent(EnglishGermanLesson96.this, EnglishGermanLessonsP5.class));
                break;
            case R.id.shareIcon:
                // An implicit send intent, so the user picks the receiving app from the chooser.
                Intent i = new Intent(Intent.ACTION_SEND);

                String shareWith = EnglishGermanLesson96.this.getResources().getString(R.string.txt_share_with);
                String shareBody = EnglishGermanLesson96.this.getResources().getString(R.string.txt_share_body);
                String shareSub = EnglishGermanLesson96.this.getResources().getString(R.string.txt_share_sub);
                String shareLink = EnglishGermanLesson96.this.getResources().getString(R.string.txt_share_link);

                i.setType("text/plain");

                // The body and the link are joined with newlines. For example, body "B" and link
                // "L" give "B \n L \n ".
                String text = shareBody + " \n " + shareLink + " \n ";
                i.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                i.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser shows shareWith as its title and lists the apps that accept plain
                // text.
                startActivity(Intent.createChooser(i, shareWith));
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // Speech is stopped if it is playing and the engine is then shut down, so audio does not
        // continue after the screen closes.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Both ad objects are created in onCreate. The null checks keep teardown from throwing if
        // creation did not complete.
        if (adView != null) {
            adView.destroy();
        }

        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        // The parent teardown runs last, after speech and ads have been released.
        super.onDestroy();
    }
}
