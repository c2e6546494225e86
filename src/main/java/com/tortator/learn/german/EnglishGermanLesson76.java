/*
 * Shows one lesson as a scrolling list of phrase rows and reads a row's foreign text aloud in
 * German when it is tapped. onCreate builds everything in a fixed order: it places a banner ad,
 * starts an asynchronous native banner request, fills sixteen models from string resources and
 * binds them to the RecyclerView through an adapter whose click callback is selectedUser. It also
 * wires the header and navigation views. When the native ad arrives, onAdLoaded inflates it, but
 * only if it is the instance held in the field. The speech engine, created here, is shared by
 * selectedUser and onDestroy, which releases it together with both ads.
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
 * Acts as both the adapter's row-click listener and the single click handler for the back icon,
 * share icon and next-lesson card, so all user input ends up in selectedUser or onClick.
 */
public class EnglishGermanLesson76 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    private AdView adView;
    /**
     * Built in onCreate; German and the slower rate are applied only inside its init callback, so
     * until that callback reports success the engine keeps its default language and rate.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Appended to only by setData and handed by reference to the adapter in preAdapter; setData
     * must run once, before the adapter is built, or rows are missing or doubled.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    // Native Banner ad
    private NativeBannerAd nativeBannerAd;
    /**
     * getSimpleName() of this class yields "EnglishGermanLesson76", which tags every ad log line
     * below.
     */
    private final String TAG = EnglishGermanLesson76.this.getClass().getSimpleName();
    /**
     * Both this and nativeAdView are assigned only in inflateAd, so they stay null until a native
     * ad has loaded.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below, or they return null; the same layout is
        // used by the other lesson screens in this package.
        setContentView(R.layout.activity_latin_lesson);

        // Initialize the Facebook SDK before executing any other operations
        AudienceNetworkAds.initialize(this);

        // The placement id comes from a string resource, and BANNER_HEIGHT_50 fixes the banner at
        // 50dp tall inside banner_container.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // Load native banner ads
        loadNativeBanner();

        // Assigned before setData and prepareRecyclerView because prepareRecyclerView dereferences
        // it.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Populating first means the adapter sees all sixteen rows on its first bind, with no
        // change notification needed.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backationIcon = findViewById(R.id.backIcon);
        ImageView share_Icon = findViewById(R.id.shareIcon);
        // All three views share this activity's onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backationIcon.setOnClickListener(this);
        share_Icon.setOnClickListener(this);

        // Initialisation is asynchronous; the callback reads the textToSpeech field, which is
        // already assigned once the constructor has returned. Any status other than ERROR counts
        // as success.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal rate of 1.0, giving slower playback for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView txt_lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 76, while the next-lesson card shows lesson 77, matching the
        // activity that nextLessonCard opens in onClick.
        txt_lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_76));

        TextView txt_lessonTitle = findViewById(R.id.lessonTitle);
        txt_lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_76));

        TextView txt_nextLessonNumber = findViewById(R.id.nextLessonNumber);
        txt_nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_77));

        TextView txt_nextLessonTitle = findViewById(R.id.nextLessonTitle);
        txt_nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_77));
    }

    /**
     * Each call creates a new ad and overwrites the field, which onAdLoaded then uses to ignore
     * callbacks from any other instance. The request returns at once, and the listener decides
     * what happens later.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeAd object.
        nativeBannerAd = new NativeBannerAd(EnglishGermanLesson76.this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded touches the UI; the other callbacks only log.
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
                    // Reached when the reporting ad is not the instance now stored in
                    // nativeBannerAd, so the container is left untouched.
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
     * The parameter shadows the field of the same name, so every use in this method refers to the
     * argument passed from onAdLoaded. Old view bindings are released before the new layout is
     * inflated and registered.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson76.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false so the parent's layout params are applied, then
        // attached here explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // Built with the ad and its containing NativeAdLayout.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson76.this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps exactly one AdChoices view at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space reserved, so the title and labels do
        // not shift when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole inflated view is registered, with the MediaView as the icon, but only the
        // title and the call-to-action button respond to clicks; the social context and sponsored
        // label do not.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Adds nothing beyond the default, which finishes this activity and returns to whatever is
        // beneath it on the back stack.
        super.onBackPressed();
    }

    /**
     * Appends sixteen rows in display order. Each row pairs the english_text_NN and german_text_NN
     * resources with the same index, a fixed "Description" string and the play icon drawable.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_01),
                getResources().getString(R.string.english_german_lesson_76_german_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_02),
                getResources().getString(R.string.english_german_lesson_76_german_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_03),
                getResources().getString(R.string.english_german_lesson_76_german_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_04),
                getResources().getString(R.string.english_german_lesson_76_german_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_05),
                getResources().getString(R.string.english_german_lesson_76_german_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_06),
                getResources().getString(R.string.english_german_lesson_76_german_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_07),
                getResources().getString(R.string.english_german_lesson_76_german_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_08),
                getResources().getString(R.string.english_german_lesson_76_german_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_09),
                getResources().getString(R.string.english_german_lesson_76_german_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_10),
                getResources().getString(R.string.english_german_lesson_76_german_text_10), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_11),
                getResources().getString(R.string.english_german_lesson_76_german_text_11), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_12),
                getResources().getString(R.string.english_german_lesson_76_german_text_12), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_13),
                getResources().getString(R.string.english_german_lesson_76_german_text_13), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_14),
                getResources().getString(R.string.english_german_lesson_76_german_text_14), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_15),
                getResources().getString(R.string.english_german_lesson_76_german_text_15), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_76_english_text_16),
                getResources().getString(R.string.english_german_lesson_76_german_text_16), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // A vertical manager with reverseLayout false puts list index 0 at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference routes each row tap straight to selectedUser on this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String toSpeak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is playing or queued, so tapping a second row cuts off the
        // first instead of waiting for it.
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an unmatched id does nothing.
        Intent intents;
        int id = view.getId();
        if (id == R.id.backIcon) {
            intents = new Intent(EnglishGermanLesson76.this, EnglishGermanLessonsP4.class);
            // Starts the lesson list as a new activity without finishing this one, so this screen
            // stays on the back stack.
            startActivity(intents);
        } else if (id == R.id.nextLessonCard) {
            intents = new Intent(EnglishGermanLesson76.this, EnglishGermanLesson77.class);
            startActivity(intents);
        } else if (id == R.id.shareIcon) {
            Intent iShare = new Intent(Intent.ACTION_SEND);
            String txt_with = getResources().getString(R.string.txt_share_with);
            String txt_body = getResources().getString(R.string.txt_share_body);
            String txt_sub = getResources().getString(R.string.txt_share_sub);
            String txt_link = getResources().getString(R.string.txt_share_link);

            iShare.setType("text/plain");
            // With body "A" and link "B", this gives "A \n B \n ", with a space on either side of
            // each newline.
            String shareBody =  txt_body + " \n " + txt_link + " \n ";

            iShare.putExtra(Intent.EXTRA_SUBJECT, txt_sub);
            iShare.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The chooser is titled with txt_with and is shown on every share.
            startActivity(Intent.createChooser(iShare, txt_with));
        }
    }

    @Override
    protected void onDestroy() {
        // stop is called only while speech is playing, but shutdown always runs to release the
        // engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad is always created in onCreate via loadNativeBanner; the check only guards
        // destroy.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // The superclass call comes last, after this activity's own resources have been released.
        super.onDestroy();
    }

}
