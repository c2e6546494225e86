/*
 * Shows one German lesson as a vertical list of English–German phrase pairs and speaks the German
 * side aloud when a row is tapped, with an Audience Network banner and native banner ad above it.
 * onCreate builds everything in order: ads start loading, setData fills the list before
 * prepareRecyclerView hands it to the adapter, the header views and click listeners are set, and
 * the text-to-speech engine starts. The adapter reports taps through selectedUser, and onClick
 * handles back, next-lesson and share. onDestroy releases the speech engine and both ads.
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

public class EnglishGermanLesson59
        extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Filled from R.id.myRecyclerView in onCreate; needs a layout manager before it can show rows,
     * which prepareRecyclerView supplies.
     */
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Backing data for the adapter; setData appends to it and preAdapter passes this same list to
     * AllLessonsAdapter, so row order here is display order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate and used by selectedUser to speak and by onDestroy to stop and shut
     * down.
     */
    TextToSpeech textToSpeech;
    /**
     * Kept as a field so onAdLoaded can check that the loaded ad is still this one, and so
     * onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = EnglishGermanLesson59.class.getSimpleName();
    /**
     * Banner ad shown in R.id.banner_container; kept so onDestroy can destroy it.
     */
    private com.facebook.ads.AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById below, since every view lookup reads this layout.
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialized before either ad is created or loaded.
        AudienceNetworkAds.initialize(this);
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Loading is asynchronous; the banner fills its container when the ad arrives, without
        // blocking the rest of onCreate.
        adView.loadAd();
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Runs before prepareRecyclerView because the adapter is built around the list as it
        // stands at that moment.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // The engine starts asynchronously, so language and rate are only set once onInit reports
        // back.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR gets the German locale and a rate of 0.5f, half the
                // normal speaking speed, so learners can follow.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        //Set Lesson Number
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 59, and the card below advertises lesson 60, matching the
        // activity opened from nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_59));

        //Set Lesson Title
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_59));

        //Set Next Lesson Number
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_60));

        //Set Next Lesson Title
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_60));
    }


    /**
     * Creates the native banner ad, attaches a listener, and starts an asynchronous load; the view
     * is only built later, in onAdLoaded through inflateAd.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores the callback if the field was cleared or now holds a different ad, so
                // only the current ad gets inflated into the layout.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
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
        };

        // The listener travels inside the load config, so every callback above comes from this one
        // load call.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the native ad view from R.layout.native_banner_ad_layout, fills it with the ad's
     * text, and registers it with the SDK so impressions and clicks are tracked.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier view registration for this ad before registering a new one at the end
        // of the method.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false, so the next line adds it to the container explicitly.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The choices container is emptied first so the options view is never stacked on top of an
        // older one.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are made clickable; the social context and
        // sponsored label stay inert.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The icon MediaView is registered as the ad's media view; after this the SDK handles
        // clicks on the listed views.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 14 rows, each with an English string, a German string, a fixed "Description"
     * placeholder and the play icon. It is called once from onCreate; a second call would append
     * the same 14 rows again.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_01),
                getResources().getString(R.string.english_german_lesson_59_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_02),
                getResources().getString(R.string.english_german_lesson_59_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_03),
                getResources().getString(R.string.english_german_lesson_59_german_text_03),
                "Description"
                , R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_04),
                getResources().getString(R.string.english_german_lesson_59_german_text_04),
                "Description"
                , R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_05),
                getResources().getString(R.string.english_german_lesson_59_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_06),
                getResources().getString(R.string.english_german_lesson_59_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_07),
                getResources().getString(R.string.english_german_lesson_59_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_08),
                getResources().getString(R.string.english_german_lesson_59_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_09),
                getResources().getString(R.string.english_german_lesson_59_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_10),
                getResources().getString(R.string.english_german_lesson_59_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_11),
                getResources().getString(R.string.english_german_lesson_59_german_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_12),
                getResources().getString(R.string.english_german_lesson_59_german_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_13),
                getResources().getString(R.string.english_german_lesson_59_german_text_13),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_59_english_text_14),
                getResources().getString(R.string.english_german_lesson_59_german_text_14),
                "Description",
                R.drawable.onclick_play_icon));
    }

    /**
     * Sets a vertical, non-reversed list layout, then attaches the adapter through preAdapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter gets the list, this activity as context, and selectedUser as the row-tap
        // callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Called by the adapter with the tapped row's model; reads its foreign text and speaks it.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textForeign = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is still being spoken, so tapping three rows quickly plays
        // only the last one.
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the view that was tapped; each of the three listeners set in
        // onCreate maps to one case.
        switch (view.getId()) {
            case R.id.backIcon:
                // Starts the lessons overview as a new activity, leaving this one in the back
                // stack.
                startActivity(new Intent(this, EnglishGermanLessonsP4.class));
                break;

            case R.id.nextLessonCard:
                startActivity(new Intent(this, EnglishGermanLesson60.class));
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String share_with = getResources().getString(R.string.txt_share_with);
                String body = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // With body "Learn German" and a link L, the text becomes "Learn German \n L \n ",
                // so the link sits on its own line.
                String shareMessage = body + " \n " + link + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // Wraps the send intent in a chooser titled with share_with, so the user picks the
                // app that receives the text.
                startActivity(Intent.createChooser(shareIntent, share_with));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // stop() only when speaking; the engine is then shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Called whether or not speech was playing, so the engine is released on every destroy.
        textToSpeech.shutdown();
        // Both ads are created in onCreate, but the null checks keep teardown from failing if
        // either was never set.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after every resource owned by this activity has been
        // released.
        super.onDestroy();
    }
}
