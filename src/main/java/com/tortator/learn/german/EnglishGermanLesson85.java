/*
 * Shows lesson 85 of an English–German course as a vertical list of fifteen phrase rows, and
 * speaks a tapped row's getTextForeign text through a TextToSpeech engine set to German at half
 * speed. onCreate starts a banner ad and a native banner ad, fills the list model before the
 * adapter is built, and wires three clickable views to onClick. The next-lesson card opens
 * EnglishGermanLesson86, the back icon opens EnglishGermanLessonsP5, and the share icon sends a
 * plain-text share intent. The native ad's views are only built once its load callback fires, and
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
 * The activity is both the adapter's row-tap listener (selectedUser) and the single click handler
 * for the card and icons (onClick), so all user input ends up in this class.
 */
public class EnglishGermanLesson85 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData and then handed to the adapter in preAdapter; nothing here notifies
     * the adapter of later changes, so rows must be added before the adapter is set.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and used by selectedUser; the German locale and rate are applied only if
     * its init callback does not report ERROR.
     */
    TextToSpeech textToSpeech;

    private AdView adView;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;
    private final String TAG = EnglishGermanLesson85.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call in this class looks up an id in this layout, so renaming a view
        // there breaks these lookups.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before either ad object is created or asked to
        // load.
        AudienceNetworkAds.initialize(this);
        // The banner is 50dp high and reads its placement id from resources; it is added to its
        // container before loadAd so it has somewhere to appear when filled.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        // Loading is asynchronous; the native ad's views are inflated later in onAdLoaded, not
        // here.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter hands the list to the
        // adapter as it stands at that moment.
        setData();
        prepareRecyclerView();

        final CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        final ImageView backIcon = findViewById(R.id.backIcon);
        final ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech =new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i!=TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the engine's normal rate of 1.0, which slows the
                    // German playback for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        final TextView lessonNumber = findViewById(R.id.lessonNumber);
        final TextView lessonTitle = findViewById(R.id.lessonTitle);
        final TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        final TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 85 and the next-lesson card previews 86, matching the activity
        // that onClick starts for that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_85));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_85));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_86));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_86));
    }

    /**
     * Creates the native banner ad, attaches a listener whose only UI work is in onAdLoaded, and
     * starts the load; the other callbacks only log.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeBannerAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores a load callback for any ad other than the one currently held in the
                // field, so a stale or cleared ad is never drawn.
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
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeBannerAdListener)
                        .build());
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Drops any earlier view binding before the ad is bound to freshly inflated views.
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Passing false for attachToRoot makes inflate return the inflated LinearLayout itself,
        // which the cast relies on; addView then attaches it exactly once.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps repeated inflation from stacking AdChoices views; index 0 puts the
        // options view first in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and call-to-action button respond to clicks; the icon is passed
        // separately as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only defers to the superclass, unlike the back icon, which starts EnglishGermanLessonsP5
        // as a new activity.
        super.onBackPressed();
    }

    /**
     * Appends fifteen rows, pairing english_text_NN with german_text_NN for NN from 01 to 15, each
     * with the literal "Description" and the same play icon; calling it again would duplicate
     * every row.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_01),getResources().getString(R.string.english_german_lesson_85_german_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_02),getResources().getString(R.string.english_german_lesson_85_german_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_03),getResources().getString(R.string.english_german_lesson_85_german_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_04),getResources().getString(R.string.english_german_lesson_85_german_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_05),getResources().getString(R.string.english_german_lesson_85_german_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_06),getResources().getString(R.string.english_german_lesson_85_german_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_07),getResources().getString(R.string.english_german_lesson_85_german_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_08),getResources().getString(R.string.english_german_lesson_85_german_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_09),getResources().getString(R.string.english_german_lesson_85_german_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_10),getResources().getString(R.string.english_german_lesson_85_german_text_10),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_11),getResources().getString(R.string.english_german_lesson_85_german_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_12),getResources().getString(R.string.english_german_lesson_85_german_text_12),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_13),getResources().getString(R.string.english_german_lesson_85_german_text_13),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_14),getResources().getString(R.string.english_german_lesson_85_german_text_14),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_85_english_text_15),getResources().getString(R.string.english_german_lesson_85_german_text_15),"Description",R.drawable.onclick_play_icon));
    }

    //Pre data initiate methods
    public void prepareRecyclerView(){
        // Vertical and not reversed, so row 01 appears at the top.
        LinearLayoutManager myLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(myLinearLayoutManager);

        preAdapter();
    }
    public void preAdapter(){
        // The adapter gets the list, this activity as context, and selectedUser as a method
        // reference for row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,
                this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {
        String str = user.getTextForeign();
        // QUEUE_FLUSH drops anything queued or still playing, so after quick taps on several rows
        // only the latest one is heard.
        textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here fall through and do nothing.
        switch (view.getId()){
            case R.id.nextLessonCard:
                // This activity is not finished, so it stays on the back stack beneath lesson 86.
                startActivity(new Intent(this, EnglishGermanLesson86.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);
                String toShare = getResources().getString(R.string.txt_share_with);
                String title = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String packageInfo = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // Joins the body text and link with " \n " separators, e.g. body "Learn" and link
                // "L" give "Learn \n L \n ".
                title = title + " \n " + packageInfo + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, title);
                // The share text goes out through a chooser titled with the txt_share_with string,
                // so the user picks the app that receives it.
                startActivity(Intent.createChooser(intent, toShare));
                break;
            case R.id.backIcon:
                // Starts a new EnglishGermanLessonsP5 instead of finishing, so this lesson stays
                // on the back stack.
                startActivity(new Intent(this, EnglishGermanLessonsP5.class));
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Stops speech that is still playing so audio does not outlive the screen, then shuts the
        // engine down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeBannerAd is set in onCreate before this can run, so the null check only matters if
        // loading was skipped. The banner AdView is destroyed below.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The banner AdView is created unconditionally in onCreate, so it is destroyed here
        // without a null check.
        adView.destroy();
        // The superclass call comes last, after the speech engine and ads have been released.
        super.onDestroy();
    }
}
