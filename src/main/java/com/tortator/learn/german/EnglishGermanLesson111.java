/*
 * Presents one English–German phrase lesson: onCreate loads eight phrase pairs from string
 * resources into a list, shows them in a vertical RecyclerView via AllLessonsAdapter, and wires
 * the back, share and next-lesson controls to this activity's onClick. Tapping a row calls
 * selectedUser, which speaks that model's foreign text with a TextToSpeech engine set up
 * asynchronously in its init callback. A fixed banner and a native banner ad are also requested,
 * and inflateAd draws the native one once its load callback matches the held instance. onDestroy
 * tears down speech and ads before the superclass.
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
 * Serves as both the adapter's row-tap listener and the click listener for its controls, so these
 * callbacks all come back to this instance.
 */
public class EnglishGermanLesson111 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Populated by setData before prepareRecyclerView runs, so it already holds every row when the
     * adapter is created over it.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate. German language and slow rate are applied later, only if onInit reports
     * a non-error status.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Held as a field so the banner created in onCreate can be destroyed in onDestroy.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialized before the banner and native ad are created and loaded.
        AudienceNetworkAds.initialize(this);
        // Creates a banner 50dp tall, with its placement id read from a string resource. It is
        // added to its container before loadAd so the creative can render into it.
        adView = new AdView(this,getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        /* Facebook Native Ad Banner */
        loadNativeBanner();
        /* RecyclerView Data */
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list must be filled before prepareRecyclerView builds the adapter over it.
        setData();
        prepareRecyclerView();

        CardView lesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // One onClick switch serves all three controls, distinguishing them by view id.
        lesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Built on the application context. Until onInit runs, the engine is not yet ready to
        // speak.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Only an ERROR status skips configuration; otherwise the language and rate are
                // applied.
                if (status!=TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.50f halves the default rate of 1.0.
                    textToSpeech.setSpeechRate(0.50f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // Header texts name lesson 111, and the footer texts name lesson 112, the activity that
        // nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_111));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_111));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_112));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_112));

    }
    /* Facebook Native Ad Setup */
    private NativeBannerAd nativeBannerAd;
    /**
     * Log tag derived from the class, giving EnglishGermanLesson111.
     */
    private final String TAG = EnglishGermanLesson111.class.getSimpleName();
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Creates the native banner ad, attaches a listener and requests an ad. The only non-logging
     * listener action is the call to inflateAd once loading succeeds.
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
                // Drops the callback unless it concerns the ad stored in the field, so a load
                // reported for another object is not shown.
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
     * Inflates the native ad layout, adds the ad-choices control and fills the text fields from ad
     * data. Registering the view for interaction is the last step.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Clears earlier view registrations on this ad before new views are bound.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson111.this);
        // With attachToRoot false, the inflated layout is returned and added to the container
        // explicitly afterwards.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson111.this, nativeBannerAd, nativeAdLayout);
        // Emptying the container first leaves the options view as its single child at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdSponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space reserved when the ad has no call to action, whereas
        // GONE would collapse it.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button become clickable parts of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Appends eight rows, each an English and German string pair with the placeholder Description
     * and the play icon. A second call would duplicate all eight.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_111_english_text_01), getResources().getString(R.string.english_german_lesson_111_german_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_111_english_text_02), getResources().getString(R.string.english_german_lesson_111_german_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_111_english_text_03), getResources().getString(R.string.english_german_lesson_111_german_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_111_english_text_04), getResources().getString(R.string.english_german_lesson_111_german_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_111_english_text_05), getResources().getString(R.string.english_german_lesson_111_german_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_111_english_text_06), getResources().getString(R.string.english_german_lesson_111_german_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_111_english_text_07), getResources().getString(R.string.english_german_lesson_111_german_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_111_english_text_08), getResources().getString(R.string.english_german_lesson_111_german_text_08),"Description",R.drawable.onclick_play_icon));

    }
    /**
     * Uses a vertical, non-reversed linear layout, then hands off to preAdapter to attach the
     * adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EnglishGermanLesson111.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }
    public void preAdapter() {
        // The method reference makes taps on any row arrive at selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String myText = allLessonsModel.getTextForeign();
        // With QUEUE_FLUSH, a new tap stops the phrase currently being spoken and starts the new
        // one at once.
        textToSpeech.speak(myText,TextToSpeech.QUEUE_FLUSH,null);
    }
    @Override
    public void onClick(View v) {
        // Chooses the action by the id of the clicked view. Unlisted ids take no action.
        switch (v.getId()){
            case R.id.backIcon:
                startActivity(new Intent(EnglishGermanLesson111.this, EnglishGermanLessonsP6.class));
                break;
            case R.id.nextLessonCard:
                startActivity(new Intent(EnglishGermanLesson111.this, EnglishGermanLesson112.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String sharedBody = getResources().getString(R.string.txt_share_body);
                String sharedSub = getResources().getString(R.string.txt_share_sub);
                String sharedLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // Appends the link after the body with spaced newlines. For body B and link L this
                // yields "B \n L \n ".
                sharedBody = sharedBody + " \n "+sharedLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, sharedSub);
                intent.putExtra(Intent.EXTRA_TEXT, sharedBody);
                // Shows an app chooser titled with the txt_share_with string.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }
    }
    /**
     * Stops speech, shuts down the engine, then destroys the native ad and the banner, each only
     * when non-null, before calling the superclass.
     */
    @Override
    protected void onDestroy() {
        // Stops current playback, then shuts the engine down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
