/*
 * Shows lesson 19 of the English–German course as a vertical list of twelve phrase pairs, and
 * reads the German side of a row aloud when it is tapped. onCreate sets the layout and starts a
 * banner ad and a native banner ad request. It then fills the list in setData and only afterwards
 * attaches the adapter in prepareRecyclerView, so the rows exist when the adapter is built. The
 * text-to-speech engine is created in onCreate, configured in its asynchronous init callback, used
 * by selectedUser and released in onDestroy together with both ads. onClick serves the next-lesson
 * card, the back icon and the share icon, which onCreate registers with this activity as listener.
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
 * Acts as its own row listener (selectedUser) and its own click listener (onClick), so both
 * callbacks work on the fields that onCreate sets up.
 */
public class EnglishGermanLesson19 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Rows in display order; setData fills it once and preAdapter hands it to the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Created in onCreate. German and a slow rate are set only when the engine reports an init
     * status other than ERROR.
     */
    TextToSpeech textToSpeech;
    private AdView adView;

    /**
     * Kept as a field so that onAdLoaded can tell whether a callback belongs to this request, and
     * so that onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * This field and nativeAdView stay null until a native ad loads, because only inflateAd
     * assigns them.
     */
    private NativeAdLayout nativeAdLayout;

    private LinearLayout nativeAdView;

    /**
     * Log tag for the ad callbacks.
     */
    private final String TAG = "EnglishGermanLesson19";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ads SDK is initialized before any ad object below is created.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is attached to its container before loadAd, so it appears in place once it is
        // filled.
        adContainer.addView(adView);
        adView.loadAd();

        // The native ad request runs alongside the rest of setup; its view is built later, in
        // onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView because the adapter is built from
        // allLessonsModelList.
        setData();
        prepareRecyclerView();


        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share onClick, which tells them apart by view id.
        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // The engine starts asynchronously on the application context, so no language or rate is
        // set until onInit runs.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal speaking rate, so each German phrase is read slowly.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 19, and the next-lesson card below shows lesson 20, which
        // matches the activity that onClick opens for that card.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_19));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_19));

        TextView nextlessonNumber = findViewById(R.id.nextLessonNumber);
        nextlessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_20));

        TextView nextlessonTitle = findViewById(R.id.nextLessonTitle);
        nextlessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_20));

    }

    /**
     * Creates a native banner ad for the configured placement id and requests it with a listener.
     * The ad view is built only when the listener gets a load callback for this same object.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(EnglishGermanLesson19.this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            // Apart from onAdLoaded, the callbacks only log. After onError no ad view is inflated.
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
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad this activity requested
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

        // Request an ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Renders a loaded native banner into native_banner_ad_container. It inflates the ad layout,
     * fills its text views from the ad's fields and registers the views for interaction.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Detaches the ad from any views it was registered with before, so the registration at the
        // end starts fresh.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson19.this);

        // Inflate the Ad view
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // inflate used the container only for layout parameters (attachToRoot false), so the view
        // is added to it here, exactly once.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson19.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first leaves only the one options view, placed at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to clicks. The social context and
        // the sponsored label do not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and Calls to action
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Adds nothing beyond the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends twelve rows, each taking its English and German strings from resources numbered 01
     * to 12, plus the literal "Description" and the play icon. List order is row order, and the
     * list is not cleared first; onCreate calls this once.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_01),
                getResources().getString(R.string.english_german_lesson_19_german_text_01),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_02),
                getResources().getString(R.string.english_german_lesson_19_german_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_03),
                getResources().getString(R.string.english_german_lesson_19_german_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_04),
                getResources().getString(R.string.english_german_lesson_19_german_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_05),
                getResources().getString(R.string.english_german_lesson_19_german_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_06),
                getResources().getString(R.string.english_german_lesson_19_german_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_07),
                getResources().getString(R.string.english_german_lesson_19_german_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_08),
                getResources().getString(R.string.english_german_lesson_19_german_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_09),
                getResources().getString(R.string.english_german_lesson_19_german_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_10),
                getResources().getString(R.string.english_german_lesson_19_german_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_11),
                getResources().getString(R.string.english_german_lesson_19_german_text_11),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_19_english_text_12),
                getResources().getString(R.string.english_german_lesson_19_german_text_12),
                "Description",
                R.drawable.onclick_play_icon
        ));

    }


    /**
     * Sets a vertical, non-reversed linear layout manager, then builds and attaches the adapter
     * through preAdapter.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager lLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(lLayout);

        preAdapter();

    }

    public void preAdapter() {

        // The adapter receives the filled list, this activity, and a method reference to
        // selectedUser as the row callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    /**
     * Receives the tapped row's model and speaks its German text from getTextForeign. QUEUE_FLUSH
     * drops any utterance that is still playing or queued, so after rapid taps only the latest
     * phrase plays.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModelList) {
        String textToSpeak = allLessonsModelList.getTextForeign();
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The next-lesson card opens lesson 20.
        if (id == R.id.nextLessonCard) {
            startActivity(new Intent(this, EnglishGermanLesson20.class));

        } else if (id == R.id.backIcon) {
            // Starts the lesson list as a new activity without calling finish, so this lesson
            // remains on the back stack.
            startActivity(new Intent(this, EnglishGermanLessonsP2.class));

        } else if (id == R.id.shareIcon) {
            // Builds a plain-text ACTION_SEND intent and shows a chooser titled with
            // txt_share_with.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String chooserTitle = getResources().getString(R.string.txt_share_with);
            String shareSub = getResources().getString(R.string.txt_share_body);
            String shareString = getResources().getString(R.string.txt_share_sub);
            String appLink = getResources().getString(R.string.txt_share_link);

            shareIntent.setType("text/plain");
            // The body is the txt_share_body string and the link, each followed by " \n ". The
            // subject is the txt_share_sub string.
            String shareBody = shareSub + " \n " + appLink + " \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareString);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));

        }
    }

    @Override
    protected void onDestroy() {
        // Stops speech that is in progress, then shuts the engine down so its connection is
        // released with this activity.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Each ad field is checked for null before destroy.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // super.onDestroy runs last, after speech and both ads are released.
        super.onDestroy();

    }
}
