/*
 * Builds one screen of a phrase lesson: twenty English–German phrase pairs are read from string
 * resources into a list, which feeds a vertical RecyclerView, and tapping a row speaks its German
 * text through TextToSpeech. onCreate wires everything in order: it starts the banner ad and the
 * native banner ad, fills the list, attaches the adapter, sets click listeners and starts the
 * speech engine, whose setup finishes later in a callback. The native ad is built only when its
 * load callback fires for the same object stored in the field. Header clicks move to the previous
 * lesson list, to the next lesson or to a share chooser, and onDestroy releases the speech engine
 * and both ad objects.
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
 * Serves as its own row-click listener for the adapter and its own click listener for the back
 * icon, share icon and next-lesson card, telling them apart by view id.
 */
public class EnglishGermanLesson120 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {


    /**
     * Banner ad created in onCreate; onDestroy calls destroy on it with no null check, so it must
     * be set before the activity can be destroyed.
     */
    private AdView adView;

    /**
     * Backing list shared with the adapter; setData appends to it and never clears it, so calling
     * setData twice would show every phrase twice.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    RecyclerView myRecyclerView;
    /**
     * Created once in preAdapter, holding the same list instance filled by setData.
     */
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Assigned in onCreate but only usable after its OnInitListener runs; language and speech rate
     * are set there, not here.
     */
    TextToSpeech textToSpeech;
    // Native banner Ad
    private LinearLayout nativeAdView;
    /**
     * Kept in a field so onAdLoaded can check that the loaded ad is the current one and onDestroy
     * can release it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Log tag taken from the simple class name.
     */
    private final String TAG = EnglishGermanLesson120.class.getSimpleName();
    /**
     * Looked up in inflateAd only after an ad has loaded, so it stays null until then.
     */
    private NativeAdLayout nativeAdLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Meta banner ad initialization
        AudienceNetworkAds.initialize(this);
        // A 50dp-high banner whose placement id comes from a string resource; the SDK is
        // initialized on the line above before this view is built.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Loading is asynchronous; the view is already in the container, so it fills in once an ad
        // arrives.
        adView.loadAd();

        // Load Native banner ad code
        loadNativeBanner();

