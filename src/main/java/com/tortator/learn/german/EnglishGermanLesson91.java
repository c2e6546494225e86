/*
 * Shows one lesson screen: a vertical list of eighteen phrase pairs read from string resources,
 * where tapping a row speaks that row's foreign text with a German TextToSpeech voice at half
 * speed. onCreate sets things up in a fixed order: banner ad, native banner request, list data,
 * recycler setup, click listeners, speech engine, and finally the header and next-lesson texts.
 * The native ad arrives later through a listener and is inflated into its container only if the
 * loaded ad is still the one this activity holds. Three header controls open the next lesson, open
 * the lesson index, or show a plain-text share chooser. onDestroy releases the speech engine and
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
 * Implementing UserClickListener lets selectedUser receive row taps from the adapter, and
 * implementing OnClickListener lets one onClick method serve all three header controls.
 */
public class EnglishGermanLesson91 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * setData fills this list in onCreate, and preAdapter then passes it to the adapter, so it
     * must be filled before the adapter is built.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Kept as a field so onAdLoaded can check that the ad it receives is the current one, and so
     * onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Created in onCreate and destroyed in onDestroy without a null check, so onDestroy relies on
     * onCreate having reached the line that creates it.
     */
    private AdView adView;

    private final String TAG = "EnglishGermanLesson91";
    /**
     * The language and speech rate are applied only inside the asynchronous init callback, and
     * only when that callback reports success.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below must exist in this layout; otherwise findViewById returns
        // null and the next call on that view throws.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any ad object is created or loaded.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // This only sends the request; the ad view is added later from onAdLoaded, not during
        // onCreate.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter hands the list to the
        // adapter.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine binds asynchronously, and onInit receives a status code. Any status other
        // than ERROR selects German and sets the rate to 0.5f, half of the normal 1.0f.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 91 strings, and the next-lesson card shows lesson 92 strings,
        // which matches the activity that onClick opens for that card.
        TextView title = findViewById(R.id.lessonNumber);
        title.setText(getResources().getString(R.string.txt_english_lesson_number_91));

        TextView dialogLessonTitle = findViewById(R.id.lessonTitle);
        dialogLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_91));

        TextView nextLessonNumberText = findViewById(R.id.nextLessonNumber);
        nextLessonNumberText.setText(getResources().getString(R.string.txt_english_lesson_number_92));

        TextView nextLessonTitleText = findViewById(R.id.nextLessonTitle);
        nextLessonTitleText.setText(getResources().getString(R.string.txt_english_lesson_title_92));

    }

    /**
     * Creates the native banner with its placement id from resources, attaches a listener that
     * mostly logs, and starts the load. Only onAdLoaded has an effect on the UI, and it passes the
     * ad to inflateAd.
     */
    private void loadNativeBanner(){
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
                // Only inflate the ad that is currently held by this activity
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
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }
    /**
     * Runs after a successful load. It fills an inflated layout with the ad's text fields, adds
     * the AdChoices options view, and registers the layout so the SDK can track clicks and
     * impressions.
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
        // Clearing the container first ensures that only one options view sits at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable views. The icon
        // MediaView is registered as the ad's icon, not as a click target.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }
    /**
     * This only delegates to the superclass, so back behaves as it does by default.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends eighteen rows. Row NN pairs english_text_NN with german_text_NN, and every row gets
     * the literal "Description" and the play icon. The list is not cleared first, so a second call
     * would append duplicate rows.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_01), getResources().getString(R.string.english_german_lesson_91_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_02), getResources().getString(R.string.english_german_lesson_91_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_03), getResources().getString(R.string.english_german_lesson_91_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_04), getResources().getString(R.string.english_german_lesson_91_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_05), getResources().getString(R.string.english_german_lesson_91_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_06), getResources().getString(R.string.english_german_lesson_91_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_07), getResources().getString(R.string.english_german_lesson_91_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_08), getResources().getString(R.string.english_german_lesson_91_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_09), getResources().getString(R.string.english_german_lesson_91_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_10), getResources().getString(R.string.english_german_lesson_91_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_11), getResources().getString(R.string.english_german_lesson_91_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_12), getResources().getString(R.string.english_german_lesson_91_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_13), getResources().getString(R.string.english_german_lesson_91_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_14), getResources().getString(R.string.english_german_lesson_91_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_15), getResources().getString(R.string.english_german_lesson_91_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_16), getResources().getString(R.string.english_german_lesson_91_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_17), getResources().getString(R.string.english_german_lesson_91_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_91_english_text_18), getResources().getString(R.string.english_german_lesson_91_german_text_18), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        // A vertical layout that is not reversed, so row 01 is at the top.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference this::selectedUser has the same effect as passing this, because the
        // activity implements the listener interface.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String foreignText = allLessonsModel.getTextForeign();
        textToSpeech.speak(foreignText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Any view id that matches no case falls through, and nothing happens.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // This starts lesson 92 without finishing the current screen, so this screen stays
                // on the back stack.
                startActivity(new Intent(EnglishGermanLesson91.this, EnglishGermanLesson92.class));
                break;
            case R.id.backIcon:
                // The back icon starts the lesson index as a new activity rather than finishing
                // this one.
                startActivity(new Intent(EnglishGermanLesson91.this, EnglishGermanLessonsP5.class));
                break;
            case R.id.shareIcon:
                final Intent implicitIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String playStoreLink = getResources().getString(R.string.txt_share_link);
                implicitIntent.setType("text/plain");
                // The body and the link are joined with " \n " and followed by " \n ". For
                // example, body "B" and link "L" give "B \n L \n ".
                String shareContent = shareBody + " \n "+ playStoreLink + " \n ";
                implicitIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                implicitIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                // createChooser shows the app picker each time, with shareWith as its title,
                // instead of going straight to a default app.
                startActivity(Intent.createChooser(implicitIntent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // stop runs only while speech is playing, but shutdown always runs and releases the
        // engine. The engine must not be used after this point.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The null check covers the case where loadNativeBanner never assigned the field.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        // The ads are released before super.onDestroy, while the activity's views still exist.
        adView.destroy();
        super.onDestroy();
    }
}
