/*
 * Shows one English–German lesson screen: a vertical list of thirteen phrase pairs read from
 * string resources, a 50 dp Audience Network banner, a native banner ad, and controls to open
 * lesson 105, return to the lesson index or share the app. onCreate sets this up in order: it
 * requests the ads, fills the list with setData, binds it through prepareRecyclerView and
 * preAdapter, attaches the click listeners and creates a TextToSpeech engine. A row tap reaches
 * selectedUser through the adapter, which speaks that row's foreign text in German. The native ad
 * arrives later; its listener passes it to inflateAd only if it is still the ad held in the
 * nativeBannerAd field. onDestroy releases the speech engine and both ads.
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
 * Serves as the adapter's row-click callback and as the single click handler for the next, back
 * and share controls; each instance builds its own list, adapter, speech engine and ads in
 * onCreate.
 */
public class EnglishGermanLesson104 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * setData fills this list before preAdapter hands it to the adapter, and the rows are shown in
     * the order they were added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate and shut down in onDestroy; its language and rate are set only after
     * asynchronous initialisation reports success.
     */
    TextToSpeech textToSpeech;
    private AdView adView;

    //========================META ADS NATIVE BANNER=========================START
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Log tag used by every native ad callback below.
     */
    private final String TAG = EnglishGermanLesson104.class.getSimpleName();


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before any findViewById call below, or each lookup would
        // return null.
        setContentView(R.layout.activity_latin_lesson);

        //-------------------MetaAd--------------Start
        AudienceNetworkAds.initialize(this);
        // The SDK is initialised before either ad object is created; the banner's ad unit id comes
        // from resources and its height is fixed at 50 dp.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        //-------------------MetaAd--------------Finish

        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView, so the list already holds all thirteen rows
        // when the adapter is attached; setData only appends, so calling it twice would double
        // every row.
        setData();
        prepareRecyclerView();
        CardView nextLessonCardView = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // All three controls share this activity's onClick, which tells them apart by view id.
        nextLessonCardView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously and the lambda runs later with a status code; on ERROR
        // the German locale and rate are never applied. A rate of 0.5f is half the normal rate of
        // 1.0.
        textToSpeech = new TextToSpeech(getApplicationContext(), i -> {
            if (i != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows this lesson's number and title, and the next-lesson card shows lesson
        // 105, the same lesson onClick opens from that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_104));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_104));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_105));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_105));
    }

    //-----------------------------FbNativeBannerStart
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.meta_native_banner_ad));
        // These callbacks fire after loadAd has returned; only onAdLoaded changes the screen, and
        // the others just write to the log.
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
                // The identity check discards a loaded callback for any ad object other than the
                // one now held in the field, and does nothing if the field is null.
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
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

        // Request an ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Inflates the native ad layout without attaching it, adds it to the container, installs one
     * AdOptionsView, fills the text from the ad's metadata and registers the clickable views. The
     * parameter shadows the field of the same name, and its only caller passes that field.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The layout was inflated with attachToRoot set to false, so it joins the container only
        // here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first leaves exactly one options view in it, and index 0 places
        // it ahead of any other child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the ad row keeps its layout when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button respond to taps; the social context and sponsored label
        // stay out of this list.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view is passed as the MediaView, so the SDK draws the ad's icon into it.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }
    //-----------------------------FbNativeBannerFinish

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling, which finishes this activity.
        super.onBackPressed();
    }

    //----------------------------- for recycler view -------------------start
    public void setData() {

        // ** 1
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_01),
                getResources().getString(R.string.english_german_lesson_104_german_text_01),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **2
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_02),
                getResources().getString(R.string.english_german_lesson_104_german_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **3
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_03),
                getResources().getString(R.string.english_german_lesson_104_german_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **4
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_04),
                getResources().getString(R.string.english_german_lesson_104_german_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **5
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_05),
                getResources().getString(R.string.english_german_lesson_104_german_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **6
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_06),
                getResources().getString(R.string.english_german_lesson_104_german_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **7
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_07),
                getResources().getString(R.string.english_german_lesson_104_german_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **8
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_08),
                getResources().getString(R.string.english_german_lesson_104_german_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **9
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_09),
                getResources().getString(R.string.english_german_lesson_104_german_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **10
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_10),
                getResources().getString(R.string.english_german_lesson_104_german_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **11
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_11),
                getResources().getString(R.string.english_german_lesson_104_german_text_11),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **12
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_12),
                getResources().getString(R.string.english_german_lesson_104_german_text_12),
                "Description",
                R.drawable.onclick_play_icon
        ));

        // **13
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_104_english_text_13),
                getResources().getString(R.string.english_german_lesson_104_german_text_13),
                "Description",
                R.drawable.onclick_play_icon
        ));

    }

    //....................Setting recyclerView

    public void prepareRecyclerView() {
        // A vertical manager that is not reversed shows the rows top to bottom in list order; it
        // is set before preAdapter attaches the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(EnglishGermanLesson104.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes the activity as context and selectedUser as the row callback; each call builds a
        // new adapter over the same list.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson104.this, EnglishGermanLesson104.this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    //................Speaker Button due to every text

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // getTextForeign supplies the spoken text. QUEUE_FLUSH drops anything still playing or
        // queued, so tapping row 3 while row 1 is being spoken cuts row 1 off and starts row 3.
        // The null third argument passes no extra engine parameters.
        String textToSaid = allLessonsModel.getTextForeign();
        textToSpeech.speak(textToSaid, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Chooses the action by view id; an id with no matching case passes through the switch and
     * does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.nextLessonCard:
                // Lesson 105 is started without calling finish(), so this screen stays beneath it
                // on the back stack.
                startActivity(new Intent(this, EnglishGermanLesson105.class));
                break;

            case R.id.backIcon:
                // Starts the index screen as a new activity rather than returning to an existing
                // one.
                startActivity(new Intent(this, EnglishGermanLessonsP6.class));
                break;

            case R.id.shareIcon:
                Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                String shareChooserTitle = getResources().getString(R.string.txt_share_with);
                String shareSubBody = getResources().getString(R.string.txt_share_body);
                String shareSubTitle = getResources().getString(R.string.txt_share_sub);
                String shareSubLink = getResources().getString(R.string.txt_share_link);
                txtIntent.setType("text/plain");
                // The link goes on its own line: with body B and link L the shared text becomes "B
                // \n L \n ", keeping the spaces around each newline.
                shareSubBody = shareSubBody + " \n " + shareSubLink + " \n ";
                txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubTitle);
                txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareSubBody);
                // The chooser lets the user pick the receiving app, and its title comes from
                // txt_share_with.
                startActivity(Intent.createChooser(txtIntent, shareChooserTitle));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only when it is in progress, then the engine is shut down. Then the
        // native ad and the banner are destroyed, all before super.onDestroy().
        if(textToSpeech.isSpeaking())
        {
            // stop only interrupts playback; shutdown below then frees the engine whether or not
            // anything was playing.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Both ad fields are set during onCreate, so these null checks only matter if onCreate
        // stopped before assigning them.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
