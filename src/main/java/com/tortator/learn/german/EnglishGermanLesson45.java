/*
 * An Android screen for one lesson: it fills a vertical list with seventeen English and German
 * phrase pairs read from string resources, and when a row is tapped it speaks that row's foreign
 * text through the platform text-to-speech engine at half speed. It also shows a banner ad and a
 * native banner ad from the Audience Network SDK; the native ad's views are built only after its
 * load callback confirms the loaded ad is the one this activity holds. In onCreate, setData must
 * run before prepareRecyclerView because the adapter is built from the list setData fills. Header
 * texts, a share chooser and two navigation targets complete the screen, and onDestroy releases
 * the speech engine and both ads.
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
 * Serves as its own row-tap listener for the adapter (selectedUser) and as the click listener for
 * the back icon, share icon and next-lesson card (onClick).
 */
public class EnglishGermanLesson45 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created in onCreate and used by selectedUser and onDestroy, so it is non-null for the whole
     * time the activity is alive.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Appended to by setData and handed to the adapter in preAdapter; each call to setData adds
     * another seventeen rows, so calling it twice would duplicate every phrase.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    private LinearLayout nativeAdView;
    /**
     * Kept as a field so onAdLoaded can check the callback's ad against it by identity and
     * onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private AdView adView;
    private final String TAG = "EnglishGermanLesson45";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialized before any ad object below is created or loaded.
        AudienceNetworkAds.initialize(this);

        // The placement id comes from a string resource; the banner is fixed at the SDK's
        // 50-pixel-high size and is added to its container before loading.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData fills the list first so the adapter built in prepareRecyclerView has the rows to
        // show.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine start-up is asynchronous, so German locale and rate are applied inside onInit,
        // and only when the status is not ERROR; a failed start leaves the engine's defaults in
        // place.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal speaking rate, which slows each phrase for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 45, and the next-lesson card shows lesson 46's number and title,
        // matching the activity onClick opens from that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_45));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_45));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_46));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_46));
    }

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
                // Ignores the callback if the field was cleared or now refers to a different ad,
                // so views are inflated only for the ad this activity requested.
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
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Drops any earlier view registration before the freshly inflated views are registered at
        // the end of this method.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added explicitly, so the layout parameters
        // come from the container while the add happens exactly once.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first leaves exactly one ad options view in it, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button respond to clicks; the icon is passed
        // separately as the ad's media view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Only defers to the default back handling, which finishes this screen rather than opening a
     * new activity as the back icon does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each row pairs an English string with a German string, a fixed "Description" label and the
     * play icon; resource names run 01 to 17, giving seventeen rows in that order.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_01), getResources().getString(R.string.english_german_lesson_45_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_02), getResources().getString(R.string.english_german_lesson_45_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_03), getResources().getString(R.string.english_german_lesson_45_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_04), getResources().getString(R.string.english_german_lesson_45_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_05), getResources().getString(R.string.english_german_lesson_45_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_06), getResources().getString(R.string.english_german_lesson_45_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_07), getResources().getString(R.string.english_german_lesson_45_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_08), getResources().getString(R.string.english_german_lesson_45_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_09), getResources().getString(R.string.english_german_lesson_45_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_10), getResources().getString(R.string.english_german_lesson_45_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_11), getResources().getString(R.string.english_german_lesson_45_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_12), getResources().getString(R.string.english_german_lesson_45_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_13), getResources().getString(R.string.english_german_lesson_45_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_14), getResources().getString(R.string.english_german_lesson_45_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_15), getResources().getString(R.string.english_german_lesson_45_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_16), getResources().getString(R.string.english_german_lesson_45_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_45_english_text_17), getResources().getString(R.string.english_german_lesson_45_german_text_17), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so row 01 appears at the top.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives the phrase list and a reference to selectedUser, which it calls
        // with the tapped row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {
        // The row's foreign-language text is what gets spoken; the English text is only displayed.
        String player = user.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing, so a new tap interrupts the previous one
        // instead of queueing behind it.
        textToSpeech.speak(player, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.backIcon:
                // Starts the lesson list screen as a new activity; this screen is not finished, so
                // it stays on the back stack.
                Intent intent_backIcon = new Intent(this, EnglishGermanLessonsP3.class);
                startActivity(intent_backIcon);
                break;
            case R.id.nextLessonCard:
                // Opens lesson 46, the lesson whose number and title onCreate placed on this card.
                Intent intent_nextLessonCard = new Intent(this, EnglishGermanLesson46.class);
                startActivity(intent_nextLessonCard);
                break;
            case R.id.shareIcon:
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                Intent intent_shareIcon = new Intent(Intent.ACTION_SEND);
                intent_shareIcon.setType("text/plain");
                // The link is appended after the body with a newline on each side, e.g. body
                // "Learn" and link "L" give "Learn \n L \n ".
                shareBody = shareBody + " \n " + shareLink + " \n ";
                intent_shareIcon.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent_shareIcon.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lists the apps that accept plain text and uses shareWith as its
                // title.
                startActivity(Intent.createChooser(intent_shareIcon, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping a phrase still being spoken before shutdown, which then releases the engine;
        // textToSpeech is never null here because onCreate always creates it.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Both ad objects are destroyed only if they were created, guarding against onDestroy
        // running before onCreate assigned them.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The superclass runs last, after this activity's own resources are released.
        super.onDestroy();
    }
}
