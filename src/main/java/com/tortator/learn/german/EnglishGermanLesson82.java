/*
 * Shows lesson 82 of an English-German phrase list and offers each German phrase as speech.
 * onCreate attaches a banner ad and starts a native banner ad load whose listener renders it later
 * through inflateAd. It then fills allLessonsModelList from string resources, binds it to a
 * vertical RecyclerView and wires the back, next and share views to onClick. It also creates a
 * German text-to-speech engine that selectedUser uses when a row is tapped. onDestroy stops and
 * releases the engine and both ads.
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
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the adapter's row-tap callback through selectedUser and as the click listener for the
 * three header and footer views.
 */
public class EnglishGermanLesson82 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Assigned once in onCreate, used by selectedUser for every tap and released in onDestroy, so
     * all speech in this screen goes through this one engine.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    /**
     * Filled by setData with 17 rows and handed to the adapter by reference in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    private AdView adView;
    /**
     * Kept as a field so onAdLoaded can check that a callback belongs to this ad and so onDestroy
     * can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson82";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every view id looked up below, including banner_container,
        // native_banner_ad_container and myRecyclerView.
        setContentView(R.layout.activity_latin_lesson);

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        //Meta others
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is placed in its container before loadAd, so it shows in place once it fills.
        adContainer.addView(adView);
        adView.loadAd();

        // Meta Native Banner Ad
        loadNativeBanner();
        // Meta End others

        //RecyclerView
        myRecyclerView = findViewById(R.id.myRecyclerView);
        //data set
        setData();
        //PrepareRecyclerView
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine setup is asynchronous: the listener gets a status code and sets German and a 0.5
        // speech rate (half normal speed) only when that status is not ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), i -> {
            if (i != TextToSpeech.ERROR){
                textToSpeech.setLanguage(Locale.GERMAN);
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        //Set the title
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 82, while the next-lesson card shows lesson 83, matching the
        // activity that onClick opens from nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_82));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_82));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_83));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_83));

    }


    // Meta Native Banner Ad
    private void loadNativeBanner() {
        // The placement id comes from resources, so the same code serves whatever id the build
        // supplies.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Build the load config with the ad listener
        NativeAdBase.NativeLoadAdConfig loadConfig = nativeBannerAd
                .buildLoadAdConfig()
                .withAdListener(
                        new NativeAdListener() {
                            @Override
                            public void onError(Ad ad, AdError error) {
                                Log.e(TAG, "Native ad failed to load: " + error.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.d(TAG, "Native ad is loaded and ready to be displayed!");

                                // Draws only when the loaded ad is the object held in the field,
                                // so callbacks for any other ad instance are ignored.
                                if (nativeBannerAd == null || nativeBannerAd != ad) {
                                    return;
                                }

                                // Render the Native Banner Ad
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

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                Log.e(TAG, "Native ad finished downloading all assets.");
                            }
                        })
                .build();

        // Load the Native Banner Ad
        nativeBannerAd.loadAd(loadConfig);
    }

    /**
     * Builds the native ad view by hand: any earlier view registration is cleared, a new row is
     * inflated with attachToRoot false and then added explicitly, and the ad data is copied into
     * its views before registration makes them respond to clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson82.this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson82.this, nativeBannerAd, nativeAdLayout);
        // The AdChoices container is emptied first so it holds exactly one options view.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Defers entirely to the default back handling, which finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds 17 rows; each takes English and German strings numbered 01 to 17, a fixed "Description"
     * text and the play icon. The list is never cleared, so a second call would append 17
     * duplicate rows.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_01), getResources().getString(R.string.english_german_lesson_82_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_02), getResources().getString(R.string.english_german_lesson_82_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_03), getResources().getString(R.string.english_german_lesson_82_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_04), getResources().getString(R.string.english_german_lesson_82_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_05), getResources().getString(R.string.english_german_lesson_82_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_06), getResources().getString(R.string.english_german_lesson_82_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_07), getResources().getString(R.string.english_german_lesson_82_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_08), getResources().getString(R.string.english_german_lesson_82_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_09), getResources().getString(R.string.english_german_lesson_82_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_10), getResources().getString(R.string.english_german_lesson_82_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_11), getResources().getString(R.string.english_german_lesson_82_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_12), getResources().getString(R.string.english_german_lesson_82_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_13), getResources().getString(R.string.english_german_lesson_82_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_14), getResources().getString(R.string.english_german_lesson_82_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_15), getResources().getString(R.string.english_german_lesson_82_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_16), getResources().getString(R.string.english_german_lesson_82_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_82_english_text_17), getResources().getString(R.string.english_german_lesson_82_german_text_17), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Set by preAdapter and kept so the adapter outlives that method.
     */
    AllLessonsAdapter allLessonsAdapter;

    public void prepareRecyclerView() {
        // Vertical and not reversed, so rows appear top to bottom in setData order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter gets the shared list, this activity as context, and a method reference to
        // selectedUser as its tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel item) {
        // Speaks the tapped item's foreign text; QUEUE_FLUSH drops any utterance still playing, so
        // rapid taps speak only the latest row.
        String toSpeak = item.getTextForeign();
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id not listed here is ignored.
        switch (v.getId()) {
            case R.id.backIcon:
                // Opens the lesson list as a new activity instead of finishing this one, so this
                // screen stays on the back stack.
                Intent startIntent = new Intent(EnglishGermanLesson82.this, EnglishGermanLessonsP5.class);
                startActivity(startIntent);
                break;
            case R.id.nextLessonCard:
                // Opens lesson 83, the same lesson named on the next-lesson card.
                Intent nextIntent = new Intent(EnglishGermanLesson82.this, EnglishGermanLesson83.class);
                startActivity(nextIntent);
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);

                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // Appends the link on its own line; for a body "Learn" and link "L" the shared
                // text becomes "Learn \n L \n ".
                shareBody += " \n " + shareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Shows the system chooser titled with shareWith so the user picks the app that
                // receives the text.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }
    }

    /**
     * The speech in progress is stopped and the engine is then shut down.
     */
    @Override
    protected void onDestroy() {
        // Speech in progress is stopped before shutdown releases the engine's resources.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Each ad is destroyed only if it was created, and super.onDestroy runs last after all
        // releases.
        if (adView != null) {
            adView.destroy();
        }

        // Meta Native Banner Ad
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        super.onDestroy();
    }
}
