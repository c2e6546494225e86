/*
 * Shows one German lesson as a scrolling list of phrase rows, reads the tapped row's foreign text
 * aloud with text-to-speech, and displays a fixed banner ad plus a native banner ad. onCreate runs
 * everything in order: it starts the ad SDK and the banner, requests the native ad, fills the
 * phrase list from string resources, binds that list to the RecyclerView, wires the navigation and
 * share buttons, and creates the speech engine. The list field is shared between setData and the
 * adapter. The textToSpeech field is shared by onCreate, selectedUser and onDestroy, and onDestroy
 * stops and releases it along with both ads.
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

public class EnglishGermanLesson34 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener , View.OnClickListener {

    /**
     * Backing list for the rows; setData appends to it and preAdapter hands this same instance to
     * AllLessonsAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate and used by selectedUser; its language and rate are set only when the
     * asynchronous init callback reports a status other than ERROR.
     */
    TextToSpeech textToSpeech;

    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;
    private AdView adView;
    /**
     * Log tag used by the native ad listener callbacks below.
     */
    private final String TAG = "EnglishGermanLesson34";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ad SDK is initialised before either ad object below is created or loaded.
        AudienceNetworkAds.initialize(this);
        // The banner's height is fixed at the SDK's 50 banner size; it is added to
        // banner_container first and only then asked to load.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Only starts the request; the native view is built later, in onAdLoaded through
        // inflateAd.
        loadNativeBanner();
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list must be filled before prepareRecyclerView builds the adapter over it; rows
        // appended later would not show unless the adapter were notified.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // All three views share this activity's onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // The constructor returns at once and onInit runs later, so language and rate are applied
        // only after this method has finished. The application context is used rather than the
        // activity.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5 is half the normal rate of 1.0, so every phrase is spoken slowly.
                    textToSpeech.setSpeechRate((float) 0.5);
                }

            }
        });

        ((TextView)findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_34));
        ((TextView)findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_34));

        ((TextView)findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_35));
        ((TextView)findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_35));

    }

    private void loadNativeBanner() {
        // The field is assigned before the listener is built, so onAdLoaded can compare the loaded
        // ad against it.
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
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Passes the field, which the guard above has just shown to be the same object as
                // the ad that loaded.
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
     * Builds the native ad UI from a template layout and hands it to the SDK for click and
     * impression tracking. The parameter shadows the field of the same name; from onAdLoaded both
     * refer to the same ad. Each call inflates a fresh view and adds it to
     * native_banner_ad_container.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false so it takes layout params from the container, then
        // attached here exactly once.
        nativeAdLayout.addView(nativeAdView);
        // Create a AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The choices container is cleared first so it holds only this options view, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView adTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView adSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(nativeBannerAd.getAdvertiserName());
        adSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are listed as clickable; the other text
        // views are shown but not passed in this list.
        clickableViews.add(adTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon MediaView is handed to the SDK, which fills it with the ad's icon.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Defers entirely to the default back handling.
        super.onBackPressed();
    }

    /**
     * Appends 13 rows, each from a matching pair of English and German string resources numbered
     * 01 to 13, with the same literal "Description" and play icon drawable. The list is never
     * cleared, so a second call would append the same rows again.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_01), getResources().getString(R.string.english_german_lesson_34_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_02), getResources().getString(R.string.english_german_lesson_34_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_03), getResources().getString(R.string.english_german_lesson_34_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_04), getResources().getString(R.string.english_german_lesson_34_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_05), getResources().getString(R.string.english_german_lesson_34_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_06), getResources().getString(R.string.english_german_lesson_34_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_07), getResources().getString(R.string.english_german_lesson_34_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_08), getResources().getString(R.string.english_german_lesson_34_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_09), getResources().getString(R.string.english_german_lesson_34_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_10), getResources().getString(R.string.english_german_lesson_34_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_11), getResources().getString(R.string.english_german_lesson_34_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_12), getResources().getString(R.string.english_german_lesson_34_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_34_english_text_13), getResources().getString(R.string.english_german_lesson_34_german_text_13), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Uses a vertical, non-reversed linear layout manager, then attaches the adapter through
     * preAdapter.
     */
    public void prepareRecyclerView()
    {

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {

        // The click callback is given as a method reference to selectedUser, and the activity
        // itself is passed as the context argument.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel games) {

        String text = games.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view)
    {
        // An if/else chain on the view id; a click from any other view does nothing.
        int id = view.getId();
        if (id == R.id.nextLessonCard)
        {
            // Opens lesson 35; this activity is not finished, so it stays underneath.
            startActivity(new Intent(this,EnglishGermanLesson35.class));
        }
        else if (id == R.id.backIcon)
        {
            // The back icon launches the lessons list with a new Intent instead of finishing this
            // activity.
            startActivity(new Intent(this,EnglishGermanLessonsP2.class));
        }
        else if (id == R.id.shareIcon)
        {
            // A plain-text ACTION_SEND intent, shown through a chooser titled with txt_share_with.
            Intent share = new Intent(Intent.ACTION_SEND);
            String shareSubTxt = getResources().getString(R.string.txt_share_with);
            String shareBodyTxt = getResources().getString(R.string.txt_share_body);
            String shareSubTitle = getResources().getString(R.string.txt_share_sub);
            String playStoreLink = getResources().getString(R.string.txt_share_link);

            share.setType("text/plain");

            // For example, a body of "Try it" and a link "L" give "Try it \n L \n ", with a space
            // on both sides of each newline.
            String shareBody= shareBodyTxt + " \n " + playStoreLink + " \n ";
            share.putExtra(Intent.EXTRA_SUBJECT, shareSubTitle);
            share.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(share, shareSubTxt));
        }
    }

    /**
     * Releases the speech engine and then both ads before the superclass call.
     */
    @Override
    protected void onDestroy()
    {
        // Speech is stopped only while an utterance is playing. The engine itself is then shut
        // down.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        // Runs whether or not speech was playing, so the engine is always released here.
        textToSpeech.shutdown();
        // Set by loadNativeBanner during onCreate; the check only skips destroy if that assignment
        // never happened.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The banner is destroyed unconditionally, since onCreate always creates it.
        adView.destroy();
        super.onDestroy();
    }

}
