/*
 * Presents one English-to-German phrase lesson, following the same steps as the neighbouring
 * lesson screens. onCreate sets up a banner ad and a native banner ad, loads twelve phrase pairs
 * into a list, shows them in a vertical RecyclerView, and connects the next, back and share
 * controls. A tapped row reaches selectedUser, which speaks the row's foreign text through the
 * TextToSpeech engine. The native ad appears only once its listener reports a load and calls
 * inflateAd. onDestroy stops speech and frees the engine and both ads.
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
 * Handles row clicks from AllLessonsAdapter through selectedUser and header-control clicks through
 * onClick, so every user action on this screen passes through one of those two methods.
 */
public class EnglishGermanLesson101 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Built once by setData in onCreate; its entry order is the row order on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    /**
     * Built in onCreate; the German locale and half speed are set only when onInit reports a
     * status other than ERROR.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    //Native Ad Sections
    private NativeBannerAd nativeBannerAd;
    /**
     * Log tag from the class's simple name, "EnglishGermanLesson101".
     */
    private final String TAG = EnglishGermanLesson101.class.getSimpleName();
    private AdView adView;
    /**
     * Set in inflateAd to the container that receives the inflated native ad row.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout having been set first.
        setContentView(R.layout.activity_latin_lesson);

        // The ad SDK must be initialized before the ad objects that follow are created and loaded.
        AudienceNetworkAds.initialize(this);
        // A 50dp-high banner whose placement ID is read from a string resource; it goes into
        // banner_container and is then loaded.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        //Native Ad
        loadNativeBanner();

        // setData runs before prepareRecyclerView, because preAdapter builds the adapter from the
        // list as it is at that moment.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // One listener serves all three controls, and onClick separates them by view ID.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        //TextToSpeech Initialize
        textToSpeech = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Every status except ERROR is treated as success; after ERROR the language and
                // speech rate stay unset.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.50 halves the engine's normal rate of 1.0.
                    textToSpeech.setSpeechRate((float) 0.50);
                }
            }
        });

        //getting data and set to views
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNo = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 101 and the card shows lesson 102, the activity that onClick
        // opens from nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_101));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_101));

        nextLessonNo.setText(getResources().getString(R.string.txt_english_lesson_number_102));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_102));

    }

    //Native Banner Ad
    private void loadNativeBanner() {

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded touches the screen; the remaining callbacks just log.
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
                // Only show the ad if it is the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Drops a load callback for any ad object that is no longer the one in the
                    // field, such as one replaced by a later loadNativeBanner call.
                    return;
                }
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
     * Inflates native_banner_ad_layout into native_banner_ad_container, copies the ad's call to
     * action, advertiser name, social context and sponsored label into it, and registers the views
     * with the ad. The parameter shadows the field, and onAdLoaded passes that same object.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last view
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // With attachToRoot false, inflate returns the row rather than the container, which the
        // LinearLayout cast relies on; the row is then attached here.
        nativeAdLayout.addView(nativeAdView);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Emptying the container first leaves just the one options view added below, even if this
        // method runs more than once.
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
        // INVISIBLE keeps the button's space, so the row keeps its shape when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // The title and the button are the only views passed as clickable; the icon view goes
        // separately to the registration call.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Binds the ad to nativeAdView for clicks and impressions; unregisterView at the top of
        // the method releases any earlier binding first.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Uses the default back behavior, which finishes this activity, whereas the back icon
        // starts the lesson list activity in onClick.
        super.onBackPressed();
    }

    /**
     * Appends twelve rows, 01 through 12, each with lesson 101's English and German strings, a
     * fixed "Description" text and the play icon. A new phrase needs its string pair and one more
     * line here.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_01), getResources().getString(R.string.english_german_lesson_101_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_02), getResources().getString(R.string.english_german_lesson_101_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_03), getResources().getString(R.string.english_german_lesson_101_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_04), getResources().getString(R.string.english_german_lesson_101_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_05), getResources().getString(R.string.english_german_lesson_101_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_06), getResources().getString(R.string.english_german_lesson_101_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_07), getResources().getString(R.string.english_german_lesson_101_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_08), getResources().getString(R.string.english_german_lesson_101_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_09), getResources().getString(R.string.english_german_lesson_101_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_10), getResources().getString(R.string.english_german_lesson_101_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_11), getResources().getString(R.string.english_german_lesson_101_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_101_english_text_12), getResources().getString(R.string.english_german_lesson_101_german_text_12), "Description", R.drawable.onclick_play_icon));
    }


    public void prepareRecyclerView() {
        // Vertical and not reversed, so the first phrase appears at the top.
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(llm);
        preAdapter();
    }

    public void preAdapter() {
        // this::selectedUser is handed to the adapter as the click callback, so a tapped row's
        // model ends up in selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel selectedUser) {
        String data = selectedUser.getTextForeign();
        // QUEUE_FLUSH cancels any phrase still playing, so a new tap interrupts the current one
        // rather than waiting behind it.
        textToSpeech.speak(data, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Opens lesson 102, the lesson shown on the next-lesson card in onCreate.
                startActivity(new Intent(EnglishGermanLesson101.this, EnglishGermanLesson102.class));
                break;
            case R.id.backIcon:
                // The back icon starts EnglishGermanLessonsP6 as a new activity and does not call
                // finish.
                startActivity(new Intent(EnglishGermanLesson101.this, EnglishGermanLessonsP6.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareTitle = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                // Share text, then the link, each followed by " \n ", e.g. "Body \n Link \n ".
                String body = shareBody + " \n " + shareLink + " \n ";
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, body);
                // The system chooser, titled from txt_share_with, lets the user pick the app that
                // receives the text.
                startActivity(Intent.createChooser(intent, shareTitle));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped, the speech engine is shut down and both ads are released
        // before the activity's own teardown in super.onDestroy.
        if (textToSpeech.isSpeaking()) {
            // Stop Speaking
            textToSpeech.stop();
        }
        // The engine is shut down even if it was idle, releasing what onCreate created.
        textToSpeech.shutdown();
        // The ad fields are set in onCreate, so these checks only come into play if onCreate
        // stopped before assigning them.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
