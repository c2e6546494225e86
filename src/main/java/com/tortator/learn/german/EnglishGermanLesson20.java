/*
 * Shows lesson 20 of the English–German course as a list of ten phrase pairs, and speaks the
 * German phrase of whichever row is tapped. onCreate sets up the banner ad and the native banner
 * ad request. It then builds the row list in setData before prepareRecyclerView creates the
 * adapter from that list. One TextToSpeech instance is shared by onCreate, which creates and
 * configures it, selectedUser, which speaks, and onDestroy, which stops and shuts it down along
 * with both ads. onClick routes the next-lesson card to lesson 21, the back icon to the lesson
 * list, and the share icon to a share chooser.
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
 * Serves as both the adapter's row listener and the click listener for the header and footer
 * views, so all user input arrives through selectedUser and onClick.
 */
public class EnglishGermanLesson20 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Ten rows after setData. The adapter is built from this list in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Assigned in onCreate and read by selectedUser and onDestroy. Its language and rate change
     * only in the init callback, and only on a status other than ERROR.
     */
    TextToSpeech textToSpeech;
    private AdView adView;

    /**
     * Compared by identity in onAdLoaded, and destroyed in onDestroy if it was created.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Assigned only by inflateAd, so this field and nativeAdView are null until a native ad has
     * loaded.
     */
    private NativeAdLayout nativeAdLayout;

    private LinearLayout nativeAdView;

    private final String TAG = "EnglishGermanLesson20";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialized before the banner and the native ad are constructed.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner view goes into banner_container before its load starts.
        adContainer.addView(adView);
        adView.loadAd();

        // Only starts the request; the native view is filled later from onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Order matters here, because the adapter created in prepareRecyclerView reads the list
        // that setData fills.
        setData();
        prepareRecyclerView();


        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // One onClick handles all three views and branches on their ids.
        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // Initialization is asynchronous. onInit sets German and a rate of 0.5f, half the normal
        // speed, unless the status is ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 20's number and title, and the next-lesson card shows lesson
        // 21's, which is the activity onClick starts for that card.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_20));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_20));

        TextView nextlessonNumber = findViewById(R.id.nextLessonNumber);
        nextlessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_21));

        TextView nextlessonTitle = findViewById(R.id.nextLessonTitle);
        nextlessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_21));

    }

    /**
     * Creates the native banner ad and requests it with a listener built here. The listener
     * inflates the ad only when the loaded object is the one held in nativeBannerAd.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(EnglishGermanLesson20.this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            // These callbacks only log, and a failed load leaves the native container without an
            // ad view.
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
     * Called from onAdLoaded. It builds the ad view inside native_banner_ad_container, sets its
     * texts from the ad, adds the ad-choices view and registers the clickable views.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier registration of this ad before the views are registered again below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson20.this);

        // Inflate the Ad view
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Because inflate was called with attachToRoot false, the inflated view is attached here
        // explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson20.this, nativeBannerAd, nativeAdLayout);
        // Emptying the choices container first means it holds just the new options view, at index
        // 0.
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
        // The button turns INVISIBLE, keeping its layout space, when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The title and the call-to-action button are the only views registered as clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and Calls to action
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Delegates straight to the default back behavior.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds ten rows built from the lesson-20 English and German string resources 01 to 10, each
     * with the literal "Description" and the play icon drawable. Rows appear in the order they are
     * added here.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_01),
                getResources().getString(R.string.english_german_lesson_20_german_text_01),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_02),
                getResources().getString(R.string.english_german_lesson_20_german_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_03),
                getResources().getString(R.string.english_german_lesson_20_german_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_04),
                getResources().getString(R.string.english_german_lesson_20_german_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_05),
                getResources().getString(R.string.english_german_lesson_20_german_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_06),
                getResources().getString(R.string.english_german_lesson_20_german_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_07),
                getResources().getString(R.string.english_german_lesson_20_german_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_08),
                getResources().getString(R.string.english_german_lesson_20_german_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_09),
                getResources().getString(R.string.english_german_lesson_20_german_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_20_english_text_10),
                getResources().getString(R.string.english_german_lesson_20_german_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));

    }


    /**
     * Gives the list a vertical, non-reversed layout, then calls preAdapter to attach the adapter.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager lLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(lLayout);

        preAdapter();

    }

    public void preAdapter() {

        // Built with the populated list, this activity, and selectedUser as the row callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    /**
     * Speaks the German text (getTextForeign) of the tapped row. QUEUE_FLUSH interrupts any phrase
     * that is already being spoken, so each tap replaces the previous one.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModelList) {
        String textToSpeak = allLessonsModelList.getTextForeign();
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The next-lesson card opens lesson 21.
        if (id == R.id.nextLessonCard) {
            startActivity(new Intent(this, EnglishGermanLesson21.class));

        } else if (id == R.id.backIcon) {
            // Opens the lesson list as a new activity. finish is not called, so this lesson stays
            // underneath it on the back stack.
            startActivity(new Intent(this, EnglishGermanLessonsP2.class));

        } else if (id == R.id.shareIcon) {
            // Share sends plain text through a chooser whose title is the txt_share_with string.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String chooserTitle = getResources().getString(R.string.txt_share_with);
            String shareSub = getResources().getString(R.string.txt_share_body);
            String shareString = getResources().getString(R.string.txt_share_sub);
            String appLink = getResources().getString(R.string.txt_share_link);

            shareIntent.setType("text/plain");
            // Body text: the txt_share_body string, then the link, each followed by " \n ".
            // EXTRA_SUBJECT carries the txt_share_sub string.
            String shareBody = shareSub + " \n " + appLink + " \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareString);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));

        }
    }

    @Override
    protected void onDestroy() {
        // Stops speech that is still playing, then shuts the engine down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Each ad field is checked for null before destroy, and super.onDestroy runs only after
        // both ads and the speech engine are released.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();

    }
}
