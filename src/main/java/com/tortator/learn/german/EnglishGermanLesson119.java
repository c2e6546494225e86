/*
 * Shows one lesson screen: a vertical list of thirteen English/German phrase pairs. Tapping a row
 * speaks its German side through a text-to-speech engine, and a banner ad and a native banner ad
 * share the screen. onCreate works through the steps in a fixed order. It initialises and requests
 * both ads, fills the phrase list with setData, hands that list to the adapter through
 * prepareRecyclerView, and wires the click listeners. Last, it starts the speech engine, which
 * becomes usable only after its asynchronous init callback. selectedUser handles row taps, and
 * onClick handles navigation to lesson 120, to the lesson index, or to a share chooser. onDestroy
 * stops and shuts down speech and destroys both ads.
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
 * The activity is both the adapter's row-click callback and the click listener for the next-lesson
 * card, back icon and share icon.
 */
public class EnglishGermanLesson119 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created, attached and loaded in onCreate, and destroyed in onDestroy.
     */
    private AdView adView;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * The adapter keeps this same list instance; setData fills it before preAdapter runs, so every
     * row is present when the list first draws.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * German language and half-speed rate are set only once the init callback reports a status
     * other than ERROR.
     */
    TextToSpeech textToSpeech;
    /**
     * Kept as a field so the load callback can compare the delivered ad against it and onDestroy
     * can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson119";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Initialises the ads library before either ad object is created.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner),
                AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        // The banner is attached to its container before loading, so a filled ad appears in place.
        adContainer.addView(adView);

        adView.loadAd();

        // Returns before the ad arrives; the native views are built later, in onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because the adapter is created from the
        // list in that call.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard;

        ImageView backIcon, shareIcon;

        nextLessonCard = findViewById(R.id.nextLessonCard);
        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The lambda runs after initialisation completes. With a status other than ERROR it
        // selects German and a rate of 0.5, half of the normal 1.0; on ERROR the engine is left
        // unconfigured.
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {

            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                textToSpeech.setSpeechRate(0.5f);

            }

        });

        // The header shows lesson 119's number and title; the footer card previews lesson 120,
        // which matches the activity that the next-lesson card opens.
        TextView txtLessonNumber = findViewById(R.id.lessonNumber),
                txtLessonTitle = findViewById(R.id.lessonTitle),
                txtNextLessonNumber = findViewById(R.id.nextLessonNumber),
                txtNextLessonTitle = findViewById(R.id.nextLessonTitle);

        txtLessonNumber.setText(getResources().getString
                (R.string.txt_english_lesson_number_119));
        txtLessonTitle.setText(getResources().getString
                (R.string.txt_english_lesson_title_119));
        txtNextLessonNumber.setText(getResources().getString
                (R.string.txt_english_lesson_number_120));
        txtNextLessonTitle.setText(getResources().getString
                (R.string.txt_english_lesson_title_120));
    }

    /**
     * Starts an asynchronous native banner request. Every callback logs; only onAdLoaded goes on
     * to build views. After an error, nothing is added to the native container.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources()
                .getString(R.string.meta_native_banner_ad));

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

                // Guards against building views for an ad that is not the one stored in the field,
                // such as a callback arriving after the field was cleared.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                // The field is passed in, so inflateAd works on the same ad that passed the check
                // above.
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

        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener).build());
    }

    /**
     * Builds the native ad UI in this order: unbind earlier views, inflate and attach the layout,
     * install the ad-options view, set the text fields, then register the views with the ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Drops any earlier view registration, so clicks and impressions are tracked only on the
        // views registered at the end.
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson119.this);
        // attachToRoot is false so the view takes the container's layout params; the explicit
        // addView then attaches it exactly once.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson119.this, nativeBannerAd, nativeAdLayout);
        // Emptying the choices container first leaves exactly one options view, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // All five views are looked up inside the inflated ad layout, not the activity layout, so
        // they belong to this ad instance.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // Hidden with INVISIBLE, not GONE, so the button keeps its space and the row layout stays
        // the same with or without a call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Title and call-to-action are the only clickable parts; the icon is registered separately
        // as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Defers to the default behaviour, which finishes this screen; the back icon instead starts
     * the lesson index as a new activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends thirteen rows numbered 01 to 13, in that order. Each row joins the English and
     * German strings of the same number with the fixed text "Description" and the play icon.
     * Calling it again would append a second set of thirteen.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_01),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_01),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_02),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_02),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_03),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_03),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_04),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_04),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_05),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_05),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_06),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_06),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_07),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_07),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_08),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_08),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_09),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_09),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_10),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_10),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_11),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_11),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_12),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_12),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_119_english_text_13),
                getResources().getString
                        (R.string.english_german_lesson_119_german_text_13),
                "Description", R.drawable.onclick_play_icon));
    }

    // Prepare RecyclerView
    public void prepareRecyclerView() {

        // Vertical and not reversed, so row 01 is at the top and row 13 at the bottom.
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL,
                false);
        myRecyclerView.setLayoutManager(recyclerViewLayoutManager);

        preAdapter();

    }

    public void preAdapter() {

        // The method reference sends row taps to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,
                EnglishGermanLesson119.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textForeign = allLessonsModel.getTextForeign();

        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {

        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                Intent intentNextPage = new Intent(EnglishGermanLesson119.this,
                        EnglishGermanLesson120.class);
                // No finish call, so this lesson stays on the back stack beneath lesson 120.
                startActivity(intentNextPage);

                break;

            case R.id.backIcon:
                Intent intentBackPage = new Intent(EnglishGermanLesson119.this,
                        EnglishGermanLessonsP6.class);
                startActivity(intentBackPage);

                break;

            case R.id.shareIcon:

                // A plain-text send intent; the user picks the receiving app from a chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                String shareWithTxt = getResources().getString(R.string.txt_share_with);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareLink = getResources().getString(R.string.txt_share_link);

                sharingIntent.setType("text/plain");
                // With body "B" and link "L" the text sent is "B \n L \n ".
                String shareBodyText = shareBody + " \n " + shareLink + " \n ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser's title is the share-with string.
                startActivity(Intent.createChooser(sharingIntent, shareWithTxt));

        }

    }

    @Override
    protected void onDestroy() {
        // Speech still playing is stopped before the engine is shut down and its resources are
        // released.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        adView.destroy();
        // Skips destroying the native ad if it was never created.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The superclass call comes last, after this screen's own resources are released.
        super.onDestroy();
    }

}
