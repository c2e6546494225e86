/*
 * Shows one lesson screen of English–German phrase pairs with a banner ad and a native banner ad,
 * and reads the German side aloud when a row is tapped. onCreate sets things up in a fixed order:
 * the ad SDK, the banner, the native banner request, the phrase list, the click listeners, the
 * speech engine and the lesson headers. The native banner arrives through an asynchronous
 * callback, and its view is built only when the delivered ad is the one held in the nativeBannerAd
 * field. Row taps reach selectedUser and are spoken by the German-locale engine, while the header
 * icons and next-lesson card navigate or share. onDestroy releases the speech engine and both ads.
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
 * The activity is both the row-tap listener handed to AllLessonsAdapter and the one click handler
 * for the back icon, share icon and next-lesson card, which onClick tells apart by view id.
 */
public class EnglishGermanLesson64 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * setData fills this list once, and the adapter is then built on it, so the rows shown are the
     * nine entries added there, in that order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate, used by selectedUser and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    private final String TAG = "EnglishGermanLesson64";
    /**
     * Kept in a field so onAdLoaded can compare the delivered ad with the current request and
     * onDestroy can destroy it; it is null until loadNativeBanner runs.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Kept so onDestroy can destroy the banner created in onCreate.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialised before either ad object is created or loaded.
        AudienceNetworkAds.initialize(this);

        // BANNER_HEIGHT_50 asks for a 50-dp-tall banner; the placement id is read from a string
        // resource.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        // The banner is added to its container before loading starts, so it already has its place
        // in the layout.
        adView.loadAd();

        // Only starts the request; the native view is built later, from onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because the adapter is built around this
        // list and nothing here notifies it of rows added later.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine binds asynchronously, so language and rate are set in onInit once the status
        // is known, not when this constructor returns.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                // On ERROR the language and rate stay unset, and later taps still call speak on
                // the engine.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal rate, which slows the German for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 64, and the card previews lesson 65, the screen that
        // nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_64));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_64));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_65));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_65));
    }


    private void loadNativeBanner() {

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Of these callbacks only onAdLoaded changes the screen; the others only log, so after a
        // failed load nothing is added to the native container.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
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
                // Only show the ad that belongs to the current request

                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Drops any delivery that is not the ad now held in the field, such as one
                    // from an earlier request, so a stale ad never inflates a view.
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

    // Native Ad Layout Inflate
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Detaches any view this ad was registered with before, so the registration below is the
        // only one.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The view is inflated with attachToRoot false so it takes the container's layout params,
        // and it is added here explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first leaves a single AdOptionsView at index 0 even if this runs
        // more than once.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the advertiser title and the call-to-action button take clicks; the social context
        // and sponsored label do not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Finally, register the inflated view and MediaView for interaction.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeIconView, clickableViews);
    }

    /**
     * Uses the default back behaviour, which finishes this screen, unlike the back icon, which
     * starts a new lessons screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds nine rows. Each pairs an English and a German string resource, and all rows share the
     * literal "Description" and the play icon.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_64_english_text_01), getResources().getString(R.string.english_german_lesson_64_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_64_english_text_02), getResources().getString(R.string.english_german_lesson_64_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_64_english_text_03), getResources().getString(R.string.english_german_lesson_64_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_64_english_text_04), getResources().getString(R.string.english_german_lesson_64_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_64_english_text_05), getResources().getString(R.string.english_german_lesson_64_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_64_english_text_06), getResources().getString(R.string.english_german_lesson_64_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_64_english_text_07), getResources().getString(R.string.english_german_lesson_64_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_64_english_text_08), getResources().getString(R.string.english_german_lesson_64_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_64_english_text_09), getResources().getString(R.string.english_german_lesson_64_german_text_09), "Description", R.drawable.onclick_play_icon));
    }

    //Recyclerview setup
    public void prepareRecyclerView() {

        // A vertical list that is not reversed, so entry 01 appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    //Setup adapter
    public void preAdapter() {

        // selectedUser is passed in as a method reference, and it is the only place here where a
        // row is spoken.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Speak the German text of the tapped item
        String textToSpeechFinal = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is queued or playing, so tapping a second row cuts off the
        // first; null passes no extra parameters.
        textToSpeech.speak(textToSpeechFinal, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {

        // Each case handles one of the three views registered in onCreate; a click on any other
        // view does nothing.
        switch (v.getId()) {

            case R.id.backIcon: {

                // Starts the lessons list as a new activity without finishing this one, so this
                // lesson stays on the back stack.
                startActivity(new Intent(EnglishGermanLesson64.this, EnglishGermanLessonsP4.class));

                break;
            }

            case R.id.nextLessonCard: {

                // Opens lesson 65, the one named in the card's header text.
                startActivity(new Intent(EnglishGermanLesson64.this, EnglishGermanLesson65.class));


                break;
            }

            case R.id.shareIcon: {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // For body B and link K the shared text becomes B, space, newline, space, K,
                // space, newline, space.
                shareBody = shareBody + " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick a target app and is titled with the share-with
                // string.
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only if it is playing; the engine is then shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // After shutdown the engine cannot be used again, so this belongs here, after the last
        // possible speak call.
        textToSpeech.shutdown();

        // Destroy native banner ad
        if (nativeBannerAd != null) {
            // The null check covers a run in which loadNativeBanner never assigned the field.
            nativeBannerAd.destroy();
        }

        // There is no null check, so this relies on onCreate having created the banner.
        adView.destroy();
        // super.onDestroy runs last, after this screen's own resources are released.
        super.onDestroy();
    }


}
