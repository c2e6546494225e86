/*
 * Shows one lesson screen of paired English and German phrases, reads the German side aloud when a
 * row is tapped, and hosts a fixed banner ad and a native banner ad. onCreate builds everything in
 * a set order: it initializes the ad SDK, starts both ad loads, fills allLessonsModelList through
 * setData, then hands that list to the RecyclerView adapter through prepareRecyclerView and
 * preAdapter. The adapter reports row taps back through selectedUser, which speaks with the
 * TextToSpeech engine that onCreate creates later. The native banner is laid out only when its
 * listener's onAdLoaded fires, through inflateAd. onDestroy releases the speech engine and both
 * ads that onCreate created.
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
 * The activity is its own listener in two roles: the adapter's row callback (selectedUser) and
 * View.OnClickListener for the header and footer views (onClick), so both kinds of tap land in
 * this one instance.
 */
public class EnglishGermanLesson43 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Rows for this lesson. setData appends thirteen entries, and the adapter is given this same
     * list object, so the list must be filled before preAdapter runs. Because it is an instance
     * field that starts empty, a recreated activity rebuilds it from scratch.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and configured asynchronously in its init callback; read by selectedUser
     * and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    /**
     * Fixed 50dp-high banner placed into banner_container; destroyed in onDestroy.
     */
    private AdView adView;

    private LinearLayout nativeAdView;
    /**
     * Kept as a field so onAdLoaded can compare the callback's ad against it and onDestroy can
     * release it; it stays null until loadNativeBanner runs.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Log tag taken from the class name, here "EnglishGermanLesson43".
     */
    private final String TAG = EnglishGermanLesson43.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain banner_container, native_banner_ad_container, myRecyclerView and
        // the header and footer views looked up below, because each lookup result is used without
        // a null check.
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialized before either ad object below is created and loaded.
        AudienceNetworkAds.initialize(this);

        //load ad
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // The banner is added to its container before loading, so it fills that slot whenever the
        // response arrives; no listener is attached to it.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView so the adapter sees all thirteen rows when it is
        // first attached.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // The engine starts asynchronously; German and the slower rate are applied only inside
        // onInit, so until that callback runs they are not set.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                // Any status other than ERROR, such as SUCCESS, is taken as ready; on ERROR the
                // language and rate are left unset.
                if (status != TextToSpeech.ERROR) {

                    // German is chosen so the foreign text of each row is read in German; a rate
                    // of 0.5 is half the normal rate of 1.0.
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 43 and the footer card previews lesson 44, matching the activity
        // that onClick opens for nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_43));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_43));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_44));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_44));


    }

    /**
     * Creates the native banner, attaches a listener and starts an asynchronous load; the ad's
     * view is built later in onAdLoaded, not here.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // The listener logs each lifecycle event and builds the ad view only in onAdLoaded.
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // A failed load is only logged, so the native ad container stays empty.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores a callback for any ad other than the one currently held in the field,
                // for example if the field was cleared, so inflateAd runs only for the current ad.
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
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Builds the native ad view from native_banner_ad_layout, fills it with the ad's text and
     * registers it with the SDK for clicks and impressions. Its parameter shadows the field of the
     * same name, though onAdLoaded passes the field itself.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Detaches any views registered earlier for this ad before the new layout is registered at
        // the end of this method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The ad view is inflated with attachToRoot false and then added explicitly; each call to
        // inflateAd appends one more child to the container.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson43.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is bound to this ad and its layout; removeAllViews clears the slot
        // first so the control appears once, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson43.this, nativeBannerAd, nativeAdLayout);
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
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable; the icon is passed
        // separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Hands the root view, icon view and clickable list to the SDK, which then handles clicks
        // and reports impressions and clicks to the listener.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }


    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour of finishing this activity, unlike backIcon, which
        // starts a new lessons-list activity.
        super.onBackPressed();
    }

    /**
     * Appends thirteen rows, 01 through 13, each pairing an English string with its German
     * counterpart, the literal "Description" and the play icon. The list is not cleared first, so
     * a second call would append a second copy of every row.
     */
    public void setData() {

        // Order here is display order: this entry becomes adapter position 0.
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_01),
                getResources().getString(R.string.english_german_lesson_43_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_02),
                getResources().getString(R.string.english_german_lesson_43_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_03),
                getResources().getString(R.string.english_german_lesson_43_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_04),
                getResources().getString(R.string.english_german_lesson_43_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_05),
                getResources().getString(R.string.english_german_lesson_43_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_06),
                getResources().getString(R.string.english_german_lesson_43_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_07),
                getResources().getString(R.string.english_german_lesson_43_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_08),
                getResources().getString(R.string.english_german_lesson_43_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_09),
                getResources().getString(R.string.english_german_lesson_43_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_10),
                getResources().getString(R.string.english_german_lesson_43_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_11),
                getResources().getString(R.string.english_german_lesson_43_german_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_12),
                getResources().getString(R.string.english_german_lesson_43_german_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        // Last entry, position 12; adding a row means adding both string resources and one more
        // entry here.
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_43_english_text_13),
                getResources().getString(R.string.english_german_lesson_43_german_text_13),
                "Description",
                R.drawable.onclick_play_icon));
    }

    /**
     * Uses a vertical, non-reversed list and then attaches the adapter through preAdapter, so
     * myRecyclerView must already be looked up.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {

        // The adapter receives the list, this activity as context, and a method reference to
        // selectedUser as its tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this,
                (this::selectedUser));
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {

        // Only the German text from getTextForeign is spoken; the English text is not read aloud.
        String text = model.getTextForeign();
        // QUEUE_FLUSH drops anything playing or queued, so tapping a second row cuts off the
        // first; the null argument means no extra speech parameters.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id; the SuppressLint silences the lint warning about
        // switching on resource ids, which are not guaranteed constant in library modules.
        switch (view.getId()) {
            case R.id.backIcon:
                // Opens the lessons list as a new activity; finish is not called, so this lesson
                // stays on the back stack.
                startActivity(new Intent(EnglishGermanLesson43.this, EnglishGermanLessonsP3.class));
                break;
            case R.id.nextLessonCard:
                // Opens lesson 44 the same way, leaving this lesson on the back stack beneath it.
                startActivity(new Intent(EnglishGermanLesson43.this, EnglishGermanLesson44.class));
                break;
            case R.id.shareIcon:

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String shareHeading = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // Joins body and link with spaced newlines, e.g. body "Learn" and link "L" give
                // "Learn \n L \n ".
                String shareBodyText = shareBody + " \n " + shareLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser shows an app picker titled with shareHeading instead of sending
                // straight to one default app.
                startActivity(Intent.createChooser(sendIntent, shareHeading));

                break;
        }
    }

    @Override
    protected void onDestroy() {

        // stop and release the text to speech engine
        if (textToSpeech.isSpeaking()) {
            // Any utterance in progress is stopped before shutdown releases the engine's
            // resources.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The null check covers the case where loadNativeBanner never assigned the field; adView,
        // created earlier in onCreate, is destroyed without one.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        adView.destroy();
        // super.onDestroy runs last, after every resource this activity created has been released.
        super.onDestroy();
    }


}
