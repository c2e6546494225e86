/*
 * Displays German lesson 35 as a list of phrase rows, speaks the foreign text of any tapped row,
 * and shows a fixed banner ad plus a native banner ad. onCreate sets up the ads, loads the native
 * ad asynchronously, fills the phrase list, binds it to the RecyclerView, wires the next, back and
 * share controls, and starts the text-to-speech engine. The phrase list is one instance shared by
 * setData and the adapter. The speech engine is created in onCreate, used on each row tap, and
 * released in onDestroy together with both ads.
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

public class EnglishGermanLesson35 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener , View.OnClickListener {

    /**
     * One list instance: setData fills it and preAdapter passes it to the adapter without copying
     * it here.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Set in onCreate; German and the slow rate are applied only after a non-ERROR init status
     * arrives.
     */
    TextToSpeech textToSpeech;

    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;
    private AdView adView;
    /**
     * Log tag for the native ad callbacks.
     */
    private final String TAG = "EnglishGermanLesson35";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Must run before the banner and native ads below are created.
        AudienceNetworkAds.initialize(this);
        // A 50-high banner, placed in banner_container before loadAd is called.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Fires the native request; the view appears later, only if onAdLoaded passes its guard.
        loadNativeBanner();
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Rows go in before the adapter is built; items appended after binding would need an
        // adapter notification to show.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // The three controls share one onClick, which dispatches on view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // Initialisation is asynchronous: onInit runs after onCreate returns, and only then are
        // language and rate applied.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // Half of the default 1.0 speaking rate.
                    textToSpeech.setSpeechRate((float) 0.5);
                }

            }
        });

        ((TextView)findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_35));
        ((TextView)findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_35));

        ((TextView)findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_36));
        ((TextView)findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_36));

    }

    private void loadNativeBanner() {
        // Assigned first so the listener's identity check in onAdLoaded has something to compare
        // against.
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
                // Reached only when the loaded ad is this activity's current request.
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
     * Inflates the native template, fills it from the ad's metadata and registers it with the SDK.
     * The parameter hides the field of the same name. Every call adds another inflated view to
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
        // Inflation passes the container for layout params but does not attach; attachment happens
        // here.
        nativeAdLayout.addView(nativeAdView);
        // Create a AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing before adding leaves exactly one options view, at index 0.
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
        // Hidden with INVISIBLE, so the button still takes its space when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(nativeBannerAd.getAdvertiserName());
        adSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        // Title and call-to-action button are the views given to the SDK as clickable.
        clickableViews.add(nativeAdCallToAction);
        // The SDK takes the whole ad view, the icon MediaView to fill, and the clickable list.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Default back behaviour only.
        super.onBackPressed();
    }

    /**
     * Appends 9 rows built from English and German string pairs numbered 01 to 09, each with the
     * literal "Description" and the play icon. Nothing clears the list, so a repeated call would
     * duplicate every row.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_35_english_text_01), getResources().getString(R.string.english_german_lesson_35_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_35_english_text_02), getResources().getString(R.string.english_german_lesson_35_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_35_english_text_03), getResources().getString(R.string.english_german_lesson_35_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_35_english_text_04), getResources().getString(R.string.english_german_lesson_35_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_35_english_text_05), getResources().getString(R.string.english_german_lesson_35_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_35_english_text_06), getResources().getString(R.string.english_german_lesson_35_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_35_english_text_07), getResources().getString(R.string.english_german_lesson_35_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_35_english_text_08), getResources().getString(R.string.english_german_lesson_35_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_35_english_text_09), getResources().getString(R.string.english_german_lesson_35_german_text_09), "Description", R.drawable.onclick_play_icon));
        
    }

    /**
     * A vertical layout manager in normal order, then adapter setup through preAdapter.
     */
    public void prepareRecyclerView()
    {

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {

        // Tap events are routed to selectedUser through the method reference.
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
        // Unmatched ids fall through all branches and do nothing.
        int id = view.getId();
        if (id == R.id.nextLessonCard)
        {
            // Starts lesson 36 on top of this one, which is left running.
            startActivity(new Intent(this,EnglishGermanLesson36.class));
        }
        else if (id == R.id.backIcon)
        {
            // Returns to the lessons list by launching it, not by finishing this activity.
            startActivity(new Intent(this,EnglishGermanLessonsP2.class));
        }
        else if (id == R.id.shareIcon)
        {
            // Plain-text share intent presented through a chooser titled with txt_share_with.
            Intent share = new Intent(Intent.ACTION_SEND);
            String shareSubTxt = getResources().getString(R.string.txt_share_with);
            String shareBodyTxt = getResources().getString(R.string.txt_share_body);
            String shareSubTitle = getResources().getString(R.string.txt_share_sub);
            String playStoreLink = getResources().getString(R.string.txt_share_link);

            share.setType("text/plain");

            // The body text and the store link are each followed by " \n ", so "A" and "B" give "A
            // \n B \n ".
            String shareBody= shareBodyTxt + " \n " + playStoreLink + " \n ";
            share.putExtra(Intent.EXTRA_SUBJECT, shareSubTitle);
            share.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(share, shareSubTxt));
        }
    }

    /**
     * Frees the speech engine, then the banner and native ads, and only then calls the superclass.
     */
    @Override
    protected void onDestroy()
    {
        // Playback is halted if active, then the TextToSpeech instance is shut down.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        // The engine is shut down whether or not it was speaking.
        textToSpeech.shutdown();
        adView.destroy();
        // The native ad is created in onCreate, so this check matters only if that never ran.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

}
