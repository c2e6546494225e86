/*
 * Shows lesson 14 of the English–German course as a vertical list of phrase pairs, and speaks a
 * row's foreign text with a German voice when it is tapped. onCreate sets things up in a fixed
 * order: it starts the ad SDK, attaches and loads a fixed banner, and requests a native banner
 * that inflateAd renders once the load callback fires. It then fills allLessonsModelList in
 * setData, and only after that hands the list to the adapter. Last, it creates the text-to-speech
 * engine, whose language and rate are applied asynchronously in onInit. The adapter calls back
 * into selectedUser, onClick routes the back, next-lesson and share controls, and onDestroy
 * releases the speech engine and both ads.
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
 * Serves as both the adapter's row-tap listener and the click listener for the three header
 * controls, so the same instance goes to the adapter and to each setOnClickListener call.
 */
public class EnglishGermanLesson14 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData in onCreate; the adapter is built around this same list, so entries
     * must be added before preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and shut down in onDestroy; its language and rate are only set once
     * onInit reports success.
     */
    TextToSpeech textToSpeech;

    /**
     * Kept as a field so onAdLoaded can compare it with the ad the callback reports, and so
     * onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Fixed-height banner created in onCreate; onDestroy calls destroy on it without a null check,
     * so onCreate must always assign it.
     */
    private AdView adView;
    /**
     * Tag for the log lines written by the native ad listener.
     */
    private final String TAG = "EnglishGermanLesson14";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // initailize fan ad sdk
        AudienceNetworkAds.initialize(this);

        //set the banner ad
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // The banner is placed in its container before loadAd is called, so the view is already in
        // the layout when content arrives.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Starts an asynchronous request; the native ad appears only later, when its listener
        // calls inflateAd.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // setData must run before prepareRecyclerView, because preAdapter passes the list to the
        // adapter at construction time.
        setData();
        prepareRecyclerView();

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // On ERROR the language and rate are left untouched, yet row taps still reach
                // speak on this same engine.
                if (i != TextToSpeech.ERROR) {
                    // Set language
                    textToSpeech.setLanguage(Locale.GERMAN);

                    // Set speech rate (1.0 is medium, lower is slower)
                    float speechRate = 0.5f; // Change this value to adjust the speech rate
                    // With 1.0 as the normal rate, 0.5f speaks each phrase at half speed.
                    textToSpeech.setSpeechRate(speechRate);
                }
            }
        });
        TextView textViewLessonNumber = findViewById(R.id.lessonNumber);
        TextView textViewLessonTitle = findViewById(R.id.lessonTitle);
        TextView textViewNextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView textViewNextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows this lesson (14), and the card advertises lesson 15, which the
        // next-lesson case in onClick opens; the two must stay in step.
        textViewLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_14));
        textViewLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_14));
        textViewNextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_15));
        textViewNextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_15));

    }

    /**
     * Builds the native banner request and its listener; only onAdLoaded leads to UI work, while
     * the other callbacks just log.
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
                // Ignore a missing or stale ad
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // The identity check means a callback for any ad other than the one currently
                    // held in the field does nothing.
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
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * The parameter shadows the field of the same name, and onAdLoaded passes the field itself, so
     * both name the same ad. unregisterView runs first so the ad is freed from any earlier views
     * before it is bound to the new ones.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson14.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false so the layout params come from the container, then
        // added explicitly; each call appends one more child to the container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson14.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container before adding keeps exactly one options view, placed at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the icon goes
        // in separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling, adding no behaviour of its own.
        super.onBackPressed();
    }

    /**
     * Adds ten English/German pairs in lesson order, each with the literal "Description" and the
     * play icon; the list is never cleared, so a second call would duplicate every row.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_01), getResources().getString(R.string.english_german_lesson_14_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_02), getResources().getString(R.string.english_german_lesson_14_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_03), getResources().getString(R.string.english_german_lesson_14_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_04), getResources().getString(R.string.english_german_lesson_14_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_05), getResources().getString(R.string.english_german_lesson_14_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_06), getResources().getString(R.string.english_german_lesson_14_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_07), getResources().getString(R.string.english_german_lesson_14_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_08), getResources().getString(R.string.english_german_lesson_14_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_09), getResources().getString(R.string.english_german_lesson_14_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_14_english_text_10), getResources().getString(R.string.english_german_lesson_14_german_text_10), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so the first entry added in setData is the first row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();

    }

    public void preAdapter() {
        // Passes the activity as context and a method reference to selectedUser as the row
        // callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson14.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // Only the foreign text of the tapped row is spoken; QUEUE_FLUSH drops anything still
        // being spoken, so tapping a second row cuts off the first.
        String textToSpeak = allLessonsModel.getTextForeign();

        // Speak the text
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id other than the three registered ones matches
        // no case and does nothing.
        switch (view.getId()) {
            case R.id.backIcon: {
                Intent i = new Intent(this, ActivityMain.class);
                // Starts the main screen without finishing this activity, so this lesson stays on
                // the back stack beneath it.
                startActivity(i);
                break;
            }
            case R.id.nextLessonCard: {
                // The next lesson is hardcoded here, so reordering lessons means editing this
                // Intent together with the header strings in onCreate.
                Intent i = new Intent(this, EnglishGermanLesson15.class);
                startActivity(i);
                break;
            }
            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);

                String stringShareWith = getResources().getString(R.string.txt_share_with);
                String stringShareBody = getResources().getString(R.string.txt_share_body);
                String stringShareSub = getResources().getString(R.string.txt_share_sub);
                String stringShareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // Joins body and link with space-newline-space separators, e.g. body "Try this"
                // and link L give "Try this \n L \n ".
                String shareBody = stringShareBody + " \n " + stringShareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, stringShareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wraps the send intent in a chooser titled by the txt_share_with string, so the
                // user picks the target app.
                startActivity(Intent.createChooser(intent, stringShareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any phrase still playing before shutdown releases the engine; the engine cannot be
        // used after shutdown.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Clean up the native ad banner
        if (nativeBannerAd != null) {
            // The null check covers a field that loadNativeBanner never assigned.
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // super.onDestroy runs last, after the speech engine and both ads are released.
        super.onDestroy();
    }
}
