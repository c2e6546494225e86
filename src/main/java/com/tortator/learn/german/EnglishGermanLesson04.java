/*
 * Runs one lesson screen: a vertical list of fifteen English/German phrase pairs read from string
 * resources, where tapping a row speaks that row's foreign text through a TextToSpeech engine set
 * to German at half speed. onCreate builds everything in a fixed order: Meta banner and native
 * banner ads first, then the list data, then the RecyclerView and its adapter, then the click
 * listeners, the speech engine and the lesson labels. Row taps come back through selectedUser,
 * while the back icon, the share icon and the next-lesson card all go through onClick, which
 * dispatches on view id. onDestroy releases the speech engine and both ads.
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
 * Implements two listener interfaces: the adapter calls selectedUser for row taps, and the header
 * and footer views call onClick.
 */
public class EnglishGermanLesson04 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{
    AllLessonsAdapter allLessonsAdapter;
    /**
     * setData fills this list once, and preAdapter hands the same list to the adapter, so the rows
     * must be added before the adapter is built.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    /**
     * Created in onCreate, but German and the slow rate are applied only when its asynchronous
     * onInit callback reports a non-error status.
     */
    TextToSpeech textToSpeech;

    /**
     * Kept as a field so onAdLoaded can ignore callbacks for any other ad object and onDestroy can
     * release it.
     */
    private NativeBannerAd nativeBannerAd;
    private final String TAG = "EnglishGermanLesson04";
    // Native Banner Ad Container
    private NativeAdLayout nativeAdLayout;

    // Native Banner Ad
    private LinearLayout nativeAdView;

    // Banner Ad
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout, because each result is used without
        // a null check.
        setContentView(R.layout.activity_latin_lesson);

        // Meta Ads Initialize
        AudienceNetworkAds.initialize(this);

        // Banner Ads
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Native Banner Loader
        loadNativeBanner();

        // Must be assigned before prepareRecyclerView, which calls setLayoutManager and setAdapter
        // on it.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Runs before prepareRecyclerView so the adapter gets a list that already holds all
        // fifteen rows on its first bind.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);

        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);


        // All three views share this activity as listener, and onClick tells them apart by getId.
        nextLessonCard.setOnClickListener(EnglishGermanLesson04.this);
        backIcon.setOnClickListener(EnglishGermanLesson04.this);
        shareIcon.setOnClickListener(EnglishGermanLesson04.this);

        // Speech Engine Started
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR, such as SUCCESS, counts as ready.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 1.0 is normal speed, so 0.5 speaks at half speed, which suits
                    // learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        TextView nextLessonNumber =findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);


        // Labels this screen as lesson 4 and the footer card as lesson 5, matching the
        // EnglishGermanLesson05 target in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_4));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_4));

        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_5));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_5));


    }

    // Native Banner Load
    private void loadNativeBanner() {
        // Builds a fresh ad object each call, with the placement id taken from a string resource,
        // and replaces the field the listener compares against.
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
                // Ignore ads other than the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Stops a stale callback from inflating an ad that is no longer the current
                    // field value.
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

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }
    // Native Banner Ad
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Inflating from the activity context lets the ad views use the activity's theme.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson04.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflate call above passes attachToRoot as false, so the container supplies layout
        // params but the view is attached only here, and each call to inflateAd appends one more
        // child.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson04.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Clearing the container first keeps only one options view, inserted at index 0 ahead of
        // any other children.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable, and the
        // MediaView is passed as the icon view to be filled by the ad.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }


    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which finishes this activity.
        super.onBackPressed();

    }

    /**
     * Adds fifteen rows, numbered 01 to 15, each with an English string, its German string, the
     * literal "Description" and the play icon drawable. Calling it again would append duplicate
     * rows, because the list is never cleared.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_01), getResources().getString(R.string.english_german_lesson_4_german_text_01), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_02), getResources().getString(R.string.english_german_lesson_4_german_text_02), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_03), getResources().getString(R.string.english_german_lesson_4_german_text_03), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_04), getResources().getString(R.string.english_german_lesson_4_german_text_04), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_05), getResources().getString(R.string.english_german_lesson_4_german_text_05), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_06), getResources().getString(R.string.english_german_lesson_4_german_text_06), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_07), getResources().getString(R.string.english_german_lesson_4_german_text_07), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_08), getResources().getString(R.string.english_german_lesson_4_german_text_08), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_09), getResources().getString(R.string.english_german_lesson_4_german_text_09), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_10), getResources().getString(R.string.english_german_lesson_4_german_text_10), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_11), getResources().getString(R.string.english_german_lesson_4_german_text_11), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_12), getResources().getString(R.string.english_german_lesson_4_german_text_12), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_13), getResources().getString(R.string.english_german_lesson_4_german_text_13), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_14), getResources().getString(R.string.english_german_lesson_4_german_text_14), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_4_english_text_15), getResources().getString(R.string.english_german_lesson_4_german_text_15), "Description", com.tortator.learn.german.R.drawable.onclick_play_icon));


    }

    /**
     * The false argument keeps normal top-to-bottom order, so row 01 appears first.
     */
    public void prepareRecyclerView() {
        // Vertical Recycler View

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        myRecyclerView.setLayoutManager(linearLayoutManager);

        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as it gets data.
        preAdapter();
    }

    public void preAdapter() {

        // Calling The Adapter
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        // The adapter gets the shared list, this activity as context, and a method reference to
        // selectedUser as its row click callback.
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel userText) {

        // Only the foreign-text field is spoken. The English text is never passed to the engine.
        String text = userText.getTextForeign();
        // TTS Speak

        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);


    }

    @Override
    public void onClick(View v) {
        // Ids are compared with if/else rather than switch, and an id that matches none of the
        // three does nothing.
        int id = v.getId();
        if (id == R.id.backIcon) {
            // Starts ActivityMain as a new activity with no flags and does not call finish, so
            // this lesson stays in the back stack.
            startActivity(new Intent(EnglishGermanLesson04.this, ActivityMain.class));
        } else if (id == R.id.nextLessonCard) {
            // Opens the next lesson the same way, leaving this one in the back stack.
            startActivity(new Intent(EnglishGermanLesson04.this, EnglishGermanLesson05.class));
        } else if (id == R.id.shareIcon) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            String share_with = getResources().getString(R.string.txt_share_with);
            String share_app_msg = getResources().getString(R.string.txt_share_body);
            String title = getResources().getString(R.string.txt_share_sub);
            String share_app_link = getResources().getString(R.string.txt_share_link);

            intent.setType("text/plain");
            // With a message "Learn German" and a link "L", the extra text becomes "Learn German
            // \n L \n ", where each line break is wrapped in spaces.
            String shareBody = share_app_msg + " \n " + share_app_link + " \n " ;
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // createChooser always shows the app picker, titled with the txt_share_with string,
            // instead of using a default handler.
            startActivity(Intent.createChooser(intent, share_with));

        }
    }

    @Override
    protected void onDestroy() {
        // Stop any ongoing speech
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The null check lets onDestroy run even if the native ad object was never created.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        adView.destroy();
        // The speech engine and both ads are released before super.onDestroy.
        super.onDestroy();
    }

}
