/*
 * Shows lesson 78 as a vertical list of fifteen English and German phrase pairs read from string
 * resources, and speaks a row's German text aloud with TextToSpeech when the adapter reports a tap
 * through selectedUser. onCreate also starts a banner ad and a native banner ad; the native ad
 * arrives asynchronously and is drawn by inflateAd only if the callback's ad is the one this
 * activity requested. The header icons and next-lesson card all route through onClick, which opens
 * the lesson list or lesson 79, or offers a share chooser. onDestroy releases the speech engine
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
 * The activity is its own listener twice: View clicks on the three header controls go to onClick,
 * while row taps from AllLessonsAdapter arrive through selectedUser.
 */
public class EnglishGermanLesson78 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData before the adapter is built; setData only appends, so calling it a
     * second time would show every phrase twice.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate; its engine starts asynchronously, so German and the slower rate apply
     * only after the init callback reports success.
     */
    TextToSpeech textToSpeech;
    private AdView adView;
    /**
     * Kept as a field so onAdLoaded can check a callback against the current request and onDestroy
     * can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson78";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before either ad object is created or loaded.
        AudienceNetworkAds.initialize(this);

        // Banner 50 units tall, with its placement id read from resources; it is added to the
        // container before loading so it has somewhere to render.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Returns at once; the ad is shown later, from the listener's onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Must run before prepareRecyclerView, because the adapter is created from
        // allLessonsModelList and would otherwise start with an empty list.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // Any status other than ERROR is treated as ready; on ERROR the language and rate stay at
        // the engine defaults, and taps still call speak.
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                // 0.5f is half the normal speaking rate, which makes phrases easier to follow.
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        ((TextView) findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_78));
        ((TextView) findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_78));
        ((TextView) findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_79));
        ((TextView) findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_79));
    }

    /**
     * Builds the native banner request with a listener and starts loading; all display work
     * happens in callbacks on that listener.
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

            // The guard below compares by reference, so a callback from an older or different ad
            // object is ignored and only the field's current ad is inflated.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that belongs to the current request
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
                nativeBannerAd
                        .buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * The parameter shadows the field with the same name; callers pass the field, so both refer to
     * the same ad. unregisterView runs first so the ad is not registered on an earlier view when
     * it is registered again below.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson78.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflated view is created with attachToRoot false and then added by hand, so the
        // inflater does not attach it a second time.
        nativeAdLayout.addView(nativeAdView);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // AdOptionsView needs the NativeAdLayout as well as the ad to place its choices icon.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson78.this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps exactly one options view in the container, at index 0.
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
        // INVISIBLE, not GONE, keeps the button's space, so the layout does not shift when the ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // The title view shows the advertiser name, not a headline.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button receive ad clicks; the icon MediaView is
        // passed separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Default behaviour finishes this activity, unlike the back icon in onClick, which starts the
     * lesson list as a new activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Adds fifteen rows in order 01 to 15, each with the English text, the German text, the
     * literal "Description" and the same play icon.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_01), getResources().getString(R.string.english_german_lesson_78_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_02), getResources().getString(R.string.english_german_lesson_78_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_03), getResources().getString(R.string.english_german_lesson_78_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_04), getResources().getString(R.string.english_german_lesson_78_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_05), getResources().getString(R.string.english_german_lesson_78_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_06), getResources().getString(R.string.english_german_lesson_78_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_07), getResources().getString(R.string.english_german_lesson_78_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_08), getResources().getString(R.string.english_german_lesson_78_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_09), getResources().getString(R.string.english_german_lesson_78_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_10), getResources().getString(R.string.english_german_lesson_78_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_11), getResources().getString(R.string.english_german_lesson_78_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_12), getResources().getString(R.string.english_german_lesson_78_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_13), getResources().getString(R.string.english_german_lesson_78_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_14), getResources().getString(R.string.english_german_lesson_78_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_78_english_text_15), getResources().getString(R.string.english_german_lesson_78_german_text_15), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {

        // Despite the variable name, the orientation is VERTICAL; false means items are not laid
        // out in reverse.
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(EnglishGermanLesson78.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(HorizontalLayout);

        preAdapter();
    }

    public void preAdapter() {

        // this::selectedUser hands the adapter this activity's method as its row-click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson78.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks only the foreign (German) text of the tapped row; QUEUE_FLUSH drops whatever phrase
     * is still playing, so rapid taps interrupt rather than queue.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        String text = allLessonsModel.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {

        // Only the three views registered in onCreate reach this switch; any other id falls
        // through with no action.
        switch (v.getId()) {

            case R.id.backIcon:
                // Opens the lesson list without finishing this activity, so this lesson stays on
                // the back stack beneath it.
                Intent back = new Intent(EnglishGermanLesson78.this, EnglishGermanLessonsP4.class);
                startActivity(back);
                break;

            case R.id.nextLessonCard:
                // Moves on to lesson 79, matching the next-lesson number and title set in
                // onCreate.
                Intent next = new Intent(EnglishGermanLesson78.this, EnglishGermanLesson79.class);
                startActivity(next);
                break;

            case R.id.shareIcon:
                // Builds a plain-text ACTION_SEND intent with no target package, so every app that
                // accepts text/plain can receive it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // Body and link are joined with spaced line breaks, giving "body \n link \n " as
                // the shared text.
                String sharePackage = shareBody + " \n " + shareLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharePackage);
                // The chooser always shows an app picker, titled with the txt_share_with string.
                startActivity(Intent.createChooser(sendIntent, shareWith));
                break;
        }
    }

    /**
     * Stops any speech in progress and then shuts the engine down, releasing it; the speech engine
     * and both ads are released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        adView.destroy();
        // nativeBannerAd is assigned in loadNativeBanner, so the null check only guards a destroy
        // before that ran.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
