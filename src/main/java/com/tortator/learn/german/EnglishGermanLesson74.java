/*
 * Shows the lesson 74 screen. Eleven text pairs from string resources fill a list that
 * AllLessonsAdapter shows in a vertical RecyclerView, and a tapped row's foreign text is spoken by
 * a TextToSpeech engine set to German at half speed. onCreate loads a banner and a native banner
 * ad, builds the list and adapter, wires three header views to onClick, starts the speech engine
 * and writes the texts for this lesson and the next. The native ad is drawn only when its load
 * callback fires. onDestroy releases the speech engine and both ads.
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
 * Row taps arrive in selectedUser and header taps in onClick, since the activity is its own
 * listener for both.
 */
public class EnglishGermanLesson74 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled in setData and passed to the adapter in preAdapter, so the data step must come first.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Used by selectedUser for every row tap; it is set up asynchronously through onInit and shut
     * down in onDestroy.
     */
    TextToSpeech textToSpeech;

    private AdView adView;
    /**
     * A field so that onAdLoaded can compare the delivered ad with it and onDestroy can release
     * it; null until loadNativeBanner runs.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = EnglishGermanLesson74.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Initialises the ad library before the banner and native banner are created.
        AudienceNetworkAds.initialize(this);

        // The 50dp banner is added to banner_container and then loaded.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Starts the native request; the ad appears only once onAdLoaded calls inflateAd.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Runs before prepareRecyclerView so the adapter gets a filled list.
        setData();

        prepareRecyclerView();

        CardView next_lesson_card = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        next_lesson_card.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Until onInit reports success, the engine has no German locale or reduced rate set.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Every status except ERROR counts as success.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half of the normal rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);

                }
            }
        });

        TextView _lessonNumber = findViewById(R.id.lessonNumber);
        TextView _lessonTitle = findViewById(R.id.lessonTitle);
        TextView _nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView _nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // This screen is lesson 74 and the card points to lesson 75, the activity the
        // nextLessonCard case opens.
        _lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_74));
        _lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_74));

        _nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_75));
        _nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_75));
    }

    /**
     * Creates the native banner from its placement id, attaches a listener that logs each event
     * and inflates the ad on load, then starts the request.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(EnglishGermanLesson74.this, getResources().getString(R.string.meta_native_banner_ad));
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
                // Acts only on the ad held in the field, so a callback for any other ad instance
                // is ignored.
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

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Called once per successful load. It adds a new inflated ad view to the container, places the
     * AdChoices icon, fills the texts and registers the title and button as click targets.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears earlier view registrations on this ad before registerViewForInteraction runs
        // below.
        nativeBannerAd.unregisterView();

        // Add the AdChoices icon
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot false the layout is returned unattached, then added explicitly, one
        // new child per call.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The slot is emptied first so the options view inserted at index 0 is its only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // An ad without a call to action keeps the button's space but hides it.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The title and button are the clickable areas, and the MediaView serves as the icon.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds eleven rows, 01 to 11, each built from the english and german strings of one number,
     * the fixed text "Description" and the play icon drawable.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_01), getResources().getString(R.string.english_german_lesson_74_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_02), getResources().getString(R.string.english_german_lesson_74_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_03), getResources().getString(R.string.english_german_lesson_74_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_04), getResources().getString(R.string.english_german_lesson_74_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_05), getResources().getString(R.string.english_german_lesson_74_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_06), getResources().getString(R.string.english_german_lesson_74_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_07), getResources().getString(R.string.english_german_lesson_74_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_08), getResources().getString(R.string.english_german_lesson_74_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_09), getResources().getString(R.string.english_german_lesson_74_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_10), getResources().getString(R.string.english_german_lesson_74_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_74_english_text_11), getResources().getString(R.string.english_german_lesson_74_german_text_11), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * A top-to-bottom vertical list, so row 01 is first; preAdapter then attaches the adapter.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);

        preAdapter();
    }


    public void preAdapter() {

        // The adapter calls back into selectedUser on this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // The row's foreign text is spoken. QUEUE_FLUSH discards anything still queued, so a new
        // tap interrupts the current phrase.
        String text = allLessonsModel.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // One switch serves all three header views by id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Opens lesson 75 above this screen without finishing it.
                startActivity(new Intent(EnglishGermanLesson74.this, EnglishGermanLesson75.class));
                break;

            case R.id.backIcon:
                // The back icon opens the lesson list as a new activity instead of calling finish.
                startActivity(new Intent(EnglishGermanLesson74.this, EnglishGermanLessonsP4.class));
                break;

            case R.id.shareIcon:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String a = getResources().getString(R.string.txt_share_body);
                String b = getResources().getString(R.string.txt_share_sub);
                String c = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // Joins the share text and the link with " \n " after each; with "Hi" and "L" the
                // body is "Hi \n L \n ".
                String shareBody = a + " " + "\n" + " " + c + " " + "\n" + " ";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, b);

                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The user picks the receiving app from a chooser titled with txt_share_with.
                startActivity(Intent.createChooser(intent, shareWith));
                break;

        }

    }

    /**
     * Shuts down the speech engine, then destroys the banner and, if present, the native banner,
     * before the superclass call.
     */
    @Override
    protected void onDestroy() {
        // Speech is stopped only if it is active, then the engine is shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        adView.destroy();

        // nativeBannerAd is null only if loadNativeBanner never assigned it.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
