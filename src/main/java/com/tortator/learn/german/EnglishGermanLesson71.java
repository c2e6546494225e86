/*
 * Shows lesson 71 as a scrolling list of thirteen English and German phrase pairs, speaking a
 * row's foreign text aloud when it is tapped. onCreate starts the ad SDK and a 50 dp banner,
 * requests a native banner ad, fills and attaches the list, wires the next, back and share
 * controls, and creates the speech engine. The native banner view is inflated only after the
 * listener confirms that the ad held in the field has loaded. onDestroy releases speech first,
 * then each ad that was created, and only then calls the superclass.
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
 * Implements both listener interfaces itself: the adapter reports row taps to selectedUser, and
 * the next, back and share views report clicks to onClick.
 */
public class EnglishGermanLesson71 extends AppCompatActivity  implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Populated once by setData inside onCreate; the adapter shows the rows in the order they were
     * added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created near the end of onCreate; selectedUser and onDestroy both dereference it and depend
     * on that step having run.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;

    public EnglishGermanLesson71() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Initializes the ad SDK before the banner and native ad objects below are built.
        AudienceNetworkAds.initialize(this);

        // The banner uses a placement id from resources and a fixed 50 dp height; the field it is
        // stored in is declared at the bottom of the class, which Java allows.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Returns at once; the native view is built later from onAdLoaded.
        loadNativeBanner();
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Fills the list first so that prepareRecyclerView, through preAdapter, hands the adapter
        // all thirteen rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon  = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Binding is asynchronous, so the German locale and speed are applied in onInit rather
        // than right after construction.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status except ERROR is treated as success; on ERROR the engine keeps its
                // default language and rate.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5 is half of the normal rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle  = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle  = findViewById(R.id.nextLessonTitle);
        // This lesson's number and title go in the header, and lesson 72's go on the next-lesson
        // card that onClick uses to open EnglishGermanLesson72.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_71));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_71));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_72));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_72));

    }

    /**
     * Held so that onAdLoaded can check which ad finished loading and so that onDestroy can
     * release it.
     */
    private NativeBannerAd nativeBannerAd;

    private NativeAdLayout nativeAdLayout;

    private LinearLayout nativeAdView;


    /**
     * Log tag for the native ad listener's messages.
     */
    private final String TAG = "EnglishGermanLesson71";


    /**
     * Creates the native banner from a resource placement id, builds a load config carrying the
     * listener below, and starts the request; nothing is shown until onAdLoaded passes its check.
     */
    private void loadNativeBanner() {

        // Use the Native Banner Ad API to load ads
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded does any work; the other four callbacks just log, so a failed load
        // leaves the container without an ad view.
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
                // Ignores the callback unless the loaded ad is the same instance still held in the
                // field, so a stale or cleared ad is never inflated.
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
     * Turns a loaded native banner into views: clears the ad's old view registration, inflates and
     * attaches the layout, fills its fields from ad metadata, then registers the view for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson71.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false, so it is attached here explicitly; each call appends
        // one more child to the container rather than replacing one.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // Bound to this ad and its layout; removeAllViews before adding keeps exactly one options
        // view in the choices container, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson71.this, nativeBannerAd, nativeAdLayout);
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
        // INVISIBLE keeps the button's space in the layout when there is no call to action, unlike
        // GONE.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registers the whole ad view with the icon MediaView, but passes only the title and the
        // call-to-action button as clickable views.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Defers entirely to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends thirteen rows built from English and German string resources numbered 01 to 13, each
     * with the literal "Description" and the same play icon; a second call would duplicate all
     * thirteen.
     */
    public void setData() {

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_01),
            getResources().getString(R.string.english_german_lesson_71_german_text_01),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_02),
            getResources().getString(R.string.english_german_lesson_71_german_text_02),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_03),
            getResources().getString(R.string.english_german_lesson_71_german_text_03),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_04),
            getResources().getString(R.string.english_german_lesson_71_german_text_04),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_05),
            getResources().getString(R.string.english_german_lesson_71_german_text_05),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_06),
            getResources().getString(R.string.english_german_lesson_71_german_text_06),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_07),
            getResources().getString(R.string.english_german_lesson_71_german_text_07),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_08),
            getResources().getString(R.string.english_german_lesson_71_german_text_08),"Description",R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_09),
            getResources().getString(R.string.english_german_lesson_71_german_text_09),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_10),
            getResources().getString(R.string.english_german_lesson_71_german_text_10),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_11),
            getResources().getString(R.string.english_german_lesson_71_german_text_11),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_12),
            getResources().getString(R.string.english_german_lesson_71_german_text_12),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_71_english_text_13),
            getResources().getString(R.string.english_german_lesson_71_german_text_13),"Description",R.drawable.onclick_play_icon));
    }

    /**
     * Uses a vertical, non-reversed linear layout, so the first row added appears at the top.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity and a selectedUser method reference both go to the adapter; the cast types
        // the reference as UserClickListener.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, (AllLessonsAdapter.UserClickListener) this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel targetLanguage) {
        String textForeign = targetLanguage.getTextForeign();
        // QUEUE_FLUSH cuts off any phrase still playing or queued, so only the last tapped row is
        // spoken; no extra parameters are passed.
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id; an id not listed here does nothing.
        switch(view.getId()){
            case R.id.nextLessonCard:
                // Opens lesson 72 on top of this activity without finishing it.
                startActivity(new Intent(EnglishGermanLesson71.this, EnglishGermanLesson72.class));
                break;
            case R.id.backIcon:
                // Opens the lesson list screen as a new activity; this lesson stays in the back
                // stack.
                startActivity(new Intent(EnglishGermanLesson71.this, EnglishGermanLessonsP4.class));
                break;
            case R.id.shareIcon:
                Intent sendIntent = new Intent();
                String sendWith = getResources().getString(R.string.txt_share_with);
                String exampleText = getResources().getString(R.string.txt_share_body);
                String exampleSub = getResources().getString(R.string.txt_share_sub);
                String playStoreLink = getResources().getString(R.string.txt_share_link);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Body string, then the link string, each followed by a newline padded with
                // spaces.
                String mainText = exampleText + " \n "+ playStoreLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, exampleSub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mainText);
                // A chooser shows the app picker under the share-with title on every share.
                startActivity(Intent.createChooser(sendIntent, sendWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops current speech and releases the engine.
        if(textToSpeech.isSpeaking()){
            // Any speech in progress is stopped first, and shutdown then frees the engine; it
            // cannot speak again afterwards.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Null only if loadNativeBanner never ran; destroy is called whether or not the ad ever
        // loaded.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // Guards against destroying a banner that was never created.
        if (adView != null) {
            adView.destroy();
        }
        // The superclass runs last, after all speech and ad resources are released.
        super.onDestroy();
    }

    /**
     * Declared after the methods that use it; field order has no effect on access, and onCreate
     * assigns it before onDestroy reads it.
     */
    private AdView adView;
}
