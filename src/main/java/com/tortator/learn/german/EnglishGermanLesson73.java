/*
 * Shows one lesson screen. Twelve text pairs are read from string resources into a list and shown
 * in a vertical RecyclerView through AllLessonsAdapter; tapping a row speaks that row's foreign
 * text with a TextToSpeech engine set to German at half speed. onCreate sets the order of work:
 * layout first, then the Audience Network banner and native banner loads, then list data, adapter,
 * click listeners, the speech engine and the header texts. The next-lesson card, back icon and
 * share icon all go through one onClick switch. onDestroy releases the speech engine and both ads
 * that onCreate created.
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
 * The activity is both the adapter's row listener and the click listener for its header views, so
 * row taps reach selectedUser and view taps reach onClick.
 */
public class EnglishGermanLesson73 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * setData fills this list once in onCreate, and preAdapter then hands it to the adapter, so
     * setData must run before prepareRecyclerView.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Built in onCreate after the adapter is attached; its language and rate are set later in the
     * onInit callback, and onDestroy stops and shuts it down.
     */
    TextToSpeech textToSpeech;

    private AdView adView;
    /**
     * Kept in a field so onAdLoaded can check that the loaded ad is this one and so onDestroy can
     * release it; it stays null until loadNativeBanner runs.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = EnglishGermanLesson73.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ad library is initialised before any AdView or NativeBannerAd is built below.
        AudienceNetworkAds.initialize(this);

        // A 50dp-high banner built from the placement id in resources; it is added to
        // banner_container first and loaded after.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Only starts an asynchronous request; the native view is built later, from onAdLoaded, if
        // the load succeeds.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Must come before prepareRecyclerView, because preAdapter passes this list to the
        // adapter.
        setData();

        prepareRecyclerView();

        CardView next_lesson_card = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        next_lesson_card.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously, so the German locale and slower rate are in effect
        // only after onInit reports success.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR is treated as success.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 1.0 is normal speed, so 0.5f speaks at half speed.
                    textToSpeech.setSpeechRate(0.5f);

                }
            }
        });

        TextView _lessonNumber = findViewById(R.id.lessonNumber);
        TextView _lessonTitle = findViewById(R.id.lessonTitle);
        TextView _nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView _nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header names lesson 73 and the card below names lesson 74, which is the activity the
        // nextLessonCard case in onClick opens.
        _lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_73));
        _lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_73));

        _nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_74));
        _nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_74));
    }

    /**
     * Builds the native banner from its placement id and attaches a listener that only logs,
     * except onAdLoaded, which hands the ad to inflateAd; then it requests the ad.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(EnglishGermanLesson73.this, getResources().getString(R.string.meta_native_banner_ad));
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
                // Skips the callback unless it is for the ad stored in the field, so a load result
                // for an ad that is no longer in the field is not shown.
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
     * Runs on each successful load. It inflates native_banner_ad_layout into the container, fills
     * the texts from the ad, places the AdChoices icon and registers the click targets.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Removes any views registered with this ad before new ones are registered at the end of
        // this method.
        nativeBannerAd.unregisterView();

        // Add the AdChoices icon
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false, so the inflated LinearLayout is returned and then added by hand
        // on the next line; each call adds one more child to the container.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Emptying the slot before inserting at index 0 leaves only this options view in the
        // AdChoices container.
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
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button react to clicks; the MediaView goes in as the ad's icon
        // view.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds rows 01 to 12 in order. Each row pairs the english string with the german string of the
     * same number, plus the fixed text "Description" and the play icon drawable; a second call
     * would add every row again.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_01), getResources().getString(R.string.english_german_lesson_73_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_02), getResources().getString(R.string.english_german_lesson_73_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_03), getResources().getString(R.string.english_german_lesson_73_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_04), getResources().getString(R.string.english_german_lesson_73_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_05), getResources().getString(R.string.english_german_lesson_73_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_06), getResources().getString(R.string.english_german_lesson_73_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_07), getResources().getString(R.string.english_german_lesson_73_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_08), getResources().getString(R.string.english_german_lesson_73_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_09), getResources().getString(R.string.english_german_lesson_73_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_10), getResources().getString(R.string.english_german_lesson_73_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_11), getResources().getString(R.string.english_german_lesson_73_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_73_english_text_12), getResources().getString(R.string.english_german_lesson_73_german_text_12), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * A vertical manager that is not reversed puts row 01 at the top; the adapter is attached
     * afterwards in preAdapter.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);

        preAdapter();
    }


    public void preAdapter() {

        // The row callback is this activity's own selectedUser method.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // Only the foreign text is spoken. QUEUE_FLUSH drops any phrase still playing, so tapping
        // a second row cuts off the first.
        String text = allLessonsModel.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id; each of the three views registered in onCreate has a
        // case, and any other id does nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Starts lesson 74 on top of this activity; this one is not finished and stays on
                // the back stack.
                startActivity(new Intent(EnglishGermanLesson73.this, EnglishGermanLesson74.class));
                break;

            case R.id.backIcon:
                // The back icon starts the lesson list as a new activity rather than finishing
                // this one.
                startActivity(new Intent(EnglishGermanLesson73.this, EnglishGermanLessonsP4.class));
                break;

            case R.id.shareIcon:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String a = getResources().getString(R.string.txt_share_body);
                String b = getResources().getString(R.string.txt_share_sub);
                String c = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // The share text and the link are each followed by space, newline, space; for
                // example, text "Learn" and link "L" give "Learn \n L \n ".
                String shareBody = a + " " + "\n" + " " + c + " " + "\n" + " ";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, b);

                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser, titled with txt_share_with, asks the user which app receives the
                // text.
                startActivity(Intent.createChooser(intent, shareWith));
                break;

        }

    }

    /**
     * Releases the speech engine first, then the native banner if one was built, then the banner
     * view, and calls the superclass last.
     */
    @Override
    protected void onDestroy() {
        // stop only interrupts speech in progress. The engine itself is then shut down here.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The field is null only if loadNativeBanner never ran.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        super.onDestroy();
    }
}
