/*
 * Android screen for one language lesson. It shows a vertical list of 23 English/German phrase
 * rows, speaks a row's foreign text aloud when the row is tapped, shows a banner ad and a native
 * banner ad, and offers next-lesson, back and share actions. onCreate wires everything in order:
 * it sets the layout, starts both ad loads, fills the list with setData, builds the adapter
 * through prepareRecyclerView and preAdapter, registers click handlers and creates the speech
 * engine. The native ad view is built only later, from the asynchronous onAdLoaded callback.
 * onDestroy releases the speech engine and both ads.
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
 * The activity is its own listener twice over: the adapter reports row taps to selectedUser, and
 * onClick handles the three header and footer views by comparing their ids.
 */
public class EnglishGermanLesson81 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled once by setData and handed to the adapter in preAdapter, so it must be populated
     * before that call for the rows to appear.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate, used by selectedUser for each row tap, and stopped and shut down in
     * onDestroy.
     */
    TextToSpeech textToSpeech;
    private final String TAG = "EnglishGermanLesson81";
    private com.facebook.ads.AdView adView;

    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Kept as a field so onAdLoaded can check that the ad it reports is the current one, and so
     * onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below by id (containers, header texts, icons, recycler) is expected
        // to exist in this layout.
        setContentView(R.layout.activity_latin_lesson);

        //Facebook Ads
        AudienceNetworkAds.initialize(this);
        // The banner uses a placement id from string resources and a 50-high banner size; it is
        // attached to its container first and then loaded.
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.meta_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        //Facebook Native Banner Ad
        loadNativeBanner();

        // setData must run before prepareRecyclerView, because the adapter is created with the
        // list when prepareRecyclerView calls preAdapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity as listener; onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // TextToSpeech initializes asynchronously on the application context. Language and speed
        // are applied only inside onInit, once the engine has reported its status.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                // Any status other than ERROR counts as success. A rate of 0.5f is half the normal
                // speaking speed of 1.0f.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        //Set Lesson Header Title and Number
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        // The header shows the texts for lesson 81. The next-lesson card shows those for lesson
        // 82, which matches the activity that onClick starts for that card.
        String currentLessonNumber = getResources().getString(R.string.txt_english_lesson_number_81);
        String currentLessonTitle = getResources().getString(R.string.txt_english_lesson_title_81);

        lessonNumber.setText(currentLessonNumber);
        lessonTitle.setText(currentLessonTitle);

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        String currentNextLessonNumber = getResources().getString(R.string.txt_english_lesson_number_82);
        String currentNextLessonTitle = getResources().getString(R.string.txt_english_lesson_title_82);

        nextLessonNumber.setText(currentNextLessonNumber);
        nextLessonTitle.setText(currentNextLessonTitle);

    }

    /**
     * Creates the native banner ad from a string-resource placement id and requests it with a
     * listener attached through the load config. Nothing is drawn here; the view is inflated only
     * when onAdLoaded fires.
     */
    private void loadNativeBanner() {

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Set a listener to get notified on changes or when the user interact with the ad.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // On failure the error text is only logged, and the native ad container is left as the
            // layout defines it.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Returns early if the field is null or the callback concerns a different ad
                // object. This keeps inflateAd from binding views to an ad that is no longer the
                // current one.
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
     * The parameter shadows the field of the same name. Unregistering first detaches the ad from
     * any views it was bound to before, so registerViewForInteraction at the end binds it only to
     * the views inflated here.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Inflating with attachToRoot false returns the inflated LinearLayout itself, so it can be
        // cast, and it is then added to the container explicitly.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The choices container is cleared before the options view goes in at index 0, so it holds
        // exactly one options view.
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
        // INVISIBLE hides the button but keeps its space, so the row layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }

    /**
     * Delegates directly to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 23 rows, numbered 01 to 23. Each row pairs the English string with the German string
     * of the same number, a fixed "Description" text and the play icon drawable. For example, row
     * 1 uses english_text_01 and german_text_01. The method appends without clearing the list, so
     * a second call would duplicate every row.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_01), getResources().getString(R.string.english_german_lesson_81_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_02), getResources().getString(R.string.english_german_lesson_81_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_03), getResources().getString(R.string.english_german_lesson_81_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_04), getResources().getString(R.string.english_german_lesson_81_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_05), getResources().getString(R.string.english_german_lesson_81_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_06), getResources().getString(R.string.english_german_lesson_81_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_07), getResources().getString(R.string.english_german_lesson_81_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_08), getResources().getString(R.string.english_german_lesson_81_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_09), getResources().getString(R.string.english_german_lesson_81_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_10), getResources().getString(R.string.english_german_lesson_81_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_11), getResources().getString(R.string.english_german_lesson_81_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_12), getResources().getString(R.string.english_german_lesson_81_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_13), getResources().getString(R.string.english_german_lesson_81_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_14), getResources().getString(R.string.english_german_lesson_81_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_15), getResources().getString(R.string.english_german_lesson_81_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_16), getResources().getString(R.string.english_german_lesson_81_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_17), getResources().getString(R.string.english_german_lesson_81_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_18), getResources().getString(R.string.english_german_lesson_81_german_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_19), getResources().getString(R.string.english_german_lesson_81_german_text_19), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_20), getResources().getString(R.string.english_german_lesson_81_german_text_20), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_21), getResources().getString(R.string.english_german_lesson_81_german_text_21), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_22), getResources().getString(R.string.english_german_lesson_81_german_text_22), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_81_english_text_23), getResources().getString(R.string.english_german_lesson_81_german_text_23), "Description", R.drawable.onclick_play_icon));

    }


    /**
     * The vertical, non-reversed manager lays out the rows top to bottom in setData order before
     * preAdapter attaches the data.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter gets the shared list, the activity, and a method reference to selectedUser
        // that is invoked with a row's model on tap.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The text spoken is whatever getTextForeign returns for the tapped row.
        String get_selected_text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any speech still playing or queued, so tapping a new row cuts off the
        // previous phrase instead of waiting for it.
        textToSpeech.speak(get_selected_text, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids other than the three registered ones do
        // nothing.
        int id = view.getId();
        if (id == R.id.nextLessonCard) {
            // Starts lesson 82 on top of this screen without finishing it, so this lesson stays on
            // the back stack.
            Intent intentNextLesson = new Intent(EnglishGermanLesson81.this, EnglishGermanLesson82.class);
            startActivity(intentNextLesson);
        } else if (id == R.id.backIcon) {
            // Opens the lesson list as a new activity instance rather than returning to an
            // existing one.
            Intent intentBackLesson = new Intent(EnglishGermanLesson81.this, EnglishGermanLessonsP5.class);
            startActivity(intentBackLesson);
        } else if (id == R.id.shareIcon) {
            // Builds a plain-text share through the system chooser. The body and link are joined
            // with " \n " separators and a trailing " \n ". For example, body B and link L give "B
            // \n L \n ".
            Intent intent = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSubject = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            intent.setType("text/plain");
            String shareMessageText = shareBody + " \n " + shareLink + " \n ";
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            intent.putExtra(Intent.EXTRA_TEXT, shareMessageText);
            startActivity(Intent.createChooser(intent, shareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped first if active, then shutdown releases the engine. Both ads are
        // destroyed before super.onDestroy so that their resources are freed while the activity
        // still exists.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
