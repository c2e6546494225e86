/*
 * Shows German phrase lesson 117 in the same way as lesson 116. onCreate sets the layout, starts a
 * banner and a native banner ad, and loads twelve English/German rows into a vertical RecyclerView
 * via AllLessonsAdapter. Tapping a row reaches selectedUser, which reads the German text aloud
 * with the TextToSpeech engine once its init callback has set German and a slow rate.
 * loadNativeBanner requests the native ad, and its listener calls inflateAd only for the ad still
 * held in the field. onClick opens the lesson list, lesson 118 or a share chooser, and onDestroy
 * frees the speech engine and both ads.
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

public class EnglishGermanLesson117 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener,
        View.OnClickListener {

    /**
     * Looked up in onCreate before setData and prepareRecyclerView use it.
     */
    RecyclerView myRecyclerView;
    /**
     * Filled by setData before preAdapter builds the adapter from it, so the list is complete on
     * first bind.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * German language and half speed are set only after onInit succeeds; selectedUser speaks with
     * whatever settings are in place at that moment.
     */
    TextToSpeech textToSpeech;
    private AdView adView;
    /**
     * A field so the listener can match the loaded ad to it and onDestroy can free it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout ;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson117";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById that follows depends on this layout being set first.
        setContentView(R.layout.activity_latin_lesson);

        // Initializes the ads SDK ahead of creating and loading the two ads.
        AudienceNetworkAds.initialize(this);
        // A 50-unit-high banner using the placement id from resources, added to banner_container
        // and loaded immediately.
        adView = new AdView(this, getResources().getString(R.string.meta_banner),AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Starts the asynchronous native ad request; its views only appear when inflateAd runs.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();
        CardView nextBtn = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextBtn.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // onInit runs later; if it reports ERROR, the language and rate calls are skipped and the
        // engine keeps its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if(i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the normal 1.0, giving slow speech.
                    textToSpeech.setSpeechRate((float) 0.5);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // Header shows 117 and the next card shows 118, the lesson opened when nextLessonCard is
        // clicked.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_117));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_117));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_118));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_118));

    }

    private void loadNativeBanner() {
        // Each call stores a fresh ad object for the native placement id in resources.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged and nothing is drawn in the native container.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Returns early unless the callback is for the ad currently in the field, so an
                // outdated or cleared ad is not shown.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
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
        // The listener goes in through the load config, and the outcome is reported through its
        // callbacks.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Fills a native banner layout from the loaded ad and registers it for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Removes any earlier registration before the new views are registered below.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot false, inflate returns the LinearLayout itself, which the cast needs,
        // and it is attached by hand on the next line.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clears the container so the options view added at index 0 is its only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action, so the layout does
        // not shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and call-to-action button are clickable; the icon is handed over
        // separately as the media view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Done after every field is filled, so the registered views already show the ad's content.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Only calls the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds twelve rows in order; each holds an English string, its German counterpart, the fixed
     * text "Description" and the play icon.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_01),
                getResources().getString(R.string.english_german_lesson_117_german_text_01),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_02),
                getResources().getString(R.string.english_german_lesson_117_german_text_02),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_03),
                getResources().getString(R.string.english_german_lesson_117_german_text_03),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_04),
                getResources().getString(R.string.english_german_lesson_117_german_text_04),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_05),
                getResources().getString(R.string.english_german_lesson_117_german_text_05),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_06),
                getResources().getString(R.string.english_german_lesson_117_german_text_06),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_07),
                getResources().getString(R.string.english_german_lesson_117_german_text_07),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_08),
                getResources().getString(R.string.english_german_lesson_117_german_text_08),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_09),
                getResources().getString(R.string.english_german_lesson_117_german_text_09),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_10),
                getResources().getString(R.string.english_german_lesson_117_german_text_10),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_11),
                getResources().getString(R.string.english_german_lesson_117_german_text_11),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_117_english_text_12),
                getResources().getString(R.string.english_german_lesson_117_german_text_12),
                "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Vertical and not reversed, so the first added row shows at the top.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(myLayoutManager);
        preAdapter();
    }

    public void preAdapter(){

        // This activity is passed as context, and selectedUser as the click listener via a method
        // reference.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // Only the German text is read aloud; the English side is only displayed.
        String speak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH cuts off any phrase still playing, so each tap is heard immediately.
        textToSpeech.speak(speak, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {
        // Chooses the action from the view id; any other id falls through and does nothing.
        int getViewId = v.getId();

        if(getViewId == R.id.backIcon){
            // Starts the lesson list without finishing this activity, so this one remains on the
            // back stack.
            Intent intent8 = new Intent(this, EnglishGermanLessonsP6.class);
            startActivity(intent8);
        }
        else if(getViewId == R.id.nextLessonCard){
            Intent intent7 = new Intent(this, EnglishGermanLesson118.class);
            startActivity(intent7);
        }
        else if(getViewId == R.id.shareIcon){
            // Sends plain text through a chooser titled from txt_share_with.
            Intent intent = new Intent(Intent.ACTION_SEND);
            String strShareTitle = getResources().getString(R.string.txt_share_with);
            String strShareBody = getResources().getString(R.string.txt_share_body);
            String strShareSub = getResources().getString(R.string.txt_share_sub);
            String strShareLink = getResources().getString(R.string.txt_share_link);
            intent.setType("text/plain");
            // Body then link, each followed by " \n "; for body "B" and link "L" the result is "B
            // \n L \n ".
            String shareBody = strShareBody + " \n " + strShareLink + " \n ";
            intent.putExtra(Intent.EXTRA_SUBJECT, strShareSub);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, strShareTitle));

        }

    }



    @Override
    protected void onDestroy() {
        // Stops current speech, then shuts the engine down to release its service connection.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The native ad is destroyed only when the field is non-null.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // Runs last, after the engine and ads have been released.
        super.onDestroy();
    }

}
