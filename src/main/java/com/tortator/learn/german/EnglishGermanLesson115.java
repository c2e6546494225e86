/*
 * Shows one lesson screen of English phrases and their German translations in a vertical list, and
 * speaks the German text aloud with Android text-to-speech when a row's click reaches
 * selectedUser. onCreate does all setup in order. It loads a banner ad and starts an asynchronous
 * native banner ad load, puts fourteen rows into allLessonsModelList and attaches a RecyclerView
 * adapter over that list. It then creates the speech engine and fills the header with lesson 115's
 * number and title and those of lesson 116. The native ad is inflated only when onAdLoaded reports
 * the same ad object the activity holds. Header taps go through onClick, and onDestroy stops
 * speech and destroys the ads.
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
 * One instance handles both row clicks from the adapter, through selectedUser, and taps on the
 * three header views, through onClick.
 */
public class EnglishGermanLesson115 extends AppCompatActivity implements
        AllLessonsAdapter.UserClickListener, View.OnClickListener {


    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Starts out empty with each activity instance, so setData only appends; a second setData call
     * would duplicate all fourteen rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Set in onCreate after the list is attached. selectedUser and onDestroy use it without a null
     * check.
     */
    TextToSpeech textToSpeech;

    private AdView adView;
    /**
     * Log tag built from the simple class name "EnglishGermanLesson115".
     */
    private final String TAG = EnglishGermanLesson115.class.getSimpleName();
    /**
     * Held so onAdLoaded can match a callback against it and onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById lookups below all depend on this layout being set first.
        setContentView(R.layout.activity_latin_lesson);
        // Initializes the Audience Network SDK before any ad object is created.
        AudienceNetworkAds.initialize(this);
        // Banner placement id comes from a string resource, and the banner has a fixed height of
        // 50 dp.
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

        // Order matters: the rows must be in allLessonsModelList before prepareRecyclerView
        // creates the adapter over that list.
        setData(); // Calling the method
        prepareRecyclerView(); // Calling the method

        //Next Lesson
        CardView nextLesson = this.findViewById(R.id.nextLessonCard);
        ImageView back_icon = this.findViewById(R.id.backIcon);
        ImageView share_icon = this.findViewById(R.id.shareIcon);
        // One listener serves all three views, and onClick separates them by view id.
        nextLesson.setOnClickListener(EnglishGermanLesson115.this);
        back_icon.setOnClickListener(EnglishGermanLesson115.this);
        share_icon.setOnClickListener(EnglishGermanLesson115.this);
        // implementing text to speach
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int i) {
                // Runs asynchronously once the engine is ready. Any status except ERROR switches
                // it to German at half the normal rate; on ERROR the defaults stay.
                if (i != TextToSpeech.ERROR) {
                    // The field is read when the callback runs, by which time the constructor call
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
        // The header shows lesson 115, and the next-lesson card below shows lesson 116, which
        // matches where onClick sends the card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_115));

        TextView lessonTitle = this.findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_115));


        TextView nextLessonNumber = this.findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_116));

        TextView nextLessonTitle = this.findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_116));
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
            // Logging only. Inflation happens in onAdLoaded.
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // On failure the native container is left empty, because no retry is attempted.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores a callback unless it is for the exact object still held in the field, so
                // only the current ad is ever inflated.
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
        // The parameter hides the field of the same name. unregisterView above clears any earlier
        // view binding before this ad registers the new layout at the end.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson115.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Because inflation used attachToRoot false, this addView attaches the view. Every call to
        // inflateAd appends one more child to the container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView to the ad choices container.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // Creates the ad-choices view for this ad inside the outer native ad layout.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson115.this, nativeBannerAd, nativeAdLayout);
        // Emptying the container first leaves a single options view, at index 0.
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
        // Uses INVISIBLE, not GONE, so the button still takes up its space when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // Title, social context and sponsored label come straight from the loaded ad's metadata.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registers the inflated layout, with the icon as the ad's MediaView. Only the title and
        // the call-to-action button react to clicks; the social context and sponsored label only
        // display text.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }


    /**
     * Adds nothing to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends fourteen rows in display order. Each row takes the English and German string
     * resources with the same number, from 01 to 14, plus the literal "Description" and the play
     * icon; for example, row 12 uses english_text_12 and german_text_12.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_01),getResources().getString(R.string.english_german_lesson_115_german_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_02),getResources().getString(R.string.english_german_lesson_115_german_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_03),getResources().getString(R.string.english_german_lesson_115_german_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_04),getResources().getString(R.string.english_german_lesson_115_german_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_05),getResources().getString(R.string.english_german_lesson_115_german_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_06),getResources().getString(R.string.english_german_lesson_115_german_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_07),getResources().getString(R.string.english_german_lesson_115_german_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_08),getResources().getString(R.string.english_german_lesson_115_german_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_09),getResources().getString(R.string.english_german_lesson_115_german_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_10),getResources().getString(R.string.english_german_lesson_115_german_text_10),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_11),getResources().getString(R.string.english_german_lesson_115_german_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_12),getResources().getString(R.string.english_german_lesson_115_german_text_12),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_13),getResources().getString(R.string.english_german_lesson_115_german_text_13),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_115_english_text_14),getResources().getString(R.string.english_german_lesson_115_german_text_14),"Description",R.drawable.onclick_play_icon));
    }

    /**
     * Vertical, non-reversed layout. LinearLayout.VERTICAL has the same value as the RecyclerView
     * vertical constant, and the suppressed lint warning concerns that mix of constant sources.
     */
    public void prepareRecyclerView() {

        // Intializing new LinearLayout Manager Object.
        @SuppressLint("WrongConstant")
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        // Setting the recycler view.
        myRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is attached only after the layout manager is in place.
        preAdapter(); // Calling the method
    }

    public void preAdapter() {
        // Gives the adapter the list, this activity as context, and selectedUser as the click
        // callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson115.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Reads the row's German text through getTextForeign and speaks it. QUEUE_FLUSH discards
     * speech that is playing or queued, so a new tap interrupts the previous phrase.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String toSpeak = allLessonsModel.getTextForeign();
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }


    /**
     * The annotation quiets lint about switching on resource ids. Clicks from views with any other
     * id fall through with no effect.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens lesson 116 on top; this activity stays on the back stack.
            case R.id.nextLessonCard:
                Intent intent24 = new Intent(EnglishGermanLesson115.this, EnglishGermanLesson116.class);
                startActivity(intent24);
                break;

            // Starts EnglishGermanLessonsP6 as a new activity instead of finishing this one.
            case R.id.backIcon:
                Intent intent25 = new Intent(EnglishGermanLesson115.this, EnglishGermanLessonsP6.class);
                startActivity(intent25);
                break;

            // Builds a plain-text share from four string resources: the chooser title, the body,
            // the subject and the link.
            case R.id.shareIcon:
                Intent intent26 = new Intent(Intent.ACTION_SEND);
                String sharewith = getResources().getString(R.string.txt_share_with);
                String shbody = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String linkShared = getResources().getString(R.string.txt_share_link);
                intent26.setType("text/plain");
                // The body gets the link appended with padded line breaks; with body "B" and link
                // "L" the shared text is "B \n L \n ".
                shbody = shbody + " \n " + linkShared + " \n ";
                intent26.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent26.putExtra(Intent.EXTRA_TEXT, shbody);
                // The chooser, titled with txt_share_with, lets the user pick the receiving app.
                startActivity(Intent.createChooser(intent26, sharewith));
                break;
        }
    }


    /**
     * Tears down in order: speech, then the native ad, then the banner, with super.onDestroy
     * called last.
     */
    @Override
    protected void onDestroy() {
        // stoping text to speach
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        // Releases the speech engine; textToSpeech must not be used after this point.
        textToSpeech.shutdown();

        // Destroy native banner ad
        if (nativeBannerAd != null) {
            // The field is always assigned by loadNativeBanner in onCreate; the check only guards
            // the destroy call.
            nativeBannerAd.destroy();
        }
        // The null check means destroy is skipped whenever the banner field was never assigned.
        if (adView != null) {
            adView.destroy();
        }

        // Called after every ad and speech resource has been released.
        super.onDestroy();
    }
}
