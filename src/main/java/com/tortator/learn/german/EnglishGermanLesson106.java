/*
 * Shows lesson 106 as a vertical list of English–German phrase pairs and speaks the German text
 * aloud when a row is tapped, with an Audience Network banner and native banner ad around it.
 * onCreate starts the ad loads, fills allLessonsModelList through setData, and then builds the
 * RecyclerView through prepareRecyclerView and preAdapter, so the adapter is created over an
 * already filled list. It then wires the header and next-lesson clicks and creates the
 * TextToSpeech engine. selectedUser uses that engine for playback, and onDestroy releases it along
 * with both ads.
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
 * Acts as two listeners: AllLessonsAdapter reports row taps through selectedUser, and the
 * next-lesson card, back icon and share icon all share onClick.
 */
public class EnglishGermanLesson106 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and handed by reference to the adapter, so the row order on screen is
     * the insertion order in setData.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    /**
     * Banner ad created in onCreate and released in onDestroy.
     */
    private AdView adView;

    /**
     * Assigned in onCreate and used by selectedUser; it is shut down in onDestroy, so it must not
     * be used after that.
     */
    TextToSpeech textToSpeech;

    /**
     * Kept as a field so onAdLoaded can tell whether the ad reported as loaded is still the
     * current one, and so onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    /**
     * Log tag built from the class's simple name.
     */
    private final String TAG = EnglishGermanLesson106.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id looked up below; a missing id makes findViewById return
        // null and the following call throw.
        setContentView(R.layout.activity_latin_lesson);


        // The SDK is initialised before any ad object is created or loaded.
        AudienceNetworkAds.initialize(this);
        // The placement id comes from a string resource, and the banner is 50 dp tall.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // Loading is asynchronous; the native ad is only shown later, when the listener's
        // onAdLoaded fires.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before the adapter is built, so the first layout already has all rows
        // without a later notify call.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine setup finishes asynchronously, and onInit runs later. A row tapped before then
        // may produce no speech, and on ERROR the language and rate are never set.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the normal speaking speed, which suits learners
                    // hearing the German phrases.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // Header texts for this lesson; the next-lesson texts below name lesson 107, which matches
        // the activity opened by nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_106));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_106));

        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_107));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_107));
    }

    private void loadNativeBanner() {
        // The native banner placement id also comes from a string resource, separate from the
        // regular banner's id.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));// Create a NativeBannerAd instance

        NativeAdListener nativeAdListener = new NativeAdListener() {// Set a listener to get notified on changes or when the user interact with the ad.

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {// Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {Log.d(TAG, "Native ad is loaded and ready to be displayed!");// Native ad is loaded and ready to be displayed
                // Ignores callbacks for an ad that is not the one stored in the field, such as
                // after the field changes or becomes null.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;// Only the current ad gets displayed
                }

                inflateAd(nativeBannerAd);// Inflate Native Banner Ad into Container
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");// Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");// Native ad impression
            }
        };
        // The listener is attached through the load config, so every callback above applies only
        // to this load.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());// Request an ad
    }

    /**
     * Builds the native ad view and binds it to the loaded ad. Each call adds one more inflated
     * view to the container, and here it runs once per successful load.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();// Unregister last ad

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first keeps only one AdChoices view even if this container was
        // filled before.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon goes into the MediaView, and only the title and the button react to clicks; the
        // other labels are not clickable.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Does nothing beyond the default, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds 17 rows, numbered 01 to 17 in resource names. Each row holds an English string, its
     * German counterpart, the literal text "Description" and the play icon drawable, in that
     * order. Adding a phrase needs both string resources and a new line here.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_01), getResources().getString(R.string.english_german_lesson_106_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_02), getResources().getString(R.string.english_german_lesson_106_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_03), getResources().getString(R.string.english_german_lesson_106_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_04), getResources().getString(R.string.english_german_lesson_106_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_05), getResources().getString(R.string.english_german_lesson_106_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_06), getResources().getString(R.string.english_german_lesson_106_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_07), getResources().getString(R.string.english_german_lesson_106_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_08), getResources().getString(R.string.english_german_lesson_106_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_09), getResources().getString(R.string.english_german_lesson_106_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_10), getResources().getString(R.string.english_german_lesson_106_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_11), getResources().getString(R.string.english_german_lesson_106_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_12), getResources().getString(R.string.english_german_lesson_106_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_13), getResources().getString(R.string.english_german_lesson_106_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_14), getResources().getString(R.string.english_german_lesson_106_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_15), getResources().getString(R.string.english_german_lesson_106_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_16), getResources().getString(R.string.english_german_lesson_106_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_106_english_text_17), getResources().getString(R.string.english_german_lesson_106_german_text_17), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * A vertical, non-reversed linear layout gives one row per phrase pair, top to bottom.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The list, this activity and a reference to selectedUser are passed in, so row taps come
        // back to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // Only the foreign (German) text is spoken, matching the German locale set in onInit.
        String selectedText = allLessonsModel.getTextForeign();

        // QUEUE_FLUSH drops whatever is being spoken. For example, tapping row 3 while row 1 is
        // still playing cuts row 1 off and starts row 3 right away.
        textToSpeech.speak(selectedText, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // Starts lesson 107 on top of this one, so Back from there returns here.
                startActivity(new Intent(this, EnglishGermanLesson107.class));
                break;
            case R.id.backIcon:
                // Opens the lesson list as a new activity instead of finishing this one, so this
                // screen stays in the back stack.
                startActivity(new Intent(this, EnglishGermanLessonsP6.class));
                break;
            case R.id.shareIcon:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String sharingTitle = getResources().getString(R.string.txt_share_with);
                String sharingMessage = getResources().getString(R.string.txt_share_body);
                String appLabel = getResources().getString(R.string.txt_share_sub);
                String appPlayStoreUrl = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // The body and store link are joined with spaced newlines. For a body "Learn" and
                // link "L", the text becomes "Learn \n L \n ".
                sharingMessage = sharingMessage + " \n " + appPlayStoreUrl + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, appLabel);
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharingMessage);
                // The chooser lets the user pick the target app, and the txt_share_with resource
                // becomes its title.
                startActivity(Intent.createChooser(shareIntent, sharingTitle));

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any speech in progress, then shutdown releases the engine that was created in
        // onCreate.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Null checks guard the ad fields before destroy is called, and super.onDestroy runs last,
        // after all cleanup.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
