/*
 * Shows one German lesson screen: a vertical list of twenty English/German phrase pairs read from
 * string resources, where tapping a row speaks that row's foreign text aloud at half speed through
 * TextToSpeech. onCreate sets up two Audience Network ads (a fixed 50dp banner and a native banner
 * that is inflated only once its own request loads), fills the list, attaches the adapter, starts
 * the speech engine and sets the header text for this lesson and the next. The header views share
 * one click handler that opens the next lesson, opens the lesson index, or offers a share chooser.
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
 * Acts as the adapter's row callback through UserClickListener and as the single click handler for
 * the next-lesson card, back icon and share icon.
 */
public class EnglishGermanLesson88 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Filled once by setData before the adapter is built; the order of the add calls is the order
     * the rows appear.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<AllLessonsModel>();
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Created in onCreate and used by selectedUser and onDestroy; its language and speed are
     * applied later, inside the asynchronous init callback.
     */
    TextToSpeech textToSpeech;

    /**
     * Holds the native ad of the current request; the load listener compares the loaded ad against
     * this field before showing it.
     */
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;
    private AdView adView;
    private NativeAdLayout nativeAdLayout;

    /**
     * Log tag for the native ad callbacks below.
     */
    private final String TAG = "EnglishGermanLesson88";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id looked up in this class, including the banner and
        // native ad containers, the list and the header views.
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialised before any ad object is created or loaded.
        AudienceNetworkAds.initialize(this);

        // The placement id comes from a string resource; the banner is fixed at a height of 50dp.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Native Banner Ads
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before the adapter is created, so the first layout already shows all
        // twenty rows without a change notification.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context is passed, so the engine is not created against this activity's
        // context.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Language and rate are set for any status other than ERROR; a rate of 0.5 is half
                // of the normal rate of 1.0.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 88 and the next-lesson card shows lesson 89, matching the
        // activity that onClick opens for that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_88));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_88));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_89));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_89));
    }

    /**
     * Replaces nativeBannerAd with a fresh request and loads it asynchronously; only onAdLoaded
     * acts on the result by calling inflateAd, and every other callback only logs.
     */
    private void loadNativeBanner()
    {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        NativeAdListener nativeAdListener = new NativeAdListener()
        {
            @Override public void onMediaDownloaded(Ad ad)
            {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // A failed load leaves the native container empty; no retry is made.
            @Override public void onError(Ad ad, AdError adError)
            {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override public void onAdLoaded(Ad ad)
            {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad)
                {
                    // A callback for an ad other than the one now held in the field is dropped, so
                    // an earlier request cannot be shown over a later one.
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override public void onLoggingImpression(Ad ad) {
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
     * Builds the native banner UI from the loaded ad; the parameter shadows the field, but
     * onAdLoaded passes in the field's own value.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd)
    {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Inflating with attachToRoot false and then calling addView gives the view the parent's
        // layout params while attaching it only once.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson88.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is built from the ad and its layout; clearing the container first
        // leaves exactly one options view at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson88.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the icon view
        // is handed over separately as the ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeIconView,
                clickableViews);
    }

    /**
     * Keeps the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds twenty rows, numbered 01 to 20 in the resource names; each row gets the English string,
     * the German string, the fixed text "Description" and the play icon drawable, in that
     * constructor order.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_01),
                getResources().getString(R.string.english_german_lesson_88_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_02),
                getResources().getString(R.string.english_german_lesson_88_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_03),
                getResources().getString(R.string.english_german_lesson_88_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_04),
                getResources().getString(R.string.english_german_lesson_88_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_05),
                getResources().getString(R.string.english_german_lesson_88_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_06),
                getResources().getString(R.string.english_german_lesson_88_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_07),
                getResources().getString(R.string.english_german_lesson_88_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_08),
                getResources().getString(R.string.english_german_lesson_88_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_09),
                getResources().getString(R.string.english_german_lesson_88_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_10),
                getResources().getString(R.string.english_german_lesson_88_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_11),
                getResources().getString(R.string.english_german_lesson_88_german_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_12),
                getResources().getString(R.string.english_german_lesson_88_german_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_13),
                getResources().getString(R.string.english_german_lesson_88_german_text_13),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_14),
                getResources().getString(R.string.english_german_lesson_88_german_text_14),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_15),
                getResources().getString(R.string.english_german_lesson_88_german_text_15),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_16),
                getResources().getString(R.string.english_german_lesson_88_german_text_16),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_17),
                getResources().getString(R.string.english_german_lesson_88_german_text_17),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_18),
                getResources().getString(R.string.english_german_lesson_88_german_text_18),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_19),
                getResources().getString(R.string.english_german_lesson_88_german_text_19),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_88_english_text_20),
                getResources().getString(R.string.english_german_lesson_88_german_text_20),
                "Description",
                R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so the row added first is shown at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives the filled list, this activity and a method reference to
        // selectedUser, which it calls with the model of a tapped row.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel singleLessonModel) {
        // Speaks whatever the tapped model returns as its foreign text, using the German locale
        // set at init.
        String toSpeakDANS = singleLessonModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing, so a fresh tap replaces the current speech
        // instead of queuing behind it.
        textToSpeech.speak(toSpeakDANS, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three header views fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // This activity is not finished, so it stays on the back stack under lesson 89.
                startActivity(new Intent(EnglishGermanLesson88.this, EnglishGermanLesson89.class));
                break;

            case R.id.backIcon:
                // Opens the lesson index as a new activity instance instead of finishing this
                // screen, so this lesson stays on the back stack below it.
                startActivity(new Intent(EnglishGermanLesson88.this, EnglishGermanLessonsP5.class));
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareW = getResources().getString(R.string.txt_share_with);
                String shareB = getResources().getString(R.string.txt_share_body);
                String shareS = getResources().getString(R.string.txt_share_sub);
                String shareL = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // Body and link are joined with line breaks and a trailing break; for example a
                // body "Try it" and a link "L" give "Try it \n L \n ".
                String shareBody = shareB + " \n " + shareL + " \n ";
                String shareSub = shareS;
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The share-with string becomes the chooser title, so the user picks the target
                // app each time.
                startActivity(Intent.createChooser(shareIntent, shareW));
                break;
        }
    }

    /**
     * Releases the speech engine first, then both ads, and calls the superclass last, after
     * everything the activity owns is freed.
     */
    @Override
    protected void onDestroy() {
        // Speech is stopped, then the engine is shut down so it does not stay bound to the service
        // after the activity is gone.
        if (textToSpeech.isSpeaking()) {
            // Speech is stopped only when something is still being spoken; shutdown then follows
            // in every case.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Guarded because nativeBannerAd is assigned in loadNativeBanner rather than at
        // construction.
        if (nativeBannerAd != null)
        {
            nativeBannerAd.destroy();
        }

        // adView needs no guard: onCreate assigns it before any of this can run.
        adView.destroy();
        super.onDestroy();
    }
}
