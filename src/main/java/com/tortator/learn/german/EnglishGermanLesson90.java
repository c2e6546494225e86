/*
 * Shows one lesson screen that lists nineteen English–German phrase pairs, speaks the German side
 * of a tapped row aloud, and carries a banner ad and a native banner ad. onCreate starts both ads,
 * fills allLessonsModelList through setData, and then binds that list to the RecyclerView through
 * prepareRecyclerView and preAdapter, so setData has to run before the adapter is built. Row taps
 * come back through selectedUser, which passes the row's foreign text to the TextToSpeech engine
 * created in onCreate. Taps on the next-lesson card, back icon and share icon go to onClick. The
 * native ad loads asynchronously and inflateAd draws it only after its listener reports that the
 * current ad has loaded, and onDestroy releases the speech engine and both ads.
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
 * One instance handles all user input on the screen: it is the adapter's row-click listener
 * (UserClickListener) and the click listener for the three header and footer controls
 * (View.OnClickListener).
 */
public class EnglishGermanLesson90 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener,View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Rows in display order, filled once by setData and handed to the adapter, so the order of the
     * add calls is the order shown on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Speech engine shared by onCreate, which creates and configures it, selectedUser, which plays
     * text, and onDestroy, which shuts it down.
     */
    TextToSpeech textToSpeech;

    private LinearLayout nativeAdView;
    /**
     * Kept in a field so onAdLoaded can check that the loaded ad is this same instance, and so
     * onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;

    /**
     * Kept in a field so onDestroy can destroy the banner.
     */
    private AdView adView;

    private final String TAG = "EnglishGermanLesson90";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);
        // The Audience Network SDK is initialized before any ad object below is created or loaded.
        AudienceNetworkAds.initialize(this);

        //---------FB-B-Ad---------
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // Only starts the asynchronous native banner request. The ad is drawn later in inflateAd,
        // from the listener's onAdLoaded callback.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Must run before prepareRecyclerView, because preAdapter passes allLessonsModelList to
        // the adapter at that point.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Built with the application context rather than this Activity. Initialization finishes
        // asynchronously in onInit, and only there are the language and rate applied.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as success, so German and the slower rate are
                // set only after a successful init. On ERROR the engine keeps its defaults.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.50 is half the normal rate of 1.0.
                    textToSpeech.setSpeechRate((float) 0.50);
                }
            }
        });

        // The header shows this lesson's number and title. The footer card shows lesson 91's,
        // which matches the Activity that nextLessonCard opens in onClick.
        TextView lesNumber = findViewById(R.id.lessonNumber);
        lesNumber.setText(getResources().getString(R.string.txt_english_lesson_number_90));
        TextView lesTitle = findViewById(R.id.lessonTitle);
        lesTitle.setText(getResources().getString(R.string.txt_english_lesson_title_90));

        TextView nextLesson = findViewById(R.id.nextLessonNumber);
        nextLesson.setText(getResources().getString(R.string.txt_english_lesson_number_91));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_91));
    }

    private void loadNativeBanner() {

        // The placement id comes from a string resource. The instance is stored in the field
        // before loading so the listener can compare against it.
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
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Stops callbacks for an ad other than the current field instance, or arriving
                // after the field is null, so only the ad requested here is inflated.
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
     * Builds the native banner UI from native_banner_ad_layout inside native_banner_ad_container,
     * fills it from the ad's metadata, and registers it so the SDK records impressions and clicks.
     * It is called only from onAdLoaded after the identity check, so the parameter is the same
     * object as the field it shadows.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Empties the choices container first and puts the AdOptionsView at index 0, ahead of any
        // other child.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action, so the other ad fields do not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable. The icon is
        // passed separately as the MediaView argument.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Native Banner Ad view to NativeBannerAd instance, now you are recording impression and the click for the whole Native Banner Ad.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setData(){
        // Each entry pairs an English string with its German counterpart from resources, plus a
        // fixed "Description" label and the play icon. The German text is what selectedUser
        // speaks. There are nineteen entries, numbered 01 to 19 in display order, so adding a
        // phrase means adding both string resources and another entry here.
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_01),
                getResources().getString(R.string.english_german_lesson_90_german_text_01),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_02),
                getResources().getString(R.string.english_german_lesson_90_german_text_02),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_03),
                getResources().getString(R.string.english_german_lesson_90_german_text_03),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_04),
                getResources().getString(R.string.english_german_lesson_90_german_text_04),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_05),
                getResources().getString(R.string.english_german_lesson_90_german_text_05),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_06),
                getResources().getString(R.string.english_german_lesson_90_german_text_06),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_07),
                getResources().getString(R.string.english_german_lesson_90_german_text_07),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_08),
                getResources().getString(R.string.english_german_lesson_90_german_text_08),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_09),
                getResources().getString(R.string.english_german_lesson_90_german_text_09),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_10),
                getResources().getString(R.string.english_german_lesson_90_german_text_10),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_11),
                getResources().getString(R.string.english_german_lesson_90_german_text_11),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_12),
                getResources().getString(R.string.english_german_lesson_90_german_text_12),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_13),
                getResources().getString(R.string.english_german_lesson_90_german_text_13),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_14),
                getResources().getString(R.string.english_german_lesson_90_german_text_14),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_15),
                getResources().getString(R.string.english_german_lesson_90_german_text_15),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_16),
                getResources().getString(R.string.english_german_lesson_90_german_text_16),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_17),
                getResources().getString(R.string.english_german_lesson_90_german_text_17),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_18),
                getResources().getString(R.string.english_german_lesson_90_german_text_18),
                "Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_90_english_text_19),
                getResources().getString(R.string.english_german_lesson_90_german_text_19),
                "Description",R.drawable.onclick_play_icon));

    }
    public void prepareRecyclerView(){

        // Vertical and not reversed, so entry 01 appears at the top and later entries follow
        // downward.
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager1);

        preAdapter();
    }
    public void preAdapter(){
        // Passes this Activity as the context and a method reference to selectedUser as the click
        // callback, so row taps come back to this class.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }
    @Override
    public void selectedUser(AllLessonsModel user) {
        // Takes the German text of the tapped row. The English side is only displayed and never
        // spoken.
        String toSpeak = user.getTextForeign();
        // QUEUE_FLUSH drops whatever is still playing, so tapping a second row interrupts the
        // first phrase instead of queuing behind it. Null means no extra speech parameters.
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. A view whose id matches none of the three branches
        // does nothing.
        int id = v.getId();

        if (id == R.id.nextLessonCard){
            // Starts lesson 91 on top of this Activity. Nothing here finishes the current screen.
            startActivity(new Intent(this,EnglishGermanLesson91.class));
        }else if (id == R.id.backIcon){
            // The back icon also starts the lesson list screen as a new Activity rather than
            // calling finish, unlike the system back handled in onBackPressed.
            startActivity(new Intent(this,EnglishGermanLessonsP5.class));
        }else if (id == R.id.shareIcon){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String txt_share_title = getResources().getString(R.string.txt_share_with);
            String txt_share_body = getResources().getString(R.string.txt_share_body);
            String txt_share_sub = getResources().getString(R.string.txt_share_sub);
            String txt_share_link = getResources().getString(R.string.txt_share_link);

            sendIntent.setType("text/plain");
            // Puts the share text and the link on separate lines, each followed by a space before
            // its newline. For example, a body of "Learn" and a link of "L" give "Learn \n L \n ".
            String body = txt_share_body+" " +
                    "\n " +
                    txt_share_link+" " +
                    "\n ";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, txt_share_sub);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            // Wrapping the intent in a chooser titled from txt_share_with makes the system show
            // the app picker on every share.
            startActivity(Intent.createChooser(sendIntent, txt_share_title));
        }

    }


    @Override
    protected void onDestroy() {
        // Stops any speech still in progress before shutdown releases the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Null check on the native ad field. The banner adView below is destroyed without a check,
        // since onCreate always assigns it.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // super.onDestroy runs last, after this Activity's own speech and ad resources are
        // released.
        super.onDestroy();
    }
}
