/*
 * Shows one German lesson screen: onCreate fills a list of English and German phrase pairs from
 * string resources, binds it to a vertical RecyclerView, and sets up a German TextToSpeech engine
 * so that tapping a row speaks that row's foreign text through selectedUser. The same onCreate
 * starts a fixed-size banner ad and a native banner ad whose listener builds the ad views in
 * inflateAd only after loading succeeds. Header texts name this lesson and the next, and onClick
 * routes the back icon, the next-lesson card and the share icon. onDestroy releases the speech
 * engine and both ads.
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
 * Acts as its own row-tap listener for the adapter and as the click listener for the three header
 * controls handled in onClick.
 */
public class EnglishGermanLesson56 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Filled once by setData; rows appear in the order they are added, so index 0 is the lesson's
     * first phrase.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and shut down in onDestroy; its language is set only inside the init
     * callback, which runs after construction returns.
     */
    TextToSpeech textToSpeech;
    /**
     * Kept in a field so onAdLoaded can compare the callback's ad against it and onDestroy can
     * release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private AdView adView;
    private LinearLayout nativeAdView;
    /**
     * Log tag for the native ad listener's messages.
     */
    private final String TAG = "EnglishGermanLesson56";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before every findViewById call below, since they all look up views in this
        // shared lesson layout.
        setContentView(R.layout.activity_latin_lesson);
        // Initializes the ads SDK before either ad object below is built or loaded.
        AudienceNetworkAds.initialize(this);
        // The placement id comes from a string resource; BANNER_HEIGHT_50 fixes the banner at 50
        // dp tall.
        adView = new AdView(EnglishGermanLesson56.this, this.getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // Only starts the native request; its views are built later, in the listener's onAdLoaded.
        loadNativeBanner();
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView so the list already holds all thirteen rows when
        // the adapter is created.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // All three controls share this activity as listener; onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine start-up is asynchronous: the lambda runs later with a status, and language and
        // rate are applied only when that status is not ERROR, so a failed start leaves the
        // engine's defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), i -> {
            if (i != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                // A rate of 0.5 halves the normal speaking speed, where 1.0 is normal.
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_56));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_56));

        // The next-lesson card shows lesson 57's number and title, matching the class that onClick
        // opens for nextLessonCard.
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_57));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_57));
    }

    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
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
                    // Skips the callback when it reports an ad other than the one currently held,
                    // or when the field is null.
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
     * Builds the native ad views from the loaded ad's metadata and hands them to the ad for click
     * and impression tracking; the parameter shadows the field of the same name, and both are the
     * same object when called from onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson56.this);
        // Add the Native Ad View to Native Ad Container
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflating with attachToRoot false returns the inflated LinearLayout itself, so it has to
        // be added to the container explicitly here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view receives the outer NativeAdLayout, not the inflated child layout.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson56.this, nativeBannerAd, nativeAdLayout);
        // Clearing first leaves the options view as the only child of the choices container.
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

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon MediaView is passed on its own; only the title and the button in the list
        // become click targets.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so Back keeps the default AppCompatActivity handling.
        super.onBackPressed();
    }

    /**
     * Adds thirteen rows, each pairing an English and a German string resource with the literal
     * "Description" and the same play icon; a new phrase needs both resources and a matching line
     * here.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_01), getResources().getString(R.string.english_german_lesson_56_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_02), getResources().getString(R.string.english_german_lesson_56_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_03), getResources().getString(R.string.english_german_lesson_56_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_04), getResources().getString(R.string.english_german_lesson_56_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_05), getResources().getString(R.string.english_german_lesson_56_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_06), getResources().getString(R.string.english_german_lesson_56_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_07), getResources().getString(R.string.english_german_lesson_56_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_08), getResources().getString(R.string.english_german_lesson_56_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_09), getResources().getString(R.string.english_german_lesson_56_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_10), getResources().getString(R.string.english_german_lesson_56_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_11), getResources().getString(R.string.english_german_lesson_56_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_12), getResources().getString(R.string.english_german_lesson_56_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_56_english_text_13), getResources().getString(R.string.english_german_lesson_56_german_text_13), "Description", R.drawable.onclick_play_icon));
    }


    //sets a vertical layout manager on the recyclerview
    //and attaches the adapter
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();
    }

    //calling the adapter constructor and then we are sending our
    //array list to our adapter class and setting that adapter to
    //our recycler view.
    public void preAdapter() {
        // The adapter receives the list, this activity and a method reference to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the model's foreign text is read here; the English text is never spoken.
        String TxtData = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is still being spoken or queued, so tapping a second row
        // interrupts the first; null passes no extra parameters.
        textToSpeech.speak(TxtData, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // A click on any view other than these three ids falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.backIcon:
                // Back starts the lesson list activity as a new screen; this activity is not
                // finished here.
                intent = new Intent(EnglishGermanLesson56.this, EnglishGermanLessonsP3.class);
                startActivity(intent);
                break;
            case R.id.nextLessonCard:
                intent = new Intent(EnglishGermanLesson56.this, EnglishGermanLesson57.class);
                startActivity(intent);
                break;
            case R.id.shareIcon:
                intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getString(R.string.txt_share_with);
                String shareBody = getString(R.string.txt_share_body);
                String shareSub = getString(R.string.txt_share_sub);
                String shareLink = getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // For body B and link L the text becomes B, space, newline, space, L, space,
                // newline, space, which puts the link on its own line.
                shareBody = shareBody + " \n " + shareLink + " \n ";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser shows an app picker titled with the txt_share_with string.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops speech in progress and releases the engine.
        if (textToSpeech.isSpeaking()) {
            // stop runs only while an utterance is playing; shutdown below releases the engine
            // either way.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Guarded by a null check, unlike adView, which onCreate always assigns.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // super.onDestroy runs last, after the speech engine and both ads are released.
        super.onDestroy();
    }
}
