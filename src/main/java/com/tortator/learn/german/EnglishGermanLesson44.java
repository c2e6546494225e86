/*
 * Shows one lesson screen of English–German phrase pairs in a vertical list and speaks a row's
 * German text aloud at half speed when the row is tapped, with an Audience Network banner ad and
 * native banner ad around it. onCreate fills the model list through setData, then
 * prepareRecyclerView and preAdapter hand it to the adapter, and it wires the back, share and
 * next-lesson views to onClick. The native banner listener passes only the ad object held in the
 * field to inflateAd. onDestroy stops and shuts down speech and destroys both ads; it dereferences
 * textToSpeech without a null check, so it relies on onCreate having created the engine.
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
 * Acts as the adapter's UserClickListener, so row taps arrive in selectedUser, and as the click
 * listener for the three navigation views set up in onCreate.
 */
public class EnglishGermanLesson44 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;

    /**
     * Filled by setData and given to the adapter; setData only appends, so calling it a second
     * time would list every phrase twice.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    RecyclerView myRecyclerView;

    TextToSpeech textToSpeech;

    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private AdView adView;

    private final String TAG = "EnglishGermanLesson44";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialized before either ad object is created and loaded below.
        AudienceNetworkAds.initialize(this);

        //META BANNER
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is attached to its container before loadAd, so it has a place on screen once
        // the ad arrives.
        adContainer.addView(adView);
        adView.loadAd();

        //NATIVE BANNER
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);


        // setData runs before prepareRecyclerView so the list already holds all rows when the
        // adapter is built from it.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Language and rate are applied in the init callback, which runs after the constructor
        // returns; if init reports ERROR neither is set and the engine keeps its defaults. A rate
        // of 0.5f is half the normal rate of 1.0.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 44, and the next-lesson card below shows lesson 45, matching the
        // activity that card opens.
        TextView lessonNumberTV = findViewById(R.id.lessonNumber);
        lessonNumberTV.setText(getResources().getString(R.string.txt_english_lesson_number_44));

        TextView lessonTitleTV = findViewById(R.id.lessonTitle);
        lessonTitleTV.setText(getResources().getString(R.string.txt_english_lesson_title_44));

        TextView nextLessonNumberTV = findViewById(R.id.nextLessonNumber);
        nextLessonNumberTV.setText(getResources().getString(R.string.txt_english_lesson_number_45));

        TextView nextLessonTitleTV = findViewById(R.id.nextLessonTitle);
        nextLessonTitleTV.setText(getResources().getString(R.string.txt_english_lesson_title_45));

    }

    //NATIVE BANNER
    private void loadNativeBanner() {
        // The field is assigned before loadAd so that the listener's identity check in onAdLoaded
        // compares against this instance.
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
                // Skips inflation when the loaded ad is not the instance currently held in the
                // field, for example after the field has been set to a different ad.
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

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * The parameter shadows the field of the same name; both refer to the same ad when called from
     * onAdLoaded. Prior view registrations are dropped first, then the ad layout is inflated into
     * the native container, filled from the ad's metadata and registered for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson44.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson44.this, nativeBannerAd, nativeAdLayout);
        // The choices container is cleared before the options view is placed at index 0, so it
        // holds only this one options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView adAdvertiser = nativeAdView.findViewById(R.id.native_ad_title);
        TextView adType = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView adSponsoredTranslation = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adAdvertiser.setText(nativeBannerAd.getAdvertiserName());
        adType.setText(nativeBannerAd.getAdSocialContext());
        adSponsoredTranslation.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adAdvertiser);
        clickableViews.add(nativeAdCallToAction);
        // Only the advertiser title and call-to-action button are passed as clickable; the icon
        // view is registered as the ad's media view.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds eleven rows from paired string resources numbered 01 to 11; each row holds the
     * English text, the German text, the literal "Description" and the play icon.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_01), getResources().getString(R.string.english_german_lesson_44_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_02), getResources().getString(R.string.english_german_lesson_44_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_03), getResources().getString(R.string.english_german_lesson_44_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_04), getResources().getString(R.string.english_german_lesson_44_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_05), getResources().getString(R.string.english_german_lesson_44_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_06), getResources().getString(R.string.english_german_lesson_44_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_07), getResources().getString(R.string.english_german_lesson_44_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_08), getResources().getString(R.string.english_german_lesson_44_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_09), getResources().getString(R.string.english_german_lesson_44_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_10), getResources().getString(R.string.english_german_lesson_44_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_44_english_text_11), getResources().getString(R.string.english_german_lesson_44_german_text_11), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {

        // Orientation 1 equals LinearLayoutManager.VERTICAL, and false keeps items in normal
        // top-to-bottom order.
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        preAdapter();
    }

    public void preAdapter() {
        // The activity is passed both as the context and, via the method reference, as the
        // row-click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The German text of the tapped row is spoken; QUEUE_FLUSH drops any utterance playing or
        // queued, so rapid taps play only the most recent row.
        String user = allLessonsModel.getTextForeign();
        textToSpeech.speak(user, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backIcon:
                // Back starts the lesson list as a new activity instead of finishing this one, so
                // this screen remains on the back stack.
                Intent intent = new Intent(EnglishGermanLesson44.this, EnglishGermanLessonsP3.class);
                startActivity(intent);
                break;

            case R.id.nextLessonCard:
                // Opens lesson 45, the lesson named on the next-lesson card.
                startActivity(new Intent(EnglishGermanLesson44.this, EnglishGermanLesson45.class));
                break;

            case R.id.shareIcon:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                String txt_share_with = getResources().getString(R.string.txt_share_with);
                String txt_share_body = getResources().getString(R.string.txt_share_body);
                String txt_share_sub = getResources().getString(R.string.txt_share_sub);
                String txt_share_link = getResources().getString(R.string.txt_share_link);

                sharingIntent.setType("text/plain");
                // With body "B" and link "L", the shared text is "B \n L \n ", putting the link on
                // its own line.
                String shareBody = txt_share_body + " \n " + txt_share_link + " \n ";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, txt_share_sub);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick a target app, titled with the share-with string.
                startActivity(Intent.createChooser(sharingIntent, txt_share_with));

                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Speech is stopped while it is playing, then the engine itself is shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Shutdown releases the engine; textToSpeech cannot be used for speech after this point.
        textToSpeech.shutdown();

        if (nativeBannerAd != null) {
            // The null checks guard ads whose fields were never assigned, such as when onCreate
            // ended before creating them.
            nativeBannerAd.destroy();
        }

        if (adView != null) {
            adView.destroy();
        }


        // The superclass is called last, after speech and both ads have been released.
        super.onDestroy();
    }


}
