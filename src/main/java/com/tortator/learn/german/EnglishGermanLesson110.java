/*
 * Presents one English–German phrase lesson: onCreate fills a list with fourteen phrase pairs from
 * string resources, binds them to a vertical RecyclerView through AllLessonsAdapter, and makes
 * this activity both the row-tap listener and the click handler for the back, share and
 * next-lesson controls. A row tap passes its model to selectedUser, which reads the model's
 * foreign text aloud through a TextToSpeech engine that is configured in its own init callback.
 * Alongside this, a fixed banner and a native banner ad are requested, and the native one is drawn
 * by inflateAd only after its load callback confirms the same instance. onDestroy releases the
 * speech engine and both ads.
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
 * Acts as its own row-tap listener for the adapter and its own click listener for the controls, so
 * both kinds of callback arrive at this instance.
 */
public class EnglishGermanLesson110 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled by setData, which runs before prepareRecyclerView, so the list is already populated
     * when the adapter is constructed over it.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned in onCreate, but its language and rate are set only inside the asynchronous init
     * callback, not at construction.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Kept as a field so that onDestroy can destroy the banner that onCreate created.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Initializes the ads SDK before either ad object below is created and loaded.
        AudienceNetworkAds.initialize(this);
        // Builds a banner with a 50dp height and a placement id from a string resource. It is
        // added to its container before loadAd so the loaded creative has a place to render.
        adView = new AdView(this,getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        /* Facebook Native Ad Banner */
        loadNativeBanner();
        /* RecyclerView Data */
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Order matters here: the list is filled first, and only then are the layout manager and
        // adapter attached in prepareRecyclerView.
        setData();
        prepareRecyclerView();

        CardView lesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three controls share the onClick switch below, which tells them apart by view id.
        lesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Uses the application context rather than the activity. The engine becomes usable only
        // after onInit runs.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as success, so German and the slower rate are
                // applied. On ERROR the engine is left unconfigured.
                if (status!=TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.50f is half the normal speaking rate, where 1.0 is normal.
                    textToSpeech.setSpeechRate(0.50f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows this lesson's number and title. The footer card below advertises lesson
        // 111, which is the activity that nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_110));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_110));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_111));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_111));

    }
    /* Facebook Native Ad Setup */
    private NativeBannerAd nativeBannerAd;
    /**
     * Log tag taken from the class name, so it reads EnglishGermanLesson110.
     */
    private final String TAG = EnglishGermanLesson110.class.getSimpleName();
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Creates the native banner ad and attaches a listener that only logs, apart from calling
     * inflateAd on a successful load. It then starts the request; results arrive later through the
     * listener callbacks.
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
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores the callback unless it refers to the ad instance held in the field, so a
                // load reported for any other object is not drawn.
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
                Log.d(TAG, "Native ad impression logged!");
            }
        };
        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }
    /**
     * Inflates the ad layout into its container, places the ad-choices control and fills the text
     * fields from the ad. It then registers the view so the SDK can handle clicks and impressions.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Detaches any views previously registered with this ad before new ones are bound.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson110.this);
        // attachToRoot is false, so the inflated row itself is returned and is then added
        // explicitly on the next line.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The ad-choices container is emptied before the options view is inserted at index 0, so
        // only one such control sits there.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson110.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdSponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are made clickable. Other parts of the ad
        // view are not in this list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registration comes last, after every field is filled, and binds the icon MediaView
        // together with the clickable views.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Adds fourteen rows, each pairing an English and a German string resource with the
     * placeholder text Description and the same play icon. Calling it again would append a second
     * copy of every row.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_01), getResources().getString(R.string.english_german_lesson_110_german_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_02), getResources().getString(R.string.english_german_lesson_110_german_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_03), getResources().getString(R.string.english_german_lesson_110_german_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_04), getResources().getString(R.string.english_german_lesson_110_german_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_05), getResources().getString(R.string.english_german_lesson_110_german_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_06), getResources().getString(R.string.english_german_lesson_110_german_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_07), getResources().getString(R.string.english_german_lesson_110_german_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_08), getResources().getString(R.string.english_german_lesson_110_german_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_09), getResources().getString(R.string.english_german_lesson_110_german_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_10), getResources().getString(R.string.english_german_lesson_110_german_text_10),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_11), getResources().getString(R.string.english_german_lesson_110_german_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_12), getResources().getString(R.string.english_german_lesson_110_german_text_12),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_13), getResources().getString(R.string.english_german_lesson_110_german_text_13),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_110_english_text_14), getResources().getString(R.string.english_german_lesson_110_german_text_14),"Description",R.drawable.onclick_play_icon));

    }
    /**
     * Sets a vertical, non-reversed linear layout manager before the adapter is built and
     * attached.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EnglishGermanLesson110.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }
    public void preAdapter() {
        // The activity is passed as the context and, through the method reference, as the row-tap
        // callback, so taps land in selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String myText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything still queued or speaking, so tapping a second row cuts off
        // the first phrase instead of waiting. The null argument passes no extra parameters.
        textToSpeech.speak(myText,TextToSpeech.QUEUE_FLUSH,null);
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id not listed here does nothing.
        switch (v.getId()){
            case R.id.backIcon:
                startActivity(new Intent(EnglishGermanLesson110.this, EnglishGermanLessonsP6.class));
                break;
            case R.id.nextLessonCard:
                startActivity(new Intent(EnglishGermanLesson110.this, EnglishGermanLesson111.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String sharedBody = getResources().getString(R.string.txt_share_body);
                String sharedSub = getResources().getString(R.string.txt_share_sub);
                String sharedLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // Joins the body and the link with spaced newlines. With body B and link L, the
                // extra text becomes "B \n L \n " with real newline characters.
                sharedBody = sharedBody + " \n "+sharedLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, sharedSub);
                intent.putExtra(Intent.EXTRA_TEXT, sharedBody);
                // The chooser lets the user pick the target app, with txt_share_with as its title.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }
    }
    /**
     * Releases resources in a fixed order: the speech engine first, then the native ad if one
     * exists, then the banner, and only then the superclass.
     */
    @Override
    protected void onDestroy() {
        // Playback is stopped only if it is running; the engine itself is then shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The null check covers the case where the field was never assigned.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        super.onDestroy();
    }
}
