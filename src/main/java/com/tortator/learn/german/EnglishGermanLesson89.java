/*
 * Shows one English-German lesson screen. onCreate fills a list of fourteen phrase entries from
 * string resources and hands it to an adapter on a vertical RecyclerView; a tap on a row comes
 * back through selectedUser, which reads the entry's getTextForeign text aloud with TextToSpeech.
 * The screen also starts a banner ad and a native banner ad; the native ad is inflated only when
 * its load callback fires for the ad object still held in the field. Header icons open the lesson
 * list, the next lesson or a share chooser, and onDestroy releases the speech engine and both ads.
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

public class EnglishGermanLesson89 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData before preAdapter passes it to the adapter; nothing clears it, so a
     * second setData call would add all fourteen entries again.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate; its language and rate are set only from the init callback, after the
     * engine reports a status other than ERROR.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;

    private AdView adView;
    /**
     * Kept in a field so onAdLoaded can check that a callback belongs to this ad object, and so
     * onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;
    private final String TAG = "EnglishGermanLesson89";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Starts the ad SDK before any ad object below is built.
        AudienceNetworkAds.initialize(this);

        // Builds a 50-high banner from the placement id in resources, adds it to banner_container,
        // and starts loading at once; it stays empty if loading fails.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Only starts an asynchronous load; the native ad view is built later in onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter gives the adapter the
        // list as it stands at that moment.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine setup is asynchronous; onInit receives a status code, and on ERROR the language
        // and rate stay at the engine defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the normal speaking speed of 1.0.
                    textToSpeech.setSpeechRate((float) 0.5);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows this lesson's number and title and, on the next-lesson card, those of
        // lesson 90.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_89));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_89));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_90));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_90));
    }

    /**
     * Creates the native banner from its placement id in resources, attaches a listener that logs
     * each event, and requests the ad; only onAdLoaded changes the screen.
     */
    private void loadNativeBanner(){

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        NativeAdListener nativeAdListener = new NativeAdListener() {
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
                // Ignores the callback if the field is null or holds a different ad object, so
                // only the ad requested here gets inflated.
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
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the native ad view inside native_banner_ad_container and fills it from the loaded ad.
     * Each call adds another inflated view to the container, because nothing removes an earlier
     * one.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears any earlier view registration on this ad before the new view is registered at the
        // end of the method.
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson89.this);
        // Inflated with attachToRoot false, so the layout params come from the container but the
        // view joins it only through the addView call below.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson89.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Emptying the container first leaves the options view as its only child, at index 0.
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its place in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button go in the clickable list; the icon view is
        // passed separately to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so Back behaves exactly as in the base activity.
        super.onBackPressed();
    }

    /**
     * Adds fourteen entries in lesson order; entry NN pairs english_text_NN with german_text_NN,
     * and every entry gets the same "Description" text and play icon. A new phrase needs a new
     * line here with matching string resources.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_01),getResources().getString(R.string.english_german_lesson_89_german_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_02),getResources().getString(R.string.english_german_lesson_89_german_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_03),getResources().getString(R.string.english_german_lesson_89_german_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_04),getResources().getString(R.string.english_german_lesson_89_german_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_05),getResources().getString(R.string.english_german_lesson_89_german_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_06),getResources().getString(R.string.english_german_lesson_89_german_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_07),getResources().getString(R.string.english_german_lesson_89_german_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_08),getResources().getString(R.string.english_german_lesson_89_german_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_09),getResources().getString(R.string.english_german_lesson_89_german_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_10),getResources().getString(R.string.english_german_lesson_89_german_text_10),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_11),getResources().getString(R.string.english_german_lesson_89_german_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_12),getResources().getString(R.string.english_german_lesson_89_german_text_12),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_13),getResources().getString(R.string.english_german_lesson_89_german_text_13),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_89_english_text_14),getResources().getString(R.string.english_german_lesson_89_german_text_14),"Description",R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // A vertical, non-reversed linear list, with one row per model entry.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(gridLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference sends adapter taps to selectedUser; since this activity implements
        // the interface, passing this would route them the same way.
        AllLessonsAdapter.UserClickListener userClickListener = this::selectedUser;
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, userClickListener);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Speaks only the getTextForeign value of the tapped entry.
        toSpeech(allLessonsModel.getTextForeign());
    }

    private void toSpeech(String text) {
        // QUEUE_FLUSH drops whatever is being spoken or queued, so a new tap cuts off the previous
        // phrase instead of waiting for it; no extra parameters are passed.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Picks the action by the clicked view's id; an id that matches no branch does nothing.
        int id = v.getId();

        if (id == R.id.backIcon) {
            // Back starts the lesson list as a new activity without calling finish, so this lesson
            // stays on the back stack.
            intent = new Intent(EnglishGermanLesson89.this, EnglishGermanLessonsP5.class);
            startActivity(intent);
        } else if (id == R.id.nextLessonCard) {
            // Opens lesson 90, matching the next-lesson text set in onCreate.
            intent = new Intent(EnglishGermanLesson89.this, EnglishGermanLesson90.class);
            startActivity(intent);
        } else if (id == R.id.shareIcon) {
            // A plain-text send intent that goes to whatever app the user picks in the chooser.
            intent = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            intent.setType("text/plain");
            // The message is the body, a spaced line break, the link and another spaced line
            // break, for example "Body \n Link \n ".
            String shareMessage = shareBody + " \n " + shareLink + " \n ";
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // Wrapping the intent in a chooser titled with shareWith shows the app picker each
            // time.
            startActivity(Intent.createChooser(intent, shareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any phrase in progress, then shuts the engine down to release it; the activity
        // never uses the engine after this.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        adView.destroy();
        // The null check covers the case where the native ad field was never set.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The base class is destroyed last, after this activity's own resources are released.
        super.onDestroy();
    }
}
