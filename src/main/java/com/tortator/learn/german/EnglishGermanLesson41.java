/*
 * Shows one lesson as a vertical list of thirteen English–German phrase pairs, says the German
 * side of a tapped row aloud, and hosts a banner ad and a native banner ad. onCreate starts both
 * ad loads, fills allLessonsModelList via setData, then hands it to the RecyclerView through
 * prepareRecyclerView and preAdapter. Row taps call selectedUser, which feeds the German text to
 * the TextToSpeech engine, and onClick routes the next-lesson card, back icon and share icon.
 * onDestroy stops and shuts down the speech engine and destroys both ads.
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
 * Implements both listener interfaces itself, so the adapter's row taps and the view clicks all
 * reach this single activity instance.
 */
public class EnglishGermanLesson41 extends AppCompatActivity implements
        AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Log tag for the native ad listener's messages.
     */
    private final String TAG = "EnglishGermanLesson41";
    /**
     * Empty until setData runs in onCreate, after which it holds the thirteen rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Built in onCreate; language and rate are applied only once init reports a status other than
     * ERROR.
     */
    TextToSpeech textToSpeech;
    /**
     * Held so onDestroy can destroy the banner.
     */
    private AdView adView;
    /**
     * Stays null until inflateAd runs after a successful native ad load.
     */
    private LinearLayout nativeAdView;
    /**
     * Assigned in loadNativeBanner; onAdLoaded checks incoming ads against it and onDestroy
     * destroys it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Looked up only in inflateAd, once an ad has loaded.
     */
    private NativeAdLayout nativeAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ads SDK is initialized before the banner and native ad objects are created.
        AudienceNetworkAds.initialize(this);
        // 50-dp banner whose placement id comes from string resources.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Asynchronous load; the banner appears later inside banner_container.
        adView.loadAd();

        // Starts the native request only; its view is built in onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Must precede prepareRecyclerView, since preAdapter passes this list to the adapter.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // Uses the application context, and onDestroy still shuts the engine down.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Every status other than ERROR counts as success; on ERROR the engine keeps its
                // defaults.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f halves the normal rate of 1.0f for slower pronunciation.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // Header shows lesson 41's number and title, and the next-lesson card shows lesson 42's,
        // which is the activity onClick starts.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_41));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_41));

        TextView nxtLessonNumber = findViewById(R.id.nextLessonNumber);
        nxtLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_42));

        TextView nxtLessonTitle = findViewById(R.id.nextLessonTitle);
        nxtLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_42));
    }

    /**
     * Creates the native banner ad, defines a listener whose onAdLoaded does all UI work, then
     * starts loading.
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
                // Returns early when the field is null or the callback is for a different ad
                // object, so only this activity's own ad gets inflated.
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
        // The listener travels in the load config, so it has to be set before loadAd; without it
        // onAdLoaded, and so inflateAd, would never run.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Creates the native ad UI in native_banner_ad_container: inflates the layout, adds the
     * AdChoices view, sets text from the ad and registers click views; every call adds one more
     * inflated view.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Removes earlier view registrations for this ad before the new registration at the end.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the container's layout params apply; the next line
        // adds it.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // Uses the outer nativeAdLayout as the container argument, not the inflated child view.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Emptied before the options view goes in at index 0, so the container holds just that one
        // view.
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
        // INVISIBLE keeps the button's layout space when the ad has no call to action; GONE would
        // collapse it.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registers only the title and the call-to-action button as clickable, with the MediaView
        // as the icon.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds thirteen rows pairing English and German strings with a fixed "Description" text and
     * the play icon; a second call would append all thirteen again.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_01),
                getResources().getString(R.string.english_german_lesson_41_german_text_01),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_02),
                getResources().getString(R.string.english_german_lesson_41_german_text_02),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_03),
                getResources().getString(R.string.english_german_lesson_41_german_text_03),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_04),
                getResources().getString(R.string.english_german_lesson_41_german_text_04),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_05),
                getResources().getString(R.string.english_german_lesson_41_german_text_05),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_06),
                getResources().getString(R.string.english_german_lesson_41_german_text_06),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_07),
                getResources().getString(R.string.english_german_lesson_41_german_text_07),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_08),
                getResources().getString(R.string.english_german_lesson_41_german_text_08),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_09),
                getResources().getString(R.string.english_german_lesson_41_german_text_09),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_10),
                getResources().getString(R.string.english_german_lesson_41_german_text_10),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_11),
                getResources().getString(R.string.english_german_lesson_41_german_text_11),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_12),
                getResources().getString(R.string.english_german_lesson_41_german_text_12),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_41_english_text_13),
                getResources().getString(R.string.english_german_lesson_41_german_text_13),
                "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Vertical, not reversed: rows run top to bottom in the order setData added them.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,
                this,
                this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonModel) {
        // getTextForeign returns the German string from setData, so the English side is never
        // spoken.
        String textAudio = allLessonModel.getTextForeign();
        // QUEUE_FLUSH interrupts any phrase still playing, so a new tap replaces the old one; null
        // passes no extra params.
        textToSpeech.speak(textAudio,
                TextToSpeech.QUEUE_FLUSH,
                null);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three below is ignored.
        int id = v.getId();
        if (id == R.id.nextLessonCard) {
            // Launches the next lesson as a new activity while this one stays on the back stack.
            startActivity(new Intent(this, EnglishGermanLesson42.class));
        } else if (id == R.id.backIcon) {
            // Also starts a new activity rather than finishing this one.
            startActivity(new Intent(this, EnglishGermanLessonsP3.class));
        } else if (id == R.id.shareIcon) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String share_body = getResources().getString(R.string.txt_share_body);
            String share_sub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            shareIntent.setType("text/plain");
            // Puts the link on its own line; with body B and link L the text is "B \n L \n ".
            share_body = share_body + " \n " + shareLink + " \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, share_sub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, share_body);
            // Wrapping in a chooser always shows the app picker, titled with txt_share_with.
            startActivity(Intent.createChooser(shareIntent, shareWith));
        }
    }

    /**
     * Releases the speech engine before the ads, and calls super only after both.
     */
    @Override
    protected void onDestroy() {
        // Stop the TextToSpeech engine
        if (textToSpeech.isSpeaking())
            textToSpeech.stop();
        // stop is called only if speech is in progress, but shutdown always runs.
        textToSpeech.shutdown();

        // Null check before destroying the banner.
        if (adView != null) {
            adView.destroy();
        }

        // The native ad is destroyed even if it never finished loading.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