        // Must be found before prepareRecyclerView, which sets its layout manager and adapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must come before prepareRecyclerView: the adapter is built over the list and
        // nothing calls notify afterwards, so rows added later would not show until the next
        // layout pass.
        setData();
        prepareRecyclerView();
        // find Id
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // OnClick
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Text to speech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            // Runs asynchronously after the engine starts; a tap on a row before this point
            // reaches an engine with no German locale or rate set yet.
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as success, so on ERROR the engine keeps its
                // default language and rate.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal speaking rate, which slows the German phrases down
                    // for the learner.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // Current Lesson number
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // Header text for this lesson; the next two labels use the lesson 121 strings, matching
        // the screen that nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_120));
        // Current Lesson title
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_120));

        // Next Lesson Number
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_121));
        // Next Lesson title
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_121));

    }

    /**
     * Starts an asynchronous native banner load; the only listener callback that changes the
     * screen is onAdLoaded, and the others just log.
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

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Skips the callback if the field was cleared or now points at a different ad
                // object than the one that loaded, so a stale ad is never inflated.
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

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the ad's view from a layout and hands it to the SDK; it runs only from onAdLoaded,
     * after the ad's metadata is ready.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Detaches any views registered earlier, so registerViewForInteraction at the end binds
        // this ad to the newly inflated views only.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);


        // Inflated with attachToRoot false and then added with addView, so the layout params come
        // from the container while the insert stays explicit.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd,
                nativeAdLayout);
        // The container is emptied first so repeated inflation leaves one AdChoices view, placed
        // at index 0 in front of any later children.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space and the layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are made clickable; the social context and
        // sponsored label stay passive text.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The MediaView is passed as the icon view, so the SDK draws the advertiser icon into it
        // and tracks clicks on the listed views.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Defers wholly to the default behaviour, which finishes this activity.
        super.onBackPressed();
    }

    /**
     * Adds twenty rows, numbered 01 to 20 in the resource names, each with the English text first,
     * the German text second, a fixed "Description" string and the play icon; list order is
     * display order.
     */
    public void setData() {
        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_01), getResources().getString(R.string.english_german_lesson_120_german_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_02), getResources().getString(R.string.english_german_lesson_120_german_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_03), getResources().getString(R.string.english_german_lesson_120_german_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_04), getResources().getString(R.string.english_german_lesson_120_german_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_05), getResources().getString(R.string.english_german_lesson_120_german_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_06), getResources().getString(R.string.english_german_lesson_120_german_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_07), getResources().getString(R.string.english_german_lesson_120_german_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_08), getResources().getString(R.string.english_german_lesson_120_german_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_09), getResources().getString(R.string.english_german_lesson_120_german_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_10), getResources().getString(R.string.english_german_lesson_120_german_text_10), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_11), getResources().getString(R.string.english_german_lesson_120_german_text_11), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_12), getResources().getString(R.string.english_german_lesson_120_german_text_12), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_13), getResources().getString(R.string.english_german_lesson_120_german_text_13), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_14), getResources().getString(R.string.english_german_lesson_120_german_text_14), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_15), getResources().getString(R.string.english_german_lesson_120_german_text_15), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_16), getResources().getString(R.string.english_german_lesson_120_german_text_16), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_17), getResources().getString(R.string.english_german_lesson_120_german_text_17), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_18), getResources().getString(R.string.english_german_lesson_120_german_text_18), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_19), getResources().getString(R.string.english_german_lesson_120_german_text_19), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(
                new AllLessonsModel(getResources().getString(R.string.english_german_lesson_120_english_text_20), getResources().getString(R.string.english_german_lesson_120_german_text_20), "Description", R.drawable.onclick_play_icon));

    }
    /**
     * Vertical and not reversed, so row 01 sits at the top; the adapter is attached last through
     * preAdapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager languageLayoutManager
                = new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false);
        myRecyclerView.setLayoutManager(languageLayoutManager);

        preAdapter();
    }

    public void preAdapter() {
        // The method reference passes selectedUser as the row-click callback, so a tap on any row
        // ends up in selectedUser with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, EnglishGermanLesson120.this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Called by the adapter for a tapped row; only the German text returned by getTextForeign is
     * spoken, never the English one.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is being spoken, so tapping row 3 while row 1 plays cuts row
        // 1 off and starts row 3 at once.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Ids are compared in an if-else chain; a click from a view with any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backIcon) {
            // Starts a new lesson-list activity; this one is not finished, so it stays on the back
            // stack below it.
            startActivity(new Intent(EnglishGermanLesson120.this, EnglishGermanLessonsP6.class));
        } else if (id == R.id.nextLessonCard) {
            startActivity(new Intent(EnglishGermanLesson120.this, EnglishGermanLesson121.class));
        } else if (id == R.id.shareIcon) {
            // share
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            shareIntent.setType("text/plain");
            // Each part is followed by space, newline, space: a body "B" and link "L" give "B \n L
            // \n ".
            String shareMessage = shareBody + " \n " + shareLink + " \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // createChooser always shows a picker titled with the share-with string, even when a
            // default share app is set.
            startActivity(Intent.createChooser(shareIntent, shareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // The engine is stopped and shut down here; nativeBannerAd is null-checked because the
        // ad object is created in onCreate and this guards the case where that did not happen.
        if (textToSpeech.isSpeaking()) {
            // Stops any speech still in progress before shutdown releases the engine, so audio
            // does not run on after the screen is gone.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // Called last, after the speech engine and native ad are released and just before
        // super.onDestroy.
        adView.destroy();
        super.onDestroy();
    }
}
