/*
 * Shows one German lesson screen: twelve English/German phrase pairs are loaded from string
 * resources into a vertical RecyclerView, and tapping a row speaks its text through TextToSpeech.
 * onCreate sets up a fixed-height banner and requests a native banner ad. The native ad is added
 * to its container only after its load callback confirms it is the ad this activity holds.
 * onCreate then fills the list, attaches the adapter and wires the next, back and share controls.
 * onDestroy releases the speech engine and both ads, which are kept in fields for that purpose.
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
 * Serves as the adapter's row-tap listener and as the click listener for the navigation controls,
 * so row taps go to selectedUser and control taps go to onClick.
 */
public class EnglishGermanLesson37 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData; the adapter is built from this list in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate; its locale and rate are set only in the init callback, and onDestroy
     * shuts it down.
     */
    TextToSpeech textToSpeech;

    // Banner ad
    private AdView adView;
    /**
     * Log tag for the native ad callbacks, taken from the simple class name.
     */
    private final String TAG = EnglishGermanLesson37.class.getSimpleName();

    // Native Banner Ad
    private NativeBannerAd nativeBannerAd;
    /**
     * Found again inside inflateAd and used as the parent for the inflated ad row.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * The inflated ad row; the title, social context, sponsored label, icon and button views are
     * looked up inside it.
     */
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id looked up in this activity, since none of the lookups is
        // checked for null.
        setContentView(R.layout.activity_latin_lesson);

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // Instantiate an AdView object.
        // This is Loaded with a placement id
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad for banner
        adView.loadAd();

        // Load native banner ad.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list must be filled before prepareRecyclerView creates the adapter from it.
        setData();
        prepareRecyclerView();

        // Buttons
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // Buttons

        // Click Handlers
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // All three controls use this activity as their listener, so onClick tells them apart by
        // view id.
        shareIcon.setOnClickListener(this);
        // Click Handlers

        // Text to speech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as ready; on ERROR the engine keeps its
                // default language and rate.
                if (status != TextToSpeech.ERROR){
                    // To Choose language of speech
                    textToSpeech.setLanguage(Locale.GERMAN);

                    // 0.50 is half of the normal rate of 1.0, giving slow German speech.
                    textToSpeech.setSpeechRate((float) 0.50);
                }
            }
        });
        // Text to speech

        // Lesson Number
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_37));
        // Lesson Number

        // Lesson title
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_37));
        // Lesson title

        // Next Lesson Number
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        // The footer names lesson 38, the screen that the next-lesson card opens.
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_38));
        // Next Lesson Number

        // Next Lesson title
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_38));
        // Next Lesson title
    }

    // Native Banner Ad
    private void loadNativeBanner() {

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded acts on the ad, by passing it to inflateAd; the other callbacks just
        // log, so a failed load leaves the native container as it was.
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
                // Only show the ad this activity currently holds
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // A callback for an ad other than the one in the field, or one that arrives
                    // when the field is null, is ignored.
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
     * Fills the native row from the loaded ad and registers it for taps; it runs only from
     * onAdLoaded, after the identity check there.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Add the Ad view into the ad container.
        nativeBannerAd.unregisterView();
        // unregisterView first clears any views already bound to this ad, because new ones are
        // registered at the end of this method.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson37.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The row is inflated without attaching, so it takes the container's layout params, and is
        // then added explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view belongs to this ad and layout; removeAllViews first leaves a single
        // options view, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson37.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        // The MediaView is not filled here; it is handed to registerViewForInteraction below as
        // the icon view.
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // With no call to action the button is hidden but keeps its space, so the row layout stays
        // the same.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Taps are accepted only on the title and the button, while the whole row is registered as
        // the ad view.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);

    }
    // Native Banner Ad

    @Override
    public void onBackPressed() {
        // Default back handling finishes this screen; the back icon instead starts the lesson list
        // as a new activity.
        super.onBackPressed();
    }

    /**
     * Adds twelve rows, text_01 to text_12. Each row holds an English string, its German pair, the
     * literal "Description" and the play icon. Calling this again would append all twelve a second
     * time.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_01), getResources().getString(R.string.english_german_lesson_37_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_02), getResources().getString(R.string.english_german_lesson_37_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_03), getResources().getString(R.string.english_german_lesson_37_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_04), getResources().getString(R.string.english_german_lesson_37_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_05), getResources().getString(R.string.english_german_lesson_37_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_06), getResources().getString(R.string.english_german_lesson_37_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_07), getResources().getString(R.string.english_german_lesson_37_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_08), getResources().getString(R.string.english_german_lesson_37_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_09), getResources().getString(R.string.english_german_lesson_37_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_10), getResources().getString(R.string.english_german_lesson_37_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_11), getResources().getString(R.string.english_german_lesson_37_german_text_11), "Description", R.drawable.onclick_play_icon));
        // text_12 is the last pair; adding a phrase needs both of its string resources and one
        // more line here.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_37_english_text_12), getResources().getString(R.string.english_german_lesson_37_german_text_12), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){

        // Vertical and not reversed, so position 0 is shown at the top.
        LinearLayoutManager countryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(countryLayoutManager);
        preAdapter();

    }

    public void preAdapter(){

        // The activity is the context, and this::selectedUser is the tap callback, so tapping a
        // row triggers speech.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel user) {
        String clickedItemText = user.getTextForeign();
        // QUEUE_FLUSH cuts off whatever is playing, so only the most recently tapped phrase is
        // heard.
        textToSpeech.speak(clickedItemText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {

        int clickedID = view.getId();

        // Each handled id returns at once, and clicks from other views do nothing.
        if (clickedID == R.id.shareIcon){
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            String shareHeading = getResources().getString(R.string.txt_share_with);
            String txtShareBody = getResources().getString(R.string.txt_share_body);
            String txtShareSub = getResources().getString(R.string.txt_share_sub);
            String txtLink = getResources().getString(R.string.txt_share_link);
            shareIntent.setType("text/plain");
            // For example, a share text S and a link L give "S \n L \n ".
            String shareBody = txtShareBody+" \n "+txtLink+" \n ";
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, txtShareSub);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The chooser lists the apps that accept plain text and uses the share heading as its
            // title.
            startActivity(Intent.createChooser(shareIntent, shareHeading));

            return;
        }

        if (clickedID == R.id.nextLessonCard) {

            // Starts lesson 38 without finishing this screen, so going back returns here.
            Intent nextLesson = new Intent(EnglishGermanLesson37.this, EnglishGermanLesson38.class);
            startActivity(nextLesson);

            return;
        }

        if (clickedID == R.id.backIcon){

            // Starts the lesson list as a new activity rather than finishing this one.
            Intent backToLessons = new Intent(EnglishGermanLesson37.this, EnglishGermanLessonsP2.class);
            startActivity(backToLessons);

            return;
        }

    }
    @Override
    protected void onDestroy() {
        // Speech is stopped only if something is playing; shutdown then releases the engine in
        // every case.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The native ad is destroyed only if it was created, and the banner is destroyed after it,
        // before super.onDestroy runs.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        adView.destroy();
        super.onDestroy();
    }
}
