/*
 * Shows one English–German lesson screen. onCreate builds a fixed list of 19 phrase pairs from
 * string resources, gives it to an adapter on a vertical RecyclerView, and fills the header texts
 * for this lesson and the next one. Tapping a row calls back selectedUser, which speaks that
 * entry's foreign text through a TextToSpeech engine set to German at half speed. A banner ad and
 * a native banner ad are requested during creation, and the native one is inflated only when its
 * listener reports a load for the current request. The header icons and the next-lesson card share
 * one onClick switch, and onDestroy releases the speech engine and both ads.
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
 * The activity is both the adapter's row callback, through selectedUser, and the single click
 * handler for the back icon, the share icon and the next-lesson card.
 */
public class EnglishGermanLesson80 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Only setData fills this list, and it must be full before preAdapter hands it to the adapter,
     * which is why onCreate calls setData before prepareRecyclerView.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * The engine is created in onCreate, and its German language and rate are applied only from
     * the init callback when the status is not ERROR.
     */
    TextToSpeech textToSpeech;

    //for banner ads
    private AdView adView;

    //for native ads
    private NativeBannerAd nativeBannerAd;
    /**
     * These stay null until a native ad loads, because only inflateAd assigns them.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Holds the simple class name and is used as the log tag for every native ad callback.
     */
    private final String TAG = EnglishGermanLesson80.this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below must exist in this layout, since each findViewById result is
        // used without a null check.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any ad object is built or loaded.
        AudienceNetworkAds.initialize(this);

        // The placement id comes from a string resource, and the banner has a fixed 50dp height.
        adView = new AdView(EnglishGermanLesson80.this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // This only starts the native request; the native view is built later in the listener's
        // onAdLoaded, not during onCreate.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        // Sets the layout manager first and then the adapter, so the list renders as soon as the
        // adapter is attached.
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);


        // All three views route to the same onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The lambda reads the field rather than a local variable, because a local could not be
        // used inside its own initializer.
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                // 0.5f is half of the engine's normal rate of 1.0, so each phrase is spoken
                // slowly.
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_80));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_80));

        // The next-lesson header shows lesson 81's number and title, which matches the activity
        // that the nextLessonCard case starts.
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_81));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_81));

    }

    private void loadNativeBanner() {

        // The ad is stored in the field before its listener is built, so onAdLoaded can compare
        // the loaded ad against this exact object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // A failure is only logged; nothing is inflated and the native container stays as it
            // was.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Suppose loadNativeBanner ran twice: a late callback for the first ad fails
                    // the identity check, because the field now holds the second object, so only
                    // the newest ad is shown.
                    return;
                }
                // Inflate Native Ad into Container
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
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Unregisters earlier view bindings, inflates the native banner layout into its container,
     * fills the text views from the ad's metadata, and registers the views for clicks. The
     * parameter shadows the field of the same name.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson80.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflating with attachToRoot false and then calling addView places the inflated view
        // inside the container exactly once.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is built from both the ad and its NativeAdLayout container.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson80.this, nativeBannerAd, nativeAdLayout);
        // Clearing the choices container first leaves exactly one options view, at index 0.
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
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to clicks; the icon is passed
        // separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Defers to the default back behaviour, which finishes this screen; the back icon in onClick
     * instead opens the lesson list as a new activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds 19 entries in display order. Entry i pairs English string i with German string i, along
     * with the literal "Description" and the play icon drawable.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_01), getResources().getString(R.string.english_german_lesson_80_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_02), getResources().getString(R.string.english_german_lesson_80_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_03), getResources().getString(R.string.english_german_lesson_80_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_04), getResources().getString(R.string.english_german_lesson_80_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_05), getResources().getString(R.string.english_german_lesson_80_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_06), getResources().getString(R.string.english_german_lesson_80_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_07), getResources().getString(R.string.english_german_lesson_80_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_08), getResources().getString(R.string.english_german_lesson_80_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_09), getResources().getString(R.string.english_german_lesson_80_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_10), getResources().getString(R.string.english_german_lesson_80_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_11), getResources().getString(R.string.english_german_lesson_80_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_12), getResources().getString(R.string.english_german_lesson_80_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_13), getResources().getString(R.string.english_german_lesson_80_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_14), getResources().getString(R.string.english_german_lesson_80_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_15), getResources().getString(R.string.english_german_lesson_80_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_16), getResources().getString(R.string.english_german_lesson_80_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_17), getResources().getString(R.string.english_german_lesson_80_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_18), getResources().getString(R.string.english_german_lesson_80_german_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_80_english_text_19), getResources().getString(R.string.english_german_lesson_80_german_text_19), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        // A vertical layout that is not reversed, so the first entry added by setData appears at
        // the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EnglishGermanLesson80.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity fills the adapter's remaining two arguments; because it implements
        // UserClickListener, a tapped row calls back into selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson80.this, EnglishGermanLesson80.this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the entry's foreign text is spoken, using the engine's German locale.
        String textAudio = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing, so tapping a second row cuts off the first.
        textToSpeech.speak(textAudio, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // View ids not listed below fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.backIcon: {
                // Opens the lesson list without finishing this screen, so this activity stays on
                // the back stack.
                startActivity(new Intent(EnglishGermanLesson80.this, EnglishGermanLessonsP5.class));
                break;
            }
            case R.id.shareIcon: {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String txt_share = getResources().getString(R.string.txt_share_with);
                String txt_share_body = getResources().getString(R.string.txt_share_body);
                String txt_share_sub = getResources().getString(R.string.txt_share_sub);
                String txt_share_link = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // The body and the link are joined with newlines; with body "Try it" and link "L"
                // the text is "Try it \n L \n ".
                String shareBodyText = txt_share_body + " \n " + txt_share_link + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, txt_share_sub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser lets the user pick the receiving app and uses txt_share as its
                // title.
                startActivity(Intent.createChooser(sendIntent, txt_share));
                break;
            }
            case R.id.nextLessonCard: {
                // Opens lesson 81 as a new activity without finishing this one.
                startActivity(new Intent(EnglishGermanLesson80.this, EnglishGermanLesson81.class));
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Speech is stopped so audio does not keep playing after the screen is gone; the engine
        // itself is then shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The null check covers a destroy before loadNativeBanner ran; the banner AdView is
        // destroyed as well.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after the speech engine and both ads are released.
        super.onDestroy();
    }
}
