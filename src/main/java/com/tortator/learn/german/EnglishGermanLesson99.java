/*
 * Shows one German lesson as a scrolling list of nine English and German phrase pairs, speaks a
 * row's foreign text when that row is tapped, and shows a Meta banner ad and a native banner ad.
 * onCreate sets the layout, starts both ad requests, fills allLessonsModelList from string
 * resources before building the RecyclerView and its adapter, and wires the next, back and share
 * views to onClick. It then creates the TextToSpeech engine, whose language and rate are set later
 * in the asynchronous onInit callback. The native ad is drawn only after its listener's onAdLoaded
 * confirms that the loaded ad is the current request. onDestroy stops speech, shuts the engine
 * down and destroys both ads.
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
 * Serves as the adapter's row-click listener through selectedUser, and as the click listener for
 * the next-lesson card and the back and share icons, which onClick tells apart by view id.
 */
public class EnglishGermanLesson99 extends AppCompatActivity implements
        AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and handed to the adapter in preAdapter; setData only appends, so
     * calling it a second time would add a duplicate set of rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate, used by selectedUser and released in onDestroy.
     */
    TextToSpeech textToSpeech;


    /**
     * Kept as a field so onAdLoaded can compare the delivered ad against the current request, and
     * so onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private AdView adView;

    private final String TAG = "EnglishGermanLesson99";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        //META BANNER ADS

        AudienceNetworkAds.initialize(this);
        // The placement ID comes from resources and the height is fixed at 50dp; the view is added
        // to banner_container before loadAd so the ad has somewhere to render.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        //META NATIVE BANNER ADS

        loadNativeBanner();


        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before prepareRecyclerView attaches the adapter, so the first layout
        // already shows all nine rows without any change notification.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // onInit arrives asynchronously; when status is ERROR, neither the German locale nor the
        // slower rate is applied.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    // To Choose language of speech
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5f is half the normal speaking speed, which makes the German
                    // easier to follow.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }

        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        // The header shows lesson 99, and the footer card below names lesson 100, which is the
        // activity that nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_99));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_99));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_100));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_100));

    }
    /**
     * Only onAdLoaded changes the screen; the other callbacks just log, so a failed load leaves
     * the native container empty.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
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

            // The identity check drops callbacks for any ad object other than the one now held in
            // nativeBannerAd, and does nothing if that field is null.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignore ads other than the current one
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
     * Builds the native ad view from native_banner_ad_layout, puts the ad options control in its
     * ad_choices_container, fills the text fields from the ad, and registers the title and
     * call-to-action for clicks. unregisterView comes first so that an earlier registration of
     * this ad is dropped before the new views are registered.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Add the AdOptionsView
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false, so inflate returns the inflated LinearLayout itself, which the
        // cast needs; the next line adds it to the container explicitly.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The container is cleared first so that it holds only one options view, placed at index
        // 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to clicks; the icon is passed to
        // registerViewForInteraction separately, as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Adds nine rows in order; row n uses the english_text_0n and german_text_0n strings, the
     * literal "Description" and the same play icon.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_99_english_text_01),
                getResources().getString(R.string.english_german_lesson_99_german_text_01),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_99_english_text_02),
                getResources().getString(R.string.english_german_lesson_99_german_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_99_english_text_03),
                getResources().getString(R.string.english_german_lesson_99_german_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_99_english_text_04),
                getResources().getString(R.string.english_german_lesson_99_german_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_99_english_text_05),
                getResources().getString(R.string.english_german_lesson_99_german_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_99_english_text_06),
                getResources().getString(R.string.english_german_lesson_99_german_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_99_english_text_07),
                getResources().getString(R.string.english_german_lesson_99_german_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_99_english_text_08),
                getResources().getString(R.string.english_german_lesson_99_german_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_99_english_text_09),
                getResources().getString(R.string.english_german_lesson_99_german_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));

    }

    public void prepareRecyclerView() {
        // A vertical list that is not reversed, so the first row added by setData appears at the
        // top.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);

        myRecyclerView.setLayoutManager(layoutManager);

        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives the list, this activity as context, and a method reference to
        // selectedUser as its click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel users) {
        String mytext = users.getTextForeign();
        // QUEUE_FLUSH drops anything still being spoken, so tapping a second row cuts off the
        // first row's speech; if onInit has not finished yet, the engine's default language and
        // rate apply.
        textToSpeech.speak(mytext,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nextLessonCard) {
            startActivity(new Intent(EnglishGermanLesson99.this, EnglishGermanLesson100.class));
        } else if (id == R.id.backIcon) {
            // The back icon starts the lessons overview as a new activity instead of finishing
            // this one.
            startActivity(new Intent(EnglishGermanLesson99.this, EnglishGermanLessonsP5.class));
        } else if (id == R.id.shareIcon) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            shareIntent.setType("text/plain");
            // The link goes after the body, with spaced line breaks around it; for a body "B" and
            // a link "L" the text becomes "B \n L \n ".
            shareBody = shareBody + " \n " + shareLink + " \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // shareWith becomes the title of the system chooser that lists the apps able to send
            // plain text.
            startActivity(Intent.createChooser(shareIntent, shareWith));
        }
    }

    /*To release the memory */

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped before shutdown so that the engine is released in a quiet
        // state.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Only the native ad is null-checked; adView is always assigned in onCreate, so it is
        // destroyed without a check.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        adView.destroy();
        super.onDestroy();
    }
}
