/*
 * Shows one lesson screen of English phrases and their German translations in a vertical list, and
 * speaks the German text aloud with Android text-to-speech when a row's click reaches
 * selectedUser. onCreate does all setup in order. It loads a banner ad and starts an asynchronous
 * native banner ad load, fills allLessonsModelList through setData and hands that list to a
 * RecyclerView adapter. It then creates the speech engine and fills the header with this lesson's
 * number and title and those of lesson 115. The native ad appears only when onAdLoaded fires for
 * the ad the activity still holds. Header taps go through onClick, and onDestroy releases the
 * speech engine and both ads.
 */
package com.tortator.learn.german;

import android.annotation.SuppressLint;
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
 * Serves as the adapter's row click listener (selectedUser) and as the click listener for the
 * next-lesson card, back icon and share icon (onClick).
 */
public class EnglishGermanLesson114 extends AppCompatActivity implements
        AllLessonsAdapter.UserClickListener, View.OnClickListener {


    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created empty along with the activity, so setData only appends; calling setData a second
     * time would add all ten rows again.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned in onCreate after the adapter is attached and released in onDestroy; selectedUser
     * and onDestroy both use it without a null check.
     */
    TextToSpeech textToSpeech;

    private AdView adView;
    /**
     * Log tag built from the class's simple name, so log lines are tagged
     * "EnglishGermanLesson114".
     */
    private final String TAG = EnglishGermanLesson114.class.getSimpleName();
    /**
     * Kept in a field so onAdLoaded can check that a callback belongs to this same object, and so
     * onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on this layout being set first.
        setContentView(R.layout.activity_latin_lesson);
        // Starts the Audience Network SDK before either ad object is created or loaded.
        AudienceNetworkAds.initialize(this);
        // The banner's placement id comes from a string resource, and the banner has a fixed
        // height of 50 dp.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Initiate a request to load an ad.
        adView.loadAd();
        //end banner
        loadNativeBanner();
        // Initialization of RecyclerView By XML Code.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because the adapter is built over
        // allLessonsModelList and the rows should already be in it when the adapter is attached.
        setData(); // Calling the method
        prepareRecyclerView(); // Calling the method

        //Next Lesson
        CardView nextLesson = this.findViewById(R.id.nextLessonCard);
        ImageView back_icon = this.findViewById(R.id.backIcon);
        ImageView share_icon = this.findViewById(R.id.shareIcon);
        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        nextLesson.setOnClickListener(EnglishGermanLesson114.this);
        back_icon.setOnClickListener(EnglishGermanLesson114.this);
        share_icon.setOnClickListener(EnglishGermanLesson114.this);
        // implementing text to speach
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int i) {
                // The init callback arrives asynchronously. On any status other than ERROR the
                // engine is set to German and to half the normal speech rate; on ERROR it keeps
                // its defaults.
                if (i != TextToSpeech.ERROR) {
                    // The field is read when the callback runs, and by then the constructor call
                    // has returned and the field is assigned.
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        /***************************************************************************************************
         * Set Lessons Number and Lesson Title
         * Set Next Lessons Number and Lesson Title
         ***************************************************************************************************/
        TextView lessonNumber = this.findViewById(R.id.lessonNumber);
        // The header shows this lesson's number and title. The next-lesson card below shows lesson
        // 115, which is where onClick sends the card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_114));

        TextView lessonTitle = this.findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_114));


        TextView nextLessonNumber = this.findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_115));

        TextView nextLessonTitle = this.findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_115));
    }



    /*************************************************************************************************************************************
     * Code For Native Banner Ad
     ************************************************************************************************************************************/

    /**
     * Creating a function to load the native banner ad
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // create an instance of the NativeAdListener
        NativeAdListener nativeAdListener = new NativeAdListener() {
            // Only logs. Displaying the ad happens in onAdLoaded.
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // After a failed load the native ad container stays empty, because nothing here
            // retries.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Inflates only when the callback is for the exact object still held in the field,
                // so an ad that was replaced or cleared is ignored.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Only show the ad this activity is currently holding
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

    /**
     * Creating a function to inflate the loaded native banner ad
     *
     * @param nativeBannerAd loaded native banner ad
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The parameter shadows the field of the same name. The unregisterView call above clears
        // any earlier view binding before the new layout is registered at the end of this method.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson114.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The view was inflated with attachToRoot false, so this addView is what attaches it. Each
        // call to inflateAd adds one more child to the container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView to the ad choices container.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The ad-choices view is bound to this ad and to the outer native ad layout.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson114.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first keeps exactly one options view in it, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action, so the row keeps its shape.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // Fills the title, social context and sponsored label from the loaded ad's metadata.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button are clickable. The icon is passed as the ad's MediaView,
        // and the social context and sponsored label are shown but do not respond to clicks.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }


    /**
     * Defers entirely to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends ten rows in display order. Each row pairs the English and German string resources
     * with the same number, from 01 to 10, plus the literal "Description" and the play icon; for
     * example, row 03 pairs english_text_03 with german_text_03.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_01),getResources().getString(R.string.english_german_lesson_114_german_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_02),getResources().getString(R.string.english_german_lesson_114_german_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_03),getResources().getString(R.string.english_german_lesson_114_german_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_04),getResources().getString(R.string.english_german_lesson_114_german_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_05),getResources().getString(R.string.english_german_lesson_114_german_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_06),getResources().getString(R.string.english_german_lesson_114_german_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_07),getResources().getString(R.string.english_german_lesson_114_german_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_08),getResources().getString(R.string.english_german_lesson_114_german_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_09),getResources().getString(R.string.english_german_lesson_114_german_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_114_english_text_10),getResources().getString(R.string.english_german_lesson_114_german_text_10),"Description",R.drawable.onclick_play_icon));
    }

    /**
     * Lays the rows out top to bottom, not reversed. The orientation is given as
     * LinearLayout.VERTICAL, which has the same value as the RecyclerView vertical constant, hence
     * the suppressed lint warning.
     */
    public void prepareRecyclerView() {

        // Intializing new LinearLayout Manager Object.
        @SuppressLint("WrongConstant")
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        // Setting the recycler view.
        myRecyclerView.setLayoutManager(linearLayoutManager);
        // The layout manager is set before the adapter is attached.
        preAdapter(); // Calling the method
    }

    public void preAdapter() {
        // Passes the list, this activity as context, and selectedUser as a method reference for
        // row clicks.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson114.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks the row's German text from getTextForeign. QUEUE_FLUSH drops whatever is being spoken
     * or waiting, so tapping a second row cuts off the first.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String toSpeak = allLessonsModel.getTextForeign();
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }


    /**
     * A view whose id matches none of the cases does nothing. The annotation silences lint's
     * warning about switching on resource ids.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens lesson 115 on top of this one, which stays on the back stack.
            case R.id.nextLessonCard:
                Intent intent24 = new Intent(EnglishGermanLesson114.this, EnglishGermanLesson115.class);
                startActivity(intent24);
                break;

            // Starts EnglishGermanLessonsP6 as a new activity rather than finishing this one.
            case R.id.backIcon:
                Intent intent25 = new Intent(EnglishGermanLesson114.this, EnglishGermanLessonsP6.class);
                startActivity(intent25);
                break;

            case R.id.shareIcon:
                Intent intent26 = new Intent(Intent.ACTION_SEND);
                String sharewith = getResources().getString(R.string.txt_share_with);
                String shbody = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String linkShared = getResources().getString(R.string.txt_share_link);
                intent26.setType("text/plain");
                // With body "B" and link "L" this gives "B \n L \n ", with spaces around each line
                // break.
                shbody = shbody + " \n " + linkShared + " \n ";
                intent26.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent26.putExtra(Intent.EXTRA_TEXT, shbody);
                // Wraps the share intent in a chooser titled with txt_share_with, so the user
                // picks the app that receives the text.
                startActivity(Intent.createChooser(intent26, sharewith));
                break;
        }
    }


    /**
     * Releases resources in order: speech first, then the native ad, then the banner, with
     * super.onDestroy last.
     */
    @Override
    protected void onDestroy() {
        // stoping text to speach
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        // shutdown releases the engine; textToSpeech must not be used after this point.
        textToSpeech.shutdown();

        // Destroy native banner ad
        if (nativeBannerAd != null) {
            // loadNativeBanner always assigns this field in onCreate; the check only protects the
            // destroy call.
            nativeBannerAd.destroy();
        }

        // The banner is destroyed before the superclass finishes tearing down the activity.
        adView.destroy();
        super.onDestroy();
    }
}
