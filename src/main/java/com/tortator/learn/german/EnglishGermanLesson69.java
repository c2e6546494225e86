/*
 * Shows one German lesson as a vertical list of nine English–German phrase pairs, speaks a tapped
 * row with a German text-to-speech engine, and shows a banner ad and a native banner ad around the
 * list. onCreate fills the list, attaches it to the RecyclerView through the adapter, wires the
 * header buttons, and starts the asynchronous loads for both ads and the speech engine. The native
 * ad listener passes a loaded ad to inflateAd, which builds and registers its view. onDestroy
 * undoes what onCreate opened: it stops and shuts down speech, then destroys both ads.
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
 * Implements the adapter's tap interface so rows call selectedUser, and View.OnClickListener so
 * the back, share and next-lesson views share one onClick.
 */
public class EnglishGermanLesson69 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Populated only by setData; because it is never cleared, setData must run once per activity
     * instance.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Set when a native ad is inflated; null before that.
     */
    private LinearLayout nativeAdView;
    /**
     * Banner ad created in onCreate; onDestroy checks it for null before destroying it.
     */
    private AdView adView;

    // Native Banner Ad
    private NativeBannerAd nativeBannerAd;
    /**
     * Container for the native ad, looked up inside inflateAd rather than in onCreate.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Tag for log lines from the native ad callbacks.
     */
    private final String TAG = "EnglishGermanLesson69";

    /**
     * The German locale and 0.5f rate are applied only once its init callback reports success.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_latin_lesson);

        // Initializes the ads library before any ad object is constructed.
        AudienceNetworkAds.initialize(this);
        // A 50 dp banner whose placement id is read from string resources.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        // Asynchronous load; onCreate continues without waiting for the banner.
        adView.loadAd();

        // Load native banner ad;
        loadNativeBanner();
        // Needed before prepareRecyclerView sets its layout manager and adapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Fills the nine rows before the adapter is constructed around the list.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The listener runs when the engine finishes binding. A status of ERROR skips
        // configuration, leaving the engine's defaults in place.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if(i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);  //==  set language
                    // Half of the normal 1.0f speaking rate.
                    textToSpeech.setSpeechRate(0.5f); //==  set speech rate
                }
            }
        });

        // The header gets lesson 69's number and title. The next-lesson card gets lesson 70's, the
        // lesson that the card's click opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_69));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_69));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_70));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_70));

    }

    // Native Banner Ads
    private void loadNativeBanner() {
        // Stored in a field so onAdLoaded can check that the loaded ad is this one and onDestroy
        // can release it.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Apart from onAdLoaded, these callbacks only write to the log.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load leaves the native container without an ad view.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that is currently held
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Only the ad currently held in the field is inflated; a callback for any other
                // instance returned above.
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // Attaches the listener via the load config and starts the asynchronous load.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Fills native_banner_ad_layout with the loaded ad's texts and ad-choices view, then registers
     * the view with the ad for impression and click tracking. It is called from onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Drops any previous view registration before this method registers the new view.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Because inflate was called with attachToRoot false, it returned the inflated
        // LinearLayout, which is added to the container here.
        nativeAdLayout.addView(nativeAdView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // Removing existing children first keeps a single ad-choices view in the container.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's layout space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // The title and call-to-action button are the clickable views; the icon is registered as
        // the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Same as the default back handling.
        super.onBackPressed();
    }

    /**
     * Appends nine rows in order, numbered 01 to 09. Each row is built from an English string, a
     * German string, the literal "Description" and the play icon.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_69_english_text_01),
                getResources().getString(R.string.english_german_lesson_69_german_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_69_english_text_02),
                getResources().getString(R.string.english_german_lesson_69_german_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_69_english_text_03),
                getResources().getString(R.string.english_german_lesson_69_german_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_69_english_text_04),
                getResources().getString(R.string.english_german_lesson_69_german_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_69_english_text_05),
                getResources().getString(R.string.english_german_lesson_69_german_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_69_english_text_06),
                getResources().getString(R.string.english_german_lesson_69_german_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_69_english_text_07),
                getResources().getString(R.string.english_german_lesson_69_german_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_69_english_text_08),
                getResources().getString(R.string.english_german_lesson_69_german_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_69_english_text_09),
                getResources().getString(R.string.english_german_lesson_69_german_text_09), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView(){
        // A vertical list that is not reversed, so the first added row appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();
    }

    public void preAdapter(){
        // The method reference routes each row tap from the adapter into selectedUser with the
        // tapped model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The text to speak comes from the model's getTextForeign and is voiced with the locale
        // set in onInit.
        String text = allLessonsModel.getTextForeign();
        int queueMode = 0; //==  QUEUE_FLUSH

        // Flush mode cancels any phrase in progress, so only the most recent tap is heard.
        textToSpeech.speak(text, queueMode, null);
    }

    @Override
    public void onClick(View view) {
        // Matches the three header ids registered in onCreate; any other id falls through with no
        // action.
        switch (view.getId()){
            case R.id.backIcon:
                // Opens the lesson list without finishing this activity.
                startActivity(new Intent(EnglishGermanLesson69.this, EnglishGermanLessonsP4.class));
                break;
            case R.id.nextLessonCard:
                // Leads to lesson 70, consistent with the next-lesson texts set in onCreate.
                startActivity(new Intent(EnglishGermanLesson69.this, EnglishGermanLesson70.class));
                break;
            case R.id.shareIcon:
                String text_01 = getResources().getString(R.string.txt_share_with);
                String text_02 = getResources().getString(R.string.txt_share_body);
                String text_03 = getResources().getString(R.string.txt_share_sub);
                String text_04 = getResources().getString(R.string.txt_share_link);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // For body "B" and link "L" the shared text is "B \n L \n ".
                String shareBody = text_02 + " \n " + text_04 + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, text_03);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The system chooser, titled with txt_share_with, lets the user choose the target
                // app.
                startActivity(Intent.createChooser(shareIntent, text_01));
                break;
        }
    }

    @Override
    protected void onDestroy(){
        // Playback is stopped before shutdown so no phrase continues after the activity is gone.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();

        }
        textToSpeech.shutdown();

        // Destroy Native Banner Ads
        if(nativeBannerAd != null){
            // Guarded in case onCreate ended before loadNativeBanner assigned the field.
            nativeBannerAd.destroy();
        }
        if(adView != null){
            // The null check covers the same case for the banner, whose field is assigned in
            // onCreate.
            adView.destroy();
        }
        super.onDestroy();
    }
}
