/*
 * Shows one lesson screen as a vertical list of fifteen English and German phrase pairs, and
 * tapping a row speaks that row's foreign text aloud through TextToSpeech at half speed. onCreate
 * sets the screen up in order: banner ad, native banner ad request, list data, RecyclerView, click
 * listeners, speech engine and header texts. The native banner loads asynchronously, and its
 * listener inflates it only when the loaded ad is the one currently held in nativeBannerAd.
 * onClick handles sharing and moving between lessons. onDestroy releases the speech engine and
 * both ads.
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
 * Acts as the adapter's row-click listener, which routes taps to speech, and as the click listener
 * for the next, back and share controls.
 */
public class EnglishGermanLesson93 extends AppCompatActivity implements
        AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData before the adapter is built; the adapter receives this list, so rows
     * appear in insertion order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    private LinearLayout nativeAdView;
    /**
     * Null until loadNativeBanner runs; kept as a field so onAdLoaded can match the loaded ad
     * against the current request and onDestroy can destroy it.
     */
    private com.facebook.ads.NativeBannerAd nativeBannerAd;
    private AdView adView;
    /**
     * Container looked up again on each inflateAd call; the inflated ad view is appended to it.
     */
    private com.facebook.ads.NativeAdLayout nativeAdLayout;
    private final String TAG = "EnglishGermanLesson93";

    //TTS object
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide banner_container, native_banner_ad_container, myRecyclerView,
        // the header TextViews and the three clickable views, or the lookups below return null.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any AdView or NativeBannerAd is created.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner),
                AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to the activity layout
        adContainer.addView(adView);

        // Banner loading is asynchronous; the view is already attached, so it shows when content
        // arrives.
        adView.loadAd();
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView so the list is already full when the adapter
        // is created.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Uses the application context. onInit fires later, after the field is assigned, so the
        // callback can safely reference textToSpeech.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready. On failure the German locale and
                // slower rate are never applied.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the engine's normal speed of 1.0.
                    textToSpeech.setSpeechRate((float) 0.5);
                }

            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header names this lesson (93) and the next one (94), which matches the activity
        // opened by nextLessonCard in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_93));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_93));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_94));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_94));

    }

    /**
     * Creates a fresh NativeBannerAd and starts an asynchronous load. The view is built only
     * later, in onAdLoaded, through inflateAd.
     */
    private void loadNativeBanner() {

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new com.facebook.ads.NativeBannerAd(this,
                getResources().getString(R.string.meta_native_banner_ad));
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // The listener is attached through the load config. Without it, onAdLoaded never fires and
        // the ad is never shown.
        com.facebook.ads.NativeAdBase.NativeLoadAdConfig config = nativeBannerAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();

        // Load the native ad
        nativeBannerAd.loadAd(config);
    }

    /**
     * Builds the native banner view from the loaded ad's metadata and registers it for clicks and
     * impressions.
     */
    private void inflateAd(com.facebook.ads.NativeBannerAd nativeBannerAd) {

        // Clears any earlier view registration on this ad before registering the newly inflated
        // view.
        nativeBannerAd.unregisterView();

        // Inflate the ad layout into its container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the cast to LinearLayout gets the inflated view
        // itself; it is then added explicitly.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout,
                nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        com.facebook.ads.AdOptionsView adOptionsView = new com.facebook.ads.AdOptionsView(this, nativeBannerAd,
                nativeAdLayout);
        // The container is cleared first so it never holds more than one AdChoices icon; the new
        // one goes in at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        com.facebook.ads.MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable; the icon view is passed
        // separately as the ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends fifteen rows, each with an English string, a German string, the literal
     * "Description" and the play icon. Calling it twice would duplicate every row.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_01), getResources().getString(R.string.english_german_lesson_93_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_02), getResources().getString(R.string.english_german_lesson_93_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_03), getResources().getString(R.string.english_german_lesson_93_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_04), getResources().getString(R.string.english_german_lesson_93_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_05), getResources().getString(R.string.english_german_lesson_93_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_06), getResources().getString(R.string.english_german_lesson_93_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_07), getResources().getString(R.string.english_german_lesson_93_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_08), getResources().getString(R.string.english_german_lesson_93_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_09), getResources().getString(R.string.english_german_lesson_93_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_10), getResources().getString(R.string.english_german_lesson_93_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_11), getResources().getString(R.string.english_german_lesson_93_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_12), getResources().getString(R.string.english_german_lesson_93_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_13), getResources().getString(R.string.english_german_lesson_93_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_14), getResources().getString(R.string.english_german_lesson_93_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_93_english_text_15), getResources().getString(R.string.english_german_lesson_93_german_text_15), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so row 01 appears at the top.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference sends each row tap to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Takes the model's foreign text from the row tapped in the adapter.
        String toSpeak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any speech still playing, so the most recent tap is spoken at once
        // instead of waiting in a queue.
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Views other than the three wired in onCreate fall
        // through to default and do nothing.
        switch (view.getId()) {
            case R.id.shareIcon: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String headline = getResources().getString(R.string.txt_share_with);
                String mText = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");

                // Appends the link on its own line. For a body "B" and link "L", the text becomes
                // "B \n L \n ".
                mText = mText + " " + "\n " + link + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mText);
                // Wraps the send intent in a system chooser titled with the headline, so the user
                // picks the target app.
                Intent shareIntent = Intent.createChooser(sendIntent, headline);
                startActivity(shareIntent);
                break;
            }
            case R.id.backIcon:
                // Opens the lesson list as a new activity without finishing this one, so this
                // screen stays on the back stack.
                startActivity(new Intent(this, EnglishGermanLessonsP5.class));
                break;
            case R.id.nextLessonCard:
                // Moves forward to lesson 94, matching the header set in onCreate.
                startActivity(new Intent(this, EnglishGermanLesson94.class));
                break;
            default:
                break;
        }
    }

    /**
     * Releases resources in order: speech first, then the native and banner ads, before calling
     * the superclass.
     */
    @Override
    protected void onDestroy() {
        // Stops any current utterance before shutdown releases the engine; after shutdown, the
        // object must not be used again.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Guarded because nativeBannerAd is null if loadNativeBanner never ran.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // adView is always created in onCreate, so it is destroyed without a null check.
        adView.destroy();
        super.onDestroy();
    }
}
