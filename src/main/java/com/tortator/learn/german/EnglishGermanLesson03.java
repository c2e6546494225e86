/*
 * Shows lesson 3 of the English-German course as a vertical list of 19 phrase pairs, speaks a
 * row's German text aloud when the adapter reports a play tap, and shows a banner ad plus a native
 * banner ad. onCreate wires everything in a fixed order: ad SDK setup, banner, native banner
 * request, list data, then the RecyclerView that reads that data, click listeners, the speech
 * engine, and the header texts. The native ad and the speech engine both finish asynchronously
 * through callbacks, so their setup (inflateAd, setLanguage) runs later than onCreate itself.
 * onDestroy releases the speech engine and both ads.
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
 * Serves as both the adapter's row callback (selectedUser) and the click handler for the
 * next-lesson card and the back and share icons (onClick).
 */
public class EnglishGermanLesson03 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;

    /**
     * Filled once by setData in onCreate and handed to the adapter by reference; calling setData
     * again would append a second copy of all 19 rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Stays null until loadNativeBanner runs, which is why onAdLoaded and onDestroy both check it
     * for null.
     */
    private NativeBannerAd nativeBannerAd;
    private AdView adView;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    private final String TAG = EnglishGermanLesson03.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any ad object is created or loaded on
        // this screen.
        AudienceNetworkAds.initialize(EnglishGermanLesson03.this);

        // The placement id comes from a string resource, and the banner is 50 dp high.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is placed in its container before loadAd, so it appears there once the ad is
        // filled.
        adContainer.addView(adView);

        adView.loadAd();
        // Only starts an asynchronous request; the native view is built later in inflateAd, once
        // onAdLoaded fires.
        loadNativeBanner();
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because the adapter is built from the list
        // as it stands; rows added afterwards would not appear without an adapter notify call.
        setData();
        prepareRecyclerView();

        CardView nextLessonBtn = findViewById(R.id.nextLessonCard);
        ImageView backBtn = findViewById(R.id.backIcon);
        ImageView shareBtn = findViewById(R.id.shareIcon);

        nextLessonBtn.setOnClickListener(EnglishGermanLesson03.this);
        backBtn.setOnClickListener(EnglishGermanLesson03.this);
        shareBtn.setOnClickListener(EnglishGermanLesson03.this);

        // TTS Enabled
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            // On ERROR the engine keeps its default language and rate, and later speak calls still
            // go to that engine. Only a successful init switches it to German at the slower rate.
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                // A rate of 1.0 is normal speed, so 0.5 speaks at half speed.
                textToSpeech.setSpeechRate(0.5f); // speak slow
            }
        });

        TextView lessonNumberTV = findViewById(R.id.lessonNumber);
        TextView lessonTitleTV = findViewById(R.id.lessonTitle);

        lessonNumberTV.setText(getResources().getString(R.string.txt_english_lesson_number_3));
        lessonTitleTV.setText(getResources().getString(R.string.txt_english_lesson_title_3));

        TextView nextLessonNumberTV = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitleTV = findViewById(R.id.nextLessonTitle);

        // The next-lesson card is labelled with the lesson 4 strings, which match the
        // EnglishGermanLesson04 screen opened from onClick.
        nextLessonNumberTV.setText(getResources().getString(R.string.txt_english_lesson_number_4));
        nextLessonTitleTV.setText(getResources().getString(R.string.txt_english_lesson_title_4));
    }

    /**
     * Builds the native banner request with a listener. Only onAdLoaded does anything beyond
     * logging, and it hands the loaded ad to inflateAd.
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
                // Ignores the callback if the field has been cleared or now holds a different ad
                // instance than the one that loaded, so a stale response is never drawn.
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
     * Inflates the ad layout into the native container, fills it with the ad's text, and registers
     * it so the SDK can track clicks and impressions. It adds a new child view on every call, so
     * it expects one call per loaded ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The layout is inflated with attachToRoot false and then added by hand, so the typed
        // LinearLayout reference is kept for the lookups below.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the choices container first means repeated inflation never stacks several
        // AdOptionsViews.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the label and
        // social context are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Ties the inflated view and icon MediaView to this ad so the SDK can record impressions
        // and handle clicks on the listed views.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Only delegates to the default back behaviour, which finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds the lesson's 19 entries in order 01 to 19, each with an English string, a German
     * string, the literal "Description" and the play icon. List order is display order.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_01), getResources().getString(R.string.english_german_lesson_3_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_02), getResources().getString(R.string.english_german_lesson_3_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_03), getResources().getString(R.string.english_german_lesson_3_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_04), getResources().getString(R.string.english_german_lesson_3_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_05), getResources().getString(R.string.english_german_lesson_3_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_06), getResources().getString(R.string.english_german_lesson_3_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_07), getResources().getString(R.string.english_german_lesson_3_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_08), getResources().getString(R.string.english_german_lesson_3_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_09), getResources().getString(R.string.english_german_lesson_3_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_10), getResources().getString(R.string.english_german_lesson_3_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_11), getResources().getString(R.string.english_german_lesson_3_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_12), getResources().getString(R.string.english_german_lesson_3_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_13), getResources().getString(R.string.english_german_lesson_3_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_14), getResources().getString(R.string.english_german_lesson_3_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_15), getResources().getString(R.string.english_german_lesson_3_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_16), getResources().getString(R.string.english_german_lesson_3_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_17), getResources().getString(R.string.english_german_lesson_3_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_18), getResources().getString(R.string.english_german_lesson_3_german_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_3_english_text_19), getResources().getString(R.string.english_german_lesson_3_german_text_19), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so entry 01 is at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();
    }

    public void preAdapter() {
        // The method reference sends the adapter's row callback to selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    // on click on TTS play Icon
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String ttsMessage = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is queued or playing, so tapping a second row interrupts the
        // first instead of waiting for it.
        textToSpeech.speak(ttsMessage, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Views with any other id fall through the switch and do nothing.
        switch (view.getId()) {

            case R.id.nextLessonCard:
                Intent nextLessonIntent = new Intent(EnglishGermanLesson03.this, EnglishGermanLesson04.class);
                startActivity(nextLessonIntent);
                break;

            case R.id.backIcon:
                // Starts a new ActivityMain instead of finishing this screen, so this lesson stays
                // on the back stack beneath it.
                Intent mainBtn = new Intent(EnglishGermanLesson03.this, ActivityMain.class);
                startActivity(mainBtn);
                break;

            case R.id.shareIcon:
                // An implicit plain-text send intent, so any app that accepts shared text can
                // receive it.
                Intent intent = new Intent(Intent.ACTION_SEND);

                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String appLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // Gives the body, then the link on its own line, each followed by a space, a
                // newline and a space; for body "Try it" and link "L" the text is "Try it \n L \n
                // ".
                String shareMessage = shareBody + " \n " + appLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // The chooser always shows its app picker with the shareWith title, even when one
                // app is set as the default.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped if it is still playing, and the engine is shut down, when the screen
        // is destroyed.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The banner was created unconditionally in onCreate, so it is destroyed without a null
        // check.
        adView.destroy();

        // The native ad is destroyed only if it was ever created, which also covers its registered
        // views.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The parent onDestroy is called last, after the speech engine and both ads have been
        // released.
        super.onDestroy();
    }
}
