/*
 * Shows lesson 60 of an English–German course as a vertical list of 17 phrase pairs, speaks the
 * German side of a tapped row aloud, and places a banner ad and a native banner ad around the
 * list. onCreate sets everything up in order: it loads the banner, requests the native ad, fills
 * allLessonsModelList in setData, and hands that list to the adapter through prepareRecyclerView
 * and preAdapter. It then wires the three navigation controls and creates the speech engine. Row
 * taps come back through selectedUser. The native ad arrives later in onAdLoaded, which builds its
 * view in inflateAd, and onDestroy releases the speech engine and both ads.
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
 * Acts as the adapter's row-click listener and as the single click handler for the next, back and
 * share controls, which onClick tells apart by view id.
 */
public class EnglishGermanLesson60 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Created at declaration so setData can append to it without a null check; the adapter is
     * built from this same list reference.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Assigned in onCreate; selectedUser and onDestroy use it afterwards.
     */
    TextToSpeech textToSpeech;

    private AdView adView;

    /**
     * Root of the inflated native ad layout; it is set only inside inflateAd, so it stays null
     * until an ad has loaded.
     */
    private LinearLayout nativeAdView;

    /**
     * Kept as a field so onAdLoaded can compare the loaded ad with the current request, and so
     * onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;

    private NativeAdLayout nativeAdLayout;

    /**
     * Tag for every log line the ad listener writes.
     */
    private final String TAG = EnglishGermanLesson60.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every view id looked up below; findViewById returns null for a
        // missing id, and the next call on that view would throw.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialised before any ad object is created or loaded in
        // this method.
        AudienceNetworkAds.initialize(this);

        // The placement id comes from a string resource, and the ad is a fixed 50 dp high banner.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        // The AdView is added to the container before loadAd, so the creative appears in place
        // once it arrives.
        adContainer.addView(adView);

        adView.loadAd();

        // This only starts a request; the native ad view is built later, in the listener's
        // onAdLoaded callback.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because the adapter is created from the
        // list that setData fills.
        setData();

        prepareRecyclerView();

        CardView next = findViewById(R.id.nextLessonCard);

        ImageView back = findViewById(R.id.backIcon);
        ImageView share = findViewById(R.id.shareIcon);


        next.setOnClickListener(this);

        back.setOnClickListener(this);
        share.setOnClickListener(this);

        // The callback reads the textToSpeech field rather than a local variable, and engine setup
        // finishes asynchronously, after this constructor returns.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int i) {

                // Any status other than ERROR counts as success; on ERROR neither the language nor
                // the rate is set.
                if (i != TextToSpeech.ERROR) {

                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the engine's normal speaking speed, which suits
                    // learners listening to German.
                    textToSpeech.setSpeechRate((float) 0.5);

                }

            }
        });

        TextView tvLessonNumber = findViewById(R.id.lessonNumber);
        TextView tvLessonTitle = findViewById(R.id.lessonTitle);
        TextView tvNextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView tvNextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows this lesson (60), and the next-lesson card shows lesson 61, which
        // matches the activity that onClick opens.
        tvLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_60));
        tvLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_60));
        tvNextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_61));
        tvNextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_61));

    }

    /**
     * Load Native Banner
     */

    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Every callback except onAdLoaded only logs; onAdLoaded also builds the view when the ad
        // belongs to the current request.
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
                // Skips a callback for an ad object that is no longer held in the field, so only
                // the current request is inflated.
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
                        .withAdListener(nativeAdListener )
                        .build());
    }
    /**
     * The parameter shadows the field of the same name, so every call in this method goes to the
     * ad that was passed in.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Inflating with attachToRoot false returns the inflated layout itself, which is then
        // added to the container explicitly.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view gets the ad and the outer NativeAdLayout, and it is placed inside the
        // inflated layout's choices slot.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The slot is emptied first so that one options view ends up at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the row does not
        // shift when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are passed as clickable; the social context
        // and sponsored label are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Registration binds the whole layout and the icon MediaView to the ad, so it comes after
        // every text field is filled.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 17 entries, 01 through 17, in display order; each holds the English string, the
     * German string, the literal "Description" and the play icon. Nothing here clears the list, so
     * a second call would append all 17 again.
     */
    public void setData() {

        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_01),
                        getResources().getString(R.string.english_german_lesson_60_german_text_01),
                        "Description",
                        R.drawable.onclick_play_icon

                ));


        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_02),
                        getResources().getString(R.string.english_german_lesson_60_german_text_02),
                        "Description",
                        R.drawable.onclick_play_icon

                ));

        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_03),
                        getResources().getString(R.string.english_german_lesson_60_german_text_03),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_04),
                        getResources().getString(R.string.english_german_lesson_60_german_text_04),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_05),
                        getResources().getString(R.string.english_german_lesson_60_german_text_05),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_06),
                        getResources().getString(R.string.english_german_lesson_60_german_text_06),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_07),
                        getResources().getString(R.string.english_german_lesson_60_german_text_07),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_08),
                        getResources().getString(R.string.english_german_lesson_60_german_text_08),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_09),
                        getResources().getString(R.string.english_german_lesson_60_german_text_09),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_10),
                        getResources().getString(R.string.english_german_lesson_60_german_text_10),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_11),
                        getResources().getString(R.string.english_german_lesson_60_german_text_11),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_12),
                        getResources().getString(R.string.english_german_lesson_60_german_text_12),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_13),
                        getResources().getString(R.string.english_german_lesson_60_german_text_13),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_14),
                        getResources().getString(R.string.english_german_lesson_60_german_text_14),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_15),
                        getResources().getString(R.string.english_german_lesson_60_german_text_15),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_16),
                        getResources().getString(R.string.english_german_lesson_60_german_text_16),
                        "Description",
                        R.drawable.onclick_play_icon

                ));
        allLessonsModelList.add(

                new AllLessonsModel(

                        getResources().getString(R.string.english_german_lesson_60_english_text_17),
                        getResources().getString(R.string.english_german_lesson_60_german_text_17),
                        "Description",
                        R.drawable.onclick_play_icon

                ));

    }

    /**
     * Uses a vertical, non-reversed layout, so entry 01 is shown at the top; preAdapter is called
     * only after the layout manager is set.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager hatLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(hatLinearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {

        // The method reference this::selectedUser is passed as the adapter's click listener, so
        // row taps reach selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson60.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    /**
     * Speaks the German text of the tapped row. QUEUE_FLUSH drops any utterance still playing, so
     * tapping row 3 during row 1 stops row 1 at once.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        String textForeign = allLessonsModel.getTextForeign();

        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {

        // A click from a view with any other id matches no case and does nothing.
        switch (view.getId()) {

            case R.id.nextLessonCard:

                startActivity(new Intent(this, EnglishGermanLesson61.class));
                break;

            case R.id.backIcon:

                // Back starts the lesson-list activity as a new screen; it does not finish this
                // one.
                startActivity(new Intent(this, EnglishGermanLessonsP4.class));
                break;

            case R.id.shareIcon:

                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String title = getResources().getString(R.string.txt_share_with);
                String body = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                myIntent.setType("text/plain");
                // The link is appended to the body with spaced newlines, so body "B" and link "L"
                // give "B \n L \n ".
                body = body + " \n " + link + " \n ";
                myIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                myIntent.putExtra(Intent.EXTRA_TEXT, body);
                // The chooser lets the user pick the receiving app, and its title comes from
                // txt_share_with.
                startActivity(Intent.createChooser(myIntent, title));

                break;


        }

    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only if it is still playing. The engine itself is then shut down.
        if (textToSpeech.isSpeaking()) {

            textToSpeech.stop();

        }
        textToSpeech.shutdown();

        // The native ad is destroyed if it was created. The banner AdView is destroyed as well.
        if (nativeBannerAd != null) {

            nativeBannerAd.destroy();

        }
        if (adView != null) {

            adView.destroy();

        }

        // The superclass call comes last, after the speech engine and both ads have been released.
        super.onDestroy();
    }
}
