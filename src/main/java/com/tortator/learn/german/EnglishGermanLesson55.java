/*
 * Shows one English–German lesson as a vertical list of 21 phrase pairs, and speaks a row's
 * foreign text aloud when that row is tapped. onCreate sets up a banner ad and starts loading a
 * native banner ad. It then fills the list, attaches the adapter, wires the header controls and
 * sets the lesson titles. The native ad arrives later through its listener, which hands it to
 * inflateAd. onClick moves to the next lesson, opens the lessons screen or shares, and onDestroy
 * releases the speech engine and both ads.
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
 * The activity is its own row-tap listener through selectedUser and its own click listener for the
 * header views through onClick, so both kinds of input end in methods of this class.
 */
public class EnglishGermanLesson55 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData and then passed to the adapter in preAdapter, so rows must be added
     * before that call or the list starts empty.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate; selectedUser speaks through it and onDestroy stops and shuts it down.
     */
    TextToSpeech textToSpeech;
    /**
     * Holds the native ad being loaded; onAdLoaded compares the callback's ad against this field
     * before inflating anything.
     */
    private NativeBannerAd nativeBannerAd;
    private AdView adView;
    private final String TAG = EnglishGermanLesson55.class.getSimpleName();
    /**
     * Both native ad view fields stay null until inflateAd runs, which happens only after a
     * successful load.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in this method and in inflateAd, or
        // findViewById returns null and the following calls fail.
        setContentView(R.layout.activity_latin_lesson);

        // Meta Ads Integration
        AudienceNetworkAds.initialize(this);

        // Create Meta Ad
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Ad Integration
        loadNativeBanner();

        // setData has to run before prepareRecyclerView, because the adapter is built from
        // allLessonsModelList inside preAdapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // All three views share one onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine is built with the application context, not the activity, and onDestroy still
        // shuts it down explicitly.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as a usable engine; on error the engine
                // keeps its default language and rate and speak() still gets called later.
                if (status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f plays speech at half the normal rate, which makes the German phrases
                    // slower to follow.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        // The header shows lesson 55, while the next-lesson card shows the number and title of
        // lesson 56, the activity that onClick opens for that card.
        lNumber.setText(getResources().getString(R.string.txt_english_lesson_number_55));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_55));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_56));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_56));
    }

    /**
     * Creates the native ad, attaches a listener and starts an asynchronous load; the result comes
     * back through the listener, and only onAdLoaded leads on to inflateAd.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeAd object.
        nativeBannerAd =
                new NativeBannerAd(
                        this,
                        this.getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener =
                new NativeAdListener() {

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets.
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
                        // Ignores the callback when the field is null or refers to a different ad
                        // object, so only the instance this activity requested gets inflated.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        } else {
                            // Inflate Native Ad into Container
                            inflateAd(nativeBannerAd);
                        }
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
                nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * The parameter shadows the field of the same name; onAdLoaded passes the field itself, so
     * both refer to the same ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView =
                (LinearLayout)
                        inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView =
                new AdOptionsView(
                        this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first leaves exactly one options view, inserted at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to taps; the social context and
        // sponsored label are not in this list.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view goes in as the ad's icon slot, and clicks are limited to clickableViews.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Delegates straight to the default behaviour, which finishes this activity and returns to
        // whatever is below it on the back stack.
        super.onBackPressed();
    }

    /**
     * Adds 21 rows, numbered 01 to 21 in the resource names. Each row holds the English string,
     * the matching German string, the literal "Description" and the play icon. The list is never
     * cleared, so a second call would append duplicate rows.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_01), getResources().getString(R.string.english_german_lesson_55_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_02), getResources().getString(R.string.english_german_lesson_55_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_03), getResources().getString(R.string.english_german_lesson_55_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_04), getResources().getString(R.string.english_german_lesson_55_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_05), getResources().getString(R.string.english_german_lesson_55_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_06), getResources().getString(R.string.english_german_lesson_55_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_07), getResources().getString(R.string.english_german_lesson_55_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_08), getResources().getString(R.string.english_german_lesson_55_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_09), getResources().getString(R.string.english_german_lesson_55_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_10), getResources().getString(R.string.english_german_lesson_55_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_11), getResources().getString(R.string.english_german_lesson_55_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_12), getResources().getString(R.string.english_german_lesson_55_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_13), getResources().getString(R.string.english_german_lesson_55_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_14), getResources().getString(R.string.english_german_lesson_55_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_15), getResources().getString(R.string.english_german_lesson_55_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_16), getResources().getString(R.string.english_german_lesson_55_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_17), getResources().getString(R.string.english_german_lesson_55_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_18), getResources().getString(R.string.english_german_lesson_55_german_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_19), getResources().getString(R.string.english_german_lesson_55_german_text_19), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_20), getResources().getString(R.string.english_german_lesson_55_german_text_20), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_55_english_text_21), getResources().getString(R.string.english_german_lesson_55_german_text_21), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView(){
        // Vertical orientation with reverseLayout false shows row 01 at the top and row 21 at the
        // bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The method reference to selectedUser is the adapter's click callback, so a tapped row's
        // model ends up in selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel lModel) {
        String text = lModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is still playing, so tapping row 3 and then row 7 quickly
        // plays only row 7's text.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Cases exist only for the three header views registered in onCreate; any other id falls
        // through the switch and does nothing.
        switch (view.getId()){

            case R.id.nextLessonCard:
                // This activity is not finished, so it stays on the back stack under lesson 56.
                Intent open101Lessons = new Intent(EnglishGermanLesson55.this, EnglishGermanLesson56.class);
                startActivity(open101Lessons);
                break;

            case R.id.backIcon:
                // Opens the lessons screen as a new activity on top of this one, unlike the system
                // back action, which finishes this activity through onBackPressed.
                Intent openBack = new Intent(EnglishGermanLesson55.this, EnglishGermanLessonsP3.class);
                startActivity(openBack);
                break;

            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // With a body "Learn German" and a link L, the shared text becomes "Learn German
                // \n L \n ", with a space on each side of every line break.
                String sBody = shareBody+" \n "+shareLink+" \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, sBody);
                // The chooser lists apps that accept plain text and shows shareWith as its title.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // stop() runs only while speaking; the engine is then shut down so its connection to the
        // speech service ends with this activity.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The banner AdView created in onCreate and the native banner ad are both released here.
        adView.destroy();
        if (nativeBannerAd != null){
            nativeBannerAd.destroy();
        }

        // The superclass call comes last, after the speech engine and ads have been released.
        super.onDestroy();
    }
}
