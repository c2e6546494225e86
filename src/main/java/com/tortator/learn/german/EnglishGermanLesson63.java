/*
 * Shows lesson 63 of the English–German course as a vertical list of 20 phrase pairs, each read
 * aloud in German through text-to-speech when its row is tapped. onCreate builds everything in
 * order: a fixed banner ad, an asynchronous native banner ad request whose callback later fills a
 * container, the phrase list, the RecyclerView with its adapter, click handlers and the TTS
 * engine. Header labels name this lesson and the next one. Clicks route through one onClick switch
 * to go back, open lesson 64 or share text, and onDestroy releases the speech engine and both ads.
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
 * Serves as its own click listener for the header icons and next-lesson card, and as the adapter's
 * row-tap callback through selectedUser.
 */
public class EnglishGermanLesson63 extends AppCompatActivity implements
        AllLessonsAdapter.UserClickListener, View.OnClickListener  {
    /**
     * Standard 50dp banner created in onCreate; kept as a field only so onDestroy can destroy it.
     */
    private AdView adView;

    AllLessonsAdapter allLessonsAdapter;

    /**
     * Backing rows for the adapter; filled once by setData before the adapter is created, so it
     * must not be rebuilt without notifying the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Created in onCreate and used by selectedUser; its language and rate are set only once the
     * engine reports it is ready.
     */
    TextToSpeech textToSpeech;

    RecyclerView myRecyclerView;


    /**
     * Holds the most recent native ad request; onAdLoaded compares the loaded ad against this
     * field, and onDestroy destroys it.
     */
    private NativeBannerAd nativeBannerAd;
    private final String TAG = "EnglishGermanLesson63";
    /**
     * Container from the layout that receives the inflated native ad view; looked up each time
     * inflateAd runs.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Root of the inflated native banner layout; the title, icon, button and label views are found
     * inside it.
     */
    private LinearLayout nativeAdView;

    /**
     * Ads are requested before the list is built, but they load in the background, so the list
     * appears without waiting for them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);
        // The ads library is initialised before any ad object is created or loaded in this method.
        AudienceNetworkAds.initialize(this);
        // Instantiate an AdView view
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // Request a native banner ad
        loadNativeBanner();

        // The RecyclerView must be looked up before prepareRecyclerView, which sets its layout
        // manager and adapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Fills the list first so the adapter created in prepareRecyclerView starts with all 20
        // rows.
        setData();

        prepareRecyclerView();

        // Find the views by their IDs
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // Set click listeners
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine start-up is asynchronous; the lambda runs later with a status, and until then
        // textToSpeech is usable but not yet set to German.
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            // Any status other than ERROR counts as ready, so the German locale and rate are
            // applied only on a successful start.
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                // 0.5f is half the normal speaking rate, slowing the German phrases for learners.
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        // The header shows this lesson's number and title, while the card below advertises lesson
        // 64 from its own string resources.
        TextView txtLessonNumber = findViewById(R.id.lessonNumber);
        txtLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_63));

        TextView txtLessonTitle = findViewById(R.id.lessonTitle);
        txtLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_63));

        TextView txtNextLessonNumber = findViewById(R.id.nextLessonNumber);
        txtNextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_64));

        TextView txtNextLessonTitle = findViewById(R.id.nextLessonTitle);
        txtNextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_64));
    }

    /**
     * Creates a fresh native banner ad, attaches a listener, and starts loading; display happens
     * only later inside onAdLoaded, not in this method.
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

            // Runs when loading finishes; it draws the ad only if the loaded ad is the one
            // currently held in the field.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad this activity currently holds
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Skips drawing when the field was cleared or now points at a different
                    // request, so a stale callback cannot fill the container.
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
     * Builds the native ad's views from the ad's metadata and registers them for clicks; it is
     * called only from onAdLoaded after the identity check.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflating with attachToRoot false and then calling addView attaches the ad view to the
        // container exactly once.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The ad options view is tied to both the ad and the outer layout, and put at index 0
        // after clearing so only one options view sits in its container.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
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
        // INVISIBLE, not GONE, hides the button when the ad has no call to action while keeping
        // its space in the layout.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        // The sponsored label uses the ad's own translated wording rather than a local string.
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button are passed as clickable, so taps on the social
        // context or label are not handled as ad clicks.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registration links the whole ad view and icon MediaView to the ad so the library can
        // render the icon and track impressions and clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Delegates straight to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 20 rows in a fixed order, numbered 01 to 20, each pairing an English string with its
     * German string, a literal "Description" placeholder and the play icon; calling it again would
     * append duplicates.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_01),
                getResources().getString(R.string.english_german_lesson_63_german_text_01),"Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_02),
                getResources().getString(R.string.english_german_lesson_63_german_text_02),"Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_03),
                getResources().getString(R.string.english_german_lesson_63_german_text_03), "Description",R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_04),
                getResources().getString(R.string.english_german_lesson_63_german_text_04),"Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_05),
                getResources().getString(R.string.english_german_lesson_63_german_text_05), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_06),
                getResources().getString(R.string.english_german_lesson_63_german_text_06), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_07),
                getResources().getString(R.string.english_german_lesson_63_german_text_07), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_08),
                getResources().getString(R.string.english_german_lesson_63_german_text_08), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_09),
                getResources().getString(R.string.english_german_lesson_63_german_text_09), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_10),
                getResources().getString(R.string.english_german_lesson_63_german_text_10), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_11),
                getResources().getString(R.string.english_german_lesson_63_german_text_11), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_12),
                getResources().getString(R.string.english_german_lesson_63_german_text_12), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_13),
                getResources().getString(R.string.english_german_lesson_63_german_text_13), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_14),
                getResources().getString(R.string.english_german_lesson_63_german_text_14), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_15),
                getResources().getString(R.string.english_german_lesson_63_german_text_15), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_16),
                getResources().getString(R.string.english_german_lesson_63_german_text_16), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_17),
                getResources().getString(R.string.english_german_lesson_63_german_text_17), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_18),
                getResources().getString(R.string.english_german_lesson_63_german_text_18), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_19),
                getResources().getString(R.string.english_german_lesson_63_german_text_19), "Description" ,R.drawable.onclick_play_icon ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_63_english_text_20),
                getResources().getString(R.string.english_german_lesson_63_german_text_20), "Description" ,R.drawable.onclick_play_icon ));
    }

    /**
     * Sets a vertical, non-reversed linear layout before attaching the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    /**
     * The activity is passed both as context and, through the selectedUser method reference, as
     * the row-click callback.
     */
    public void preAdapter() {
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,
                this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks the tapped row's German text; QUEUE_FLUSH drops any phrase still playing or queued,
     * so rapid taps play only the latest one.
     */
    @Override
    public void selectedUser(AllLessonsModel u) {
        String txt = u.getTextForeign();
        textToSpeech.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Branches on the clicked view's id; the back icon opens the lesson index screen and the card
     * opens lesson 64, each as a new activity started on top of this one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                startActivity(new Intent(this, EnglishGermanLessonsP4.class));
                break;
            case R.id.nextLessonCard:
                startActivity(new Intent(this, EnglishGermanLesson64.class));
                break;

            case R.id.shareIcon:
                // Builds a plain-text send intent carrying a subject and body drawn from string
                // resources.
                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String linkSub = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // The body is the share text, then the link, each followed by " \n ", so text "A"
                // and link "B" give "A \n B \n ".
                String share1 = shareBody + " \n " + linkSub + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, share1);
                // Wrapping in a chooser always shows the app picker titled with the share-with
                // string instead of reusing a default app.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }
    }

    /**
     * Releases resources in order: any speech in progress is stopped, the TTS engine is shut down,
     * then each ad is destroyed if it was created, and the superclass call comes last.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Shutdown frees the speech engine; textToSpeech must not be used after this point.
        textToSpeech.shutdown();
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

}
