/*
 * Shows the German lesson screen for lesson 98: a vertical list of English and German phrase pairs
 * from string resources, where a tap on a row speaks the German text at half speed. onCreate loads
 * the rows through setData before prepareRecyclerView attaches an adapter to them. The activity
 * itself handles row taps and the back, next-lesson and share controls. A banner ad and a native
 * banner ad are loaded into the layout, and the native one is shown only when its load callback
 * delivers the ad currently held in the field. onDestroy shuts down speech and destroys both ads.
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
 * Acting as both listener types lets the adapter and the header controls call back into this one
 * instance.
 */
public class EnglishGermanLesson98 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created in onCreate, used by selectedUser and shut down in onDestroy, so its lifetime
     * matches the activity's.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * setData fills this list and preAdapter hands it to the adapter, so the row order is the
     * order of the add calls.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    //Native Ads
    private final String TAG = "EnglishGermanLesson98";
    /**
     * Holds the current native ad request. onAdLoaded compares the delivered ad against it, and
     * onDestroy releases it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Assigned in inflateAd once an ad has loaded; before that, both native view fields are null.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    //Banner Ads
    private AdView banner_ad_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById in onCreate depends on this layout being set first.
        setContentView(R.layout.activity_latin_lesson);


        //Facebook banner ad
        AudienceNetworkAds.initialize(this);
        // Builds a 50dp banner from the placement id in resources, attaches it to
        // banner_container, then requests content.
        banner_ad_view = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(banner_ad_view);
        banner_ad_view.loadAd();




        //Facebook native ad
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list has to be filled before prepareRecyclerView creates the adapter from it.
        setData();
        prepareRecyclerView();


        CardView nextForeignLesson = findViewById(R.id.nextLessonCard);
        ImageView backIconForeign = findViewById(R.id.backIcon);
        ImageView shareIconForeign = findViewById(R.id.shareIcon);

        // The next card and both icons share onClick, which branches on the clicked view's id.
        nextForeignLesson.setOnClickListener(this);
        backIconForeign.setOnClickListener(this);
        shareIconForeign.setOnClickListener(this);



        // The init callback is asynchronous. Unless status is ERROR, it selects German and a
        // speech rate of 0.5.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);

                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);


        // Header text names lesson 98, and the next-lesson card names lesson 99, the class that
        // onClick opens for nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_98));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_98));


        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_99));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_99));


    }


    //Loading native banner ad
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Apart from onAdLoaded, which inflates the ad, the callbacks only log.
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
     * Inflates the native ad layout into native_banner_ad_container, fills its text fields from
     * the ad, and registers the title and call-to-action button for clicks, with the icon view as
     * the ad's media view.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregisters any view previously tied to this ad so the registration at the end starts
        // fresh.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson98.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated without attaching, then added by hand, so nativeAdView holds the inflated
        // LinearLayout itself.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The choices container is cleared, then the options view is inserted at index 0 as its
        // only child.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson98.this, nativeBannerAd, nativeAdLayout);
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
        // INVISIBLE hides the button without collapsing its space when the ad carries no call to
        // action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The social-context and sponsored texts are shown but are not registered as click
        // targets.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }



    /**
     * Only calls the default, which finishes the activity; it does not start
     * EnglishGermanLessonsP5 as the back icon does.
     */
    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }


    /**
     * Adds ten rows for lesson 98, text_01 to text_10, each pairing the English and German
     * resource strings with the play icon. Nothing clears the list, so repeated calls would
     * duplicate the rows.
     */
    public void setData() {


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_01), getResources().getString(R.string.english_german_lesson_98_german_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_02), getResources().getString(R.string.english_german_lesson_98_german_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_03), getResources().getString(R.string.english_german_lesson_98_german_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_04), getResources().getString(R.string.english_german_lesson_98_german_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_05), getResources().getString(R.string.english_german_lesson_98_german_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_06), getResources().getString(R.string.english_german_lesson_98_german_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_07), getResources().getString(R.string.english_german_lesson_98_german_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_08), getResources().getString(R.string.english_german_lesson_98_german_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_09), getResources().getString(R.string.english_german_lesson_98_german_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_98_english_text_10), getResources().getString(R.string.english_german_lesson_98_german_text_10), "Description", R.drawable.onclick_play_icon));


    }

    public void prepareRecyclerView() {

        // A vertical, non-reversed layout keeps the rows in insertion order.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(llm);
        preAdapter();
    }

    public void preAdapter() {
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the German text is spoken. QUEUE_FLUSH cuts off any phrase still playing, so each
        // tap starts fresh.
        String value = allLessonsModel.getTextForeign();
        textToSpeech.speak(value, TextToSpeech.QUEUE_FLUSH, null);
    }


    //Intent
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                // Starts the lesson list activity.
                startActivity(new Intent(EnglishGermanLesson98.this, EnglishGermanLessonsP5.class));
                break;

            case R.id.nextLessonCard:
                startActivity(new Intent(EnglishGermanLesson98.this, EnglishGermanLesson99.class));
                break;

            // Builds an ACTION_SEND intent of type text/plain with a subject and a body that is
            // the share text, a space, newline and space, the link, and a final space, newline and
            // space. The chooser lets the user pick the receiving app.
            case R.id.shareIcon:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                shareBody = shareBody + " \n " + shareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }


    }


    @Override
    protected void onDestroy() {

        // Speech is stopped if still running, then the engine is shut down so it gives up the
        // system speech service.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Skipped only when loadNativeBanner never created the ad.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }


        // The banner is destroyed last, just before super.onDestroy.
        banner_ad_view.destroy();
        super.onDestroy();
    }

}
