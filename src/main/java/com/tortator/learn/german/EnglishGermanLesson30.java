/*
 * Runs the lesson 30 phrase screen. onCreate inflates the layout, starts the Audience Network SDK,
 * and begins the asynchronous banner and native banner loads. It then fills the phrase list, binds
 * it to the RecyclerView, wires the three click targets and creates the text-to-speech engine.
 * State is shared across callbacks: textToSpeech is created in onCreate, used by selectedUser and
 * released in onDestroy, while nativeBannerAd is set by loadNativeBanner and read by its listener
 * and by onDestroy. setData must run before the adapter is built, and onDestroy assumes onCreate
 * assigned textToSpeech and adView.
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
 * Lesson 30 screen: a list of 18 English and German phrase rows, German text-to-speech on tap, a
 * banner ad and a native banner ad, and navigation back, to lesson 31, or to share.
 */
public class EnglishGermanLesson30 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled once by setData with 18 rows in resource order 01 to 18. The same list reference is
     * handed to the adapter, so rows show in that order.
     */
    List<AllLessonsModel> allLessonsModelList;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate. The German locale and speech rate are applied only when onInit reports
     * a status other than ERROR.
     */
    TextToSpeech textToSpeech;
    /**
     * Assigned in loadNativeBanner. onAdLoaded compares each loaded ad against this field, and
     * onDestroy destroys it when it is non-null.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson30";

    private AdView adView;

    /**
     * The list exists before onCreate runs, so setData can append to it without a null check.
     */
    public EnglishGermanLesson30() {
        allLessonsModelList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, because all the view ids used here are looked
        // up in this layout.
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialized before either ad object is created or loaded.
        AudienceNetworkAds.initialize(this);

        // Instantiate an AdView view
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // loadAd returns at once, and the banner fills its container when the network responds.
        adView.loadAd();

        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Runs before prepareRecyclerView so the adapter is created over the full 18-row list.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // onInit is called after construction returns. Until it reports success, the engine keeps
        // its default language and rate.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half of the normal rate of 1.0, so each phrase plays at half speed.
                    textToSpeech.setSpeechRate(0.5f);

                }

            }
        });

        // Header texts come from lesson 30 string resources, and the next-lesson card shows the
        // lesson 31 strings.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_30));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_30));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_31));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_31));

    }


    /**
     * Creates the native banner with its placement id from resources, attaches a listener and
     * starts an asynchronous load. Only onAdLoaded changes the UI; the other callbacks just log.
     */
    private void loadNativeBanner() {

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // The listener is built before loadAd so it is part of the load configuration.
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
                // Only show the ad this listener was registered for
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

        // Load an ad using an advanced configuration with a NativeAdListener:
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * The parameter shadows the field, but the only caller passes the field itself. The method
     * clears any earlier view registration, inflates the ad layout, fills it from ad metadata and
     * registers the clickable views.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The inflate call below uses attachToRoot false, so the view is added to the container
        // explicitly on the next line.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson30.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is tied to both the ad and the outer NativeAdLayout.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson30.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first leaves exactly one options view at index 0.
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
        // INVISIBLE still reserves the button's space, so the row layout does not shift when there
        // is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // The title view shows the advertiser name, not a headline.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to clicks; the icon is passed
        // separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each row pairs the English and German string resources with the same index, plus a fixed
     * "Description" string and the play icon. The method only appends, so a second call would add
     * 18 more rows, giving 36.
     */
    public void setData()

    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_01), getResources().getString(R.string.english_german_lesson_30_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_02), getResources().getString(R.string.english_german_lesson_30_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_03), getResources().getString(R.string.english_german_lesson_30_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_04), getResources().getString(R.string.english_german_lesson_30_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_05), getResources().getString(R.string.english_german_lesson_30_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_06), getResources().getString(R.string.english_german_lesson_30_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_07), getResources().getString(R.string.english_german_lesson_30_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_08), getResources().getString(R.string.english_german_lesson_30_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_09), getResources().getString(R.string.english_german_lesson_30_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_10), getResources().getString(R.string.english_german_lesson_30_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_11), getResources().getString(R.string.english_german_lesson_30_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_12), getResources().getString(R.string.english_german_lesson_30_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_13), getResources().getString(R.string.english_german_lesson_30_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_14), getResources().getString(R.string.english_german_lesson_30_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_15), getResources().getString(R.string.english_german_lesson_30_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_16), getResources().getString(R.string.english_german_lesson_30_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_17), getResources().getString(R.string.english_german_lesson_30_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_30_english_text_18), getResources().getString(R.string.english_german_lesson_30_german_text_18), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so row 01 sits at the top.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(EnglishGermanLesson30.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is attached only after the layout manager is set.
        preAdapter();
    }

    public void preAdapter() {
        // The method reference this::selectedUser is passed as the adapter's click callback, tying
        // each row tap to speech.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson30.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {
        // Only the German text of the tapped row is spoken. QUEUE_FLUSH drops any phrase still
        // playing, so tapping a second row cuts off the first.
        String checkValue = model.getTextForeign();
        textToSpeech.speak(checkValue, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {

        // Ids not listed fall through and nothing happens.
        switch (v.getId()) {
            case R.id.backIcon:
                // Opens the lessons list as a new activity instead of finishing this one.
                startActivity(new Intent(EnglishGermanLesson30.this, EnglishGermanLessonsP2.class));
                break;

            case R.id.nextLessonCard:
                // Each visit to the next lesson starts a new lesson 31 activity on top of this
                // one.
                startActivity(new Intent(EnglishGermanLesson30.this, EnglishGermanLesson31.class));
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareTitle = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String appLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // For example, body "B" and link "L" give "B \n L \n ".
                String shareSubBody = (shareBody + " \n " + appLink + " \n ");

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareSubBody);
                // The chooser uses shareTitle as its heading and lets the user pick the receiving
                // app.
                startActivity(Intent.createChooser(shareIntent, shareTitle));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped here, then the engine itself is shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The null check covers the case where loadNativeBanner never assigned the field. The
        // banner AdView (adView) is destroyed below.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // super.onDestroy is called last, after every resource this activity created has been
        // released.
        super.onDestroy();
    }
}
