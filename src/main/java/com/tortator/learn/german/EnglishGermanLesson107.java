/*
 * Shows one lesson screen. Thirteen English/German phrase pairs appear in a vertical RecyclerView,
 * and tapping a row speaks that row's foreign text through TextToSpeech. onCreate sets things up
 * in order: the layout, a banner ad and a native banner ad, the list data and its adapter, click
 * listeners for the back, share and next controls, the speech engine, and the header texts.
 * onDestroy stops and shuts down speech and destroys both ads.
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

public class EnglishGermanLesson107 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled by setData before prepareRecyclerView runs in onCreate, so it already holds all
     * thirteen entries when preAdapter hands it to the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and set up through an asynchronous init callback. onDestroy always calls
     * shutdown on it, so it must be non-null by then.
     */
    TextToSpeech textToSpeech;
    /**
     * onAdLoaded compares the loaded ad against this field, so only the instance this activity
     * currently holds gets inflated. onDestroy destroys it only when it is non-null.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private AdView adView;
    private final String TAG = "EnglishGermanLesson107";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any ad object is built below.
        AudienceNetworkAds.initialize(this);

        // The 50dp-high banner uses the placement id from resources. It is added to its container
        // before loadAd is called, so the loaded creative has somewhere to render.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);
        adView.loadAd();

// Native Banner Ad
        loadNativeBanner();


        // Must be looked up before prepareRecyclerView, which calls setLayoutManager on it.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        /**Call setData Function to Populate the List with Data*/
        setData();
        /**Calling Function to Display RecyclerView*/
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);



        // The language is set to German and the speech rate to 0.5, half the normal rate. Both are
        // applied only when the init status is not ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });



        // The header shows lesson 107 resources, and the next-lesson card shows lesson 108
        // resources. The card's tap in onClick opens EnglishGermanLesson108, so these texts match
        // where the card leads.
        TextView lessonNumber = this.findViewById(R.id.lessonNumber);
        TextView lessonTitle = this.findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = this.findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = this.findViewById(R.id.nextLessonTitle);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_107));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_107));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_108));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_108));

    }


    /**
     * Creates the native banner, attaches a listener and starts an asynchronous load. Nothing is
     * shown here: inflateAd runs from onAdLoaded once the ad arrives, and the other callbacks only
     * log.
     */
    private void loadNativeBanner() {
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
                // Only inflate the ad this activity currently holds
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Skips any loaded ad that is not the one stored in the field, such as a stale
                    // instance.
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

        // The listener is supplied through the load config, so it must be built before loadAd is
        // called.
        NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();

        nativeBannerAd.loadAd(loadAdConfig);
    }

    /**
     * Builds the native ad UI. It first unregisters any earlier view binding, then inflates the
     * layout and adds it to the container. Next it places the AdOptionsView and fills the text
     * fields from the ad's metadata. Finally it registers the root view, the icon MediaView and
     * the clickable views with the ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears any earlier registration before the ad is bound to the newly inflated views.
        nativeBannerAd.unregisterView();

// Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The layout was inflated with attachToRoot false, so the parent only supplied layout
        // params and the view must be added here explicitly.
        nativeAdLayout.addView(nativeAdView);

// Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is tied to both the ad and the NativeAdLayout container.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Emptying the container first keeps a repeat inflation from stacking a second options
        // view; the new one is inserted at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdSponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

// Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable. The social
        // context and sponsored label are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Appends thirteen entries, numbered 01 to 13. Each pairs an English and a German string
     * resource with a fixed "Description" text and the play icon drawable. Adding a phrase needs
     * both resources plus a new line here.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_01), getResources().getString(R.string.english_german_lesson_107_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_02), getResources().getString(R.string.english_german_lesson_107_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_03), getResources().getString(R.string.english_german_lesson_107_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_04), getResources().getString(R.string.english_german_lesson_107_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_05), getResources().getString(R.string.english_german_lesson_107_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_06), getResources().getString(R.string.english_german_lesson_107_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_07), getResources().getString(R.string.english_german_lesson_107_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_08), getResources().getString(R.string.english_german_lesson_107_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_09), getResources().getString(R.string.english_german_lesson_107_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_10), getResources().getString(R.string.english_german_lesson_107_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_11), getResources().getString(R.string.english_german_lesson_107_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_12), getResources().getString(R.string.english_german_lesson_107_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_107_english_text_13), getResources().getString(R.string.english_german_lesson_107_german_text_13), "Description", R.drawable.onclick_play_icon));

    }

    //Function to Implement RecyclerView
    public void prepareRecyclerView() {
        // The layout is vertical and not reversed, so the rows appear in the order setData added
        // them.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayout);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives the list, this activity as context, and selectedUser as a method
        // reference for row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // QUEUE_FLUSH drops any utterance still playing or queued, so tapping a new row interrupts
        // the previous phrase instead of waiting for it.
        String text = allLessonsModel.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Only the three views given this listener in
        // onCreate reach here, and any other id falls through with no action.
        switch (v.getId()) {

            case R.id.backIcon:
                // Starts a new lessons-list activity rather than finishing this one.
                startActivity(new Intent(this, EnglishGermanLessonsP6.class));
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // Joins the body and the link with spaced line breaks. For example, body "B" and
                // link "L" give "B \n L \n ".
                String link = shareBody + " " + "\n" + " " + shareLink + " " + "\n" + " ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                // Wraps the send intent in a chooser titled with the shareWith text, so the user
                // picks the target app.
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;

            case R.id.nextLessonCard:
                startActivity(new Intent(this, EnglishGermanLesson108.class));
                break;


        }
    }

    @Override
    protected void onDestroy() {

        // Any phrase still being spoken is stopped before shutdown releases the speech engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop(); //stop TTS
        }
        textToSpeech.shutdown();

        //Native Ad Destroy
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        // adView is always assigned in onCreate, so it is destroyed here without a null check,
        // before the superclass teardown.
        adView.destroy();
        super.onDestroy();

    }

}
