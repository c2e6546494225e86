/*
 * Shows one lesson screen: a vertical list of eight English/German phrase pairs that speaks the
 * German side aloud when a row is tapped, with a banner ad and a native banner ad on the same
 * screen. onCreate builds everything in a fixed order. Ads are initialised and requested first.
 * setData then fills the phrase list before prepareRecyclerView hands that list to the adapter,
 * the navigation views get their click listener, and the speech engine is created asynchronously.
 * Row taps come back through selectedUser; header and footer taps go to onClick, which opens the
 * next lesson, the lesson index or a share chooser. onDestroy releases the speech engine and both
 * ads.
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
 * The activity is its own row-click callback for the adapter and its own click listener for the
 * next-lesson card, back icon and share icon.
 */
public class EnglishGermanLesson118 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created, attached and loaded in onCreate, and destroyed in onDestroy.
     */
    private AdView adView;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled by setData, which onCreate calls before prepareRecyclerView, so the adapter starts
     * with every row; rows added later would not show until the adapter is notified.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned in onCreate; the German locale and slow rate are applied only after the engine's
     * init callback reports success.
     */
    TextToSpeech textToSpeech;
    /**
     * Held in a field so onAdLoaded can check that the loaded ad is this one, and so onDestroy can
     * destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson118";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ads library is initialised before any ad object is created from it.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner),
                AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        // The banner is placed in its container before loadAd, so it appears there once it is
        // filled.
        adContainer.addView(adView);

        adView.loadAd();

        // Loading is asynchronous; the native ad's views are only inflated later, from onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Order matters: the list must hold its rows before the adapter is built from it in
        // prepareRecyclerView.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard;

        ImageView backIcon, shareIcon;

        nextLessonCard = findViewById(R.id.nextLessonCard);
        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialisation finishes later on a callback. For any status other than ERROR it sets
        // German and a rate of 0.5, half the normal speed of 1.0. On ERROR nothing is configured.
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {

            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                textToSpeech.setSpeechRate(0.5f);

            }

        });

        // The header shows this lesson's number and title, and the footer card shows lesson 119,
        // the same lesson that the next-lesson card opens in onClick.
        TextView txtLessonNumber = findViewById(R.id.lessonNumber),
                txtLessonTitle = findViewById(R.id.lessonTitle),
                txtNextLessonNumber = findViewById(R.id.nextLessonNumber),
                txtNextLessonTitle = findViewById(R.id.nextLessonTitle);

        txtLessonNumber.setText(getResources().getString
                (R.string.txt_english_lesson_number_118));
        txtLessonTitle.setText(getResources().getString
                (R.string.txt_english_lesson_title_118));
        txtNextLessonNumber.setText(getResources().getString
                (R.string.txt_english_lesson_number_119));
        txtNextLessonTitle.setText(getResources().getString
                (R.string.txt_english_lesson_title_119));
    }

    /**
     * Requests one native banner ad. The listener only logs, except onAdLoaded, which builds the
     * ad's views; a failed load leaves the native container empty.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources()
                .getString(R.string.meta_native_banner_ad));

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

                // Only builds views for the ad currently held in the field; a callback for any
                // other ad object, or one arriving after the field is cleared, is ignored.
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

        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener).build());
    }

    /**
     * Builds the native ad UI in this order: clear earlier bindings, inflate and attach the
     * layout, add the ad-options view, fill in the text, then register the views for clicks and
     * impressions.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Releases any views this ad was registered with before, so it is bound only to the views
        // registered at the end of this method.
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson118.this);
        // Inflated with attachToRoot false so it gets the container's layout params, then added
        // once by the explicit addView.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson118.this, nativeBannerAd, nativeAdLayout);
        // Clearing first means the choices container holds exactly one options view, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and call-to-action button respond to clicks; the icon view is passed
        // separately as the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Only delegates to the default, which finishes this screen; the back icon starts the lesson
     * index as a new activity instead.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends eight rows in order 01 to 08. Each pairs the English and German string of the same
     * number with the fixed text "Description" and the play icon. Calling it a second time would
     * add all eight again.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_118_english_text_01),
                getResources().getString
                        (R.string.english_german_lesson_118_german_text_01),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_118_english_text_02),
                getResources().getString
                        (R.string.english_german_lesson_118_german_text_02),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_118_english_text_03),
                getResources().getString
                        (R.string.english_german_lesson_118_german_text_03),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_118_english_text_04),
                getResources().getString
                        (R.string.english_german_lesson_118_german_text_04),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_118_english_text_05),
                getResources().getString
                        (R.string.english_german_lesson_118_german_text_05),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_118_english_text_06),
                getResources().getString
                        (R.string.english_german_lesson_118_german_text_06),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_118_english_text_07),
                getResources().getString
                        (R.string.english_german_lesson_118_german_text_07),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString
                (R.string.english_german_lesson_118_english_text_08),
                getResources().getString
                        (R.string.english_german_lesson_118_german_text_08),
                "Description", R.drawable.onclick_play_icon));
    }

    // Prepare RecyclerView
    public void prepareRecyclerView() {

        // Vertical and not reversed, so row 01 is at the top.
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL,
                false);
        myRecyclerView.setLayoutManager(recyclerViewLayoutManager);

        preAdapter();

    }

    public void preAdapter() {

        // The method reference routes row taps to selectedUser; the same list instance is shared
        // with the adapter.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,
                EnglishGermanLesson118.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textForeign = allLessonsModel.getTextForeign();

        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {

        // Any view id other than these three does nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                Intent intentNextPage = new Intent(EnglishGermanLesson118.this,
                        EnglishGermanLesson119.class);
                // This activity is not finished, so it stays on the back stack under the next
                // lesson.
                startActivity(intentNextPage);

                break;

            case R.id.backIcon:
                Intent intentBackPage = new Intent(EnglishGermanLesson118.this,
                        EnglishGermanLessonsP6.class);
                startActivity(intentBackPage);

                break;

            case R.id.shareIcon:

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                String shareWithTxt = getResources().getString(R.string.txt_share_with);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareLink = getResources().getString(R.string.txt_share_link);

                sharingIntent.setType("text/plain");
                // With body "B" and link "L" the shared text is "B \n L \n ".
                String shareBodyText = shareBody + " \n " + shareLink + " \n ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser lets the user pick the app to share with, titled by the share-with
                // string.
                startActivity(Intent.createChooser(sharingIntent, shareWithTxt));

                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Any speech in progress is stopped, then the engine is shut down so it does not outlive
        // this screen.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The null checks skip an ad that was never created.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The superclass call comes last, after this screen's resources are released.
        super.onDestroy();
    }

}
