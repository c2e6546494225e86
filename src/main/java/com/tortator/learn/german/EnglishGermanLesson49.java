/*
 * Shows one English-to-German phrase lesson as a vertical list, speaks a row's foreign text aloud
 * when it is tapped, and places a banner ad and a native banner ad around it. onCreate sets the
 * layout and starts both ad loads. It then fills allLessonsModelList and hands that list to the
 * adapter, wires the navigation clicks, and creates the TextToSpeech engine. Row taps come back
 * through selectedUser, while the back, next and share controls go through onClick. onDestroy
 * releases the speech engine and both ads before the activity goes away.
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
 * The activity implements both listener interfaces, so it can pass itself as the handler for row
 * taps and for the three header and footer controls.
 */
public class EnglishGermanLesson49 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    /**
     * setData fills this list before preAdapter builds the adapter over it. Its insertion order is
     * the order the rows appear on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    private final String TAG = "EnglishGermanLesson49";

    /**
     * These ad objects are kept as fields so that onDestroy can release them. The listener also
     * compares the loaded ad against nativeBannerAd.
     */
    private AdView adView;
    private LinearLayout nativeAdView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any AdView or NativeBannerAd is created
        // in this method.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The order matters here: the data is added first, so the adapter created in
        // prepareRecyclerView already sees all sixteen rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously. The German locale and the slower rate are applied only
        // inside onInit and only when status is not ERROR; on failure the engine keeps its
        // defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 1.0 is normal speed, so 0.5f speaks at half speed, which makes the
                    // pronunciation easier to follow.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 49 and the next-lesson card previews lesson 50, which matches
        // the activity that nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_49));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_49));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_50));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_50));
    }

    /**
     * The ad is created and its load is requested here. The views are built in inflateAd only
     * after onAdLoaded confirms success; errors are just logged and leave the container empty.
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

                // Callbacks are ignored if the field is null or refers to a different ad object
                // than the one that just loaded, so only the current ad is ever rendered.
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
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Any earlier interaction registration is cleared before new views are bound to the ad.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        // The view is inflated with attachToRoot false, which lets the container's layout params
        // apply, and is then added explicitly.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The container is cleared first so that only one AdOptionsView sits at index 0, even if
        // this method runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button react to clicks. The icon is passed
        // separately as the media view when the views are registered.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Only delegates to the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each row holds an English string, a German string, the fixed text "Description" and the play
     * icon. The resource names run from _01 to _16, so adding a row needs a matching pair of
     * string resources.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_01), getResources().getString(R.string.english_german_lesson_49_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_02), getResources().getString(R.string.english_german_lesson_49_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_03), getResources().getString(R.string.english_german_lesson_49_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_04), getResources().getString(R.string.english_german_lesson_49_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_05), getResources().getString(R.string.english_german_lesson_49_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_06), getResources().getString(R.string.english_german_lesson_49_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_07), getResources().getString(R.string.english_german_lesson_49_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_08), getResources().getString(R.string.english_german_lesson_49_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_09), getResources().getString(R.string.english_german_lesson_49_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_10), getResources().getString(R.string.english_german_lesson_49_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_11), getResources().getString(R.string.english_german_lesson_49_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_12), getResources().getString(R.string.english_german_lesson_49_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_13), getResources().getString(R.string.english_german_lesson_49_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_14), getResources().getString(R.string.english_german_lesson_49_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_15), getResources().getString(R.string.english_german_lesson_49_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_49_english_text_16), getResources().getString(R.string.english_german_lesson_49_german_text_16), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        // A vertical, non-reversed layout shows the first item added in setData at the top.
        LinearLayoutManager _ViewManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(_ViewManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives the list, this activity as context, and a method reference to
        // selectedUser as its tap listener.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel dataClass) {
        // QUEUE_FLUSH drops any speech still playing, so tapping a new row interrupts the previous
        // phrase instead of queueing after it.
        String s = dataClass.getTextForeign();
        textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {

        // The view IDs are compared in an if chain, and a click from any other view does nothing.
        int id = view.getId();
        if (id == R.id.backIcon) {
            // This starts a new lesson-list activity instead of finishing the current one, so this
            // lesson stays on the back stack.
            Intent in2 = new Intent(this, EnglishGermanLessonsP3.class);
            startActivity(in2);
        } else if (id == R.id.nextLessonCard) {
            Intent in3 = new Intent(this, EnglishGermanLesson50.class);
            startActivity(in3);
        } else if (id == R.id.shareIcon) {
            Intent shareIntent = new Intent();
            String chooseIt = getResources().getString(R.string.txt_share_with);
            String sharing_body = getResources().getString(R.string.txt_share_body);
            String sharing_sub = getResources().getString(R.string.txt_share_sub);
            String urlLink = getResources().getString(R.string.txt_share_link);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The link is appended on its own line. For example, a body "Learn German" and a link
            // L become "Learn German \n L \n ".
            sharing_body = sharing_body + " \n " + urlLink + " \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, sharing_sub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, sharing_body);
            // A chooser titled with txt_share_with lets the user pick the target app instead of
            // sending the text straight to a default app.
            startActivity(Intent.createChooser(shareIntent, chooseIt));
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only while it is playing. shutdown then always releases the engine,
        // because it was created unconditionally in onCreate.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // nativeBannerAd is checked for null here, while adView is destroyed directly because
        // onCreate always assigns it before anything else can run.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // The superclass teardown runs last, after this activity's own resources are released.
        super.onDestroy();
    }
}
