/*
 * Activity for lesson 1: a vertical list of phrase pairs where tapping a row speaks its foreign
 * text with a German text-to-speech voice at half speed. onCreate loads a banner ad and a native
 * banner ad, then setData fills the list and prepareRecyclerView hands it to the adapter. It also
 * wires the next-lesson, back and share controls and sets the header texts. The native ad reaches
 * the screen only through the listener's onAdLoaded, which calls inflateAd. onDestroy releases the
 * speech engine and both ads.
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

public class EnglishGermanLesson01 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData; the adapter is given this same list object, so its rows are these
     * models.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Shared by the init callback, selectedUser and onDestroy; created in onCreate.
     */
    TextToSpeech textToSpeech;
    private AdView adView;
    /**
     * The native ad this activity currently holds; onAdLoaded compares the loaded ad against it,
     * and onDestroy destroys it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Container found in inflateAd; each successful inflate adds a new ad view into it.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson01";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        AudienceNetworkAds.initialize(this);
        // Banner ad with the placement id from a string resource and the SDK's 50dp banner height.
        adView = new AdView(this, getResources().getString(
                R.string.meta_banner),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is placed in its container before loadAd, so it has a parent to render into
        // once the load finishes.
        adContainer.addView(adView);
        adView.loadAd();
        // Loading is asynchronous; the ad appears later, only when the listener's onAdLoaded calls
        // inflateAd.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // The activity is the single click handler; onClick tells the three views apart by id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialization finishes asynchronously. A tap that arrives before onInit succeeds
        // reaches an engine that has no language or rate set yet.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On success the status is SUCCESS; only then are the language and rate applied.
                if (status != TextToSpeech.ERROR) {

                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 1.0 is the normal rate, so 0.5 speaks each phrase at half speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView number = findViewById(R.id.lessonNumber);
        // The header shows lesson 1; the next-lesson card shows lesson 2 to match the activity it
        // opens.
        number.setText(getResources().getString(R.string.txt_english_lesson_number_1));
        TextView title = findViewById(R.id.lessonTitle);
        title.setText(getResources().getString(R.string.txt_english_lesson_title_1));

        TextView nextNumber = findViewById(R.id.nextLessonNumber);
        nextNumber.setText(getResources().getString(R.string.txt_english_lesson_number_2));
        TextView nextTitle = findViewById(R.id.nextLessonTitle);
        nextTitle.setText(getResources().getString(R.string.txt_english_lesson_title_2));

    }

    /**
     * Builds the ad with its placement id and requests it with the listener attached. The request
     * itself returns at once.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd =
                new NativeBannerAd(
                        this, getResources().getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded changes the screen; every other callback only logs.
        NativeAdListener nativeAdListener =
                new NativeAdListener() {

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
                        // Only show the ad this activity currently holds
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
     * Each call inflates a fresh ad layout into the container. The ad's earlier view registration
     * is dropped first so that only the new view stays bound.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // The activity context is used so the ad layout inflates with the activity's theme.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson01.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false to get the view itself as a LinearLayout, then added to
        // the container explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer =
                nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView =
                new AdOptionsView(EnglishGermanLesson01.this, nativeBannerAd, nativeAdLayout);
        // The options container is emptied first so that repeated inflates never stack more than
        // one options view.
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
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The SDK renders the icon into the MediaView. Only the title and the call-to-action
        // button are registered as clickable; the other text views are not.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Reads 19 string pairs from resources. The string from each ..._english_text_NN resource goes
     * into the model's first (native) slot and the ..._german_text_NN string into the foreign
     * slot, which selectedUser speaks. Every description is the literal "Description", and every
     * row uses the same play icon.
     */
    public void setData() {

        String foreignText01 = getResources().getString(R.string.english_german_lesson_1_english_text_01);
        String nativeText01 = getResources().getString(R.string.english_german_lesson_1_german_text_01);
        String description01 = "Description";

        String foreignText02 = getResources().getString(R.string.english_german_lesson_1_english_text_02);
        String nativeText02 = getResources().getString(R.string.english_german_lesson_1_german_text_02);
        String description02 = "Description";

        String foreignText03 = getResources().getString(R.string.english_german_lesson_1_english_text_03);
        String nativeText03 = getResources().getString(R.string.english_german_lesson_1_german_text_03);
        String description03 = "Description";

        String foreignText04 = getResources().getString(R.string.english_german_lesson_1_english_text_04);
        String nativeText04 = getResources().getString(R.string.english_german_lesson_1_german_text_04);
        String description04 = "Description";

        String foreignText05 = getResources().getString(R.string.english_german_lesson_1_english_text_05);
        String nativeText05 = getResources().getString(R.string.english_german_lesson_1_german_text_05);
        String description05 = "Description";

        String foreignText06 = getResources().getString(R.string.english_german_lesson_1_english_text_06);
        String nativeText06 = getResources().getString(R.string.english_german_lesson_1_german_text_06);
        String description06 = "Description";

        String foreignText07 = getResources().getString(R.string.english_german_lesson_1_english_text_07);
        String nativeText07 = getResources().getString(R.string.english_german_lesson_1_german_text_07);
        String description07 = "Description";

        String foreignText08 = getResources().getString(R.string.english_german_lesson_1_english_text_08);
        String nativeText08 = getResources().getString(R.string.english_german_lesson_1_german_text_08);
        String description08 = "Description";

        String foreignText09 = getResources().getString(R.string.english_german_lesson_1_english_text_09);
        String nativeText09 = getResources().getString(R.string.english_german_lesson_1_german_text_09);
        String description09 = "Description";

        String foreignText10 = getResources().getString(R.string.english_german_lesson_1_english_text_10);
        String nativeText10 = getResources().getString(R.string.english_german_lesson_1_german_text_10);
        String description10 = "Description";

        String foreignText11 = getResources().getString(R.string.english_german_lesson_1_english_text_11);
        String nativeText11 = getResources().getString(R.string.english_german_lesson_1_german_text_11);
        String description11 = "Description";

        String foreignText12 = getResources().getString(R.string.english_german_lesson_1_english_text_12);
        String nativeText12 = getResources().getString(R.string.english_german_lesson_1_german_text_12);
        String description12 = "Description";

        String foreignText13 = getResources().getString(R.string.english_german_lesson_1_english_text_13);
        String nativeText13 = getResources().getString(R.string.english_german_lesson_1_german_text_13);
        String description13 = "Description";

        String foreignText14 = getResources().getString(R.string.english_german_lesson_1_english_text_14);
        String nativeText14 = getResources().getString(R.string.english_german_lesson_1_german_text_14);
        String description14 = "Description";

        String foreignText15 = getResources().getString(R.string.english_german_lesson_1_english_text_15);
        String nativeText15 = getResources().getString(R.string.english_german_lesson_1_german_text_15);
        String description15 = "Description";

        String foreignText16 = getResources().getString(R.string.english_german_lesson_1_english_text_16);
        String nativeText16 = getResources().getString(R.string.english_german_lesson_1_german_text_16);
        String description16 = "Description";

        String foreignText17 = getResources().getString(R.string.english_german_lesson_1_english_text_17);
        String nativeText17 = getResources().getString(R.string.english_german_lesson_1_german_text_17);
        String description17 = "Description";

        String foreignText18 = getResources().getString(R.string.english_german_lesson_1_english_text_18);
        String nativeText18 = getResources().getString(R.string.english_german_lesson_1_german_text_18);
        String description18 = "Description";

        String foreignText19 = getResources().getString(R.string.english_german_lesson_1_english_text_19);
        String nativeText19 = getResources().getString(R.string.english_german_lesson_1_german_text_19);
        String description19 = "Description";

        // The order of these adds is the order of the rows on screen, 01 at the top through 19.
        allLessonsModelList.add(new AllLessonsModel(foreignText01, nativeText01, description01, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText02, nativeText02, description02, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText03, nativeText03, description03, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText04, nativeText04, description04, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText05, nativeText05, description05, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText06, nativeText06, description06, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText07, nativeText07, description07, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText08, nativeText08, description08, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText09, nativeText09, description09, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText10, nativeText10, description10, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText11, nativeText11, description11, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText12, nativeText12, description12, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText13, nativeText13, description13, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText14, nativeText14, description14, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText15, nativeText15, description15, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText16, nativeText16, description16, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText17, nativeText17, description17, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText18, nativeText18, description18, R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(foreignText19, nativeText19, description19, R.drawable.onclick_play_icon));


    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so list index 0 is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);

        preAdapter();

    }

    public void preAdapter() {
        // The activity serves as the context, and a method reference to selectedUser serves as the
        // tap listener, so a tap on a row runs selectedUser with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModelList) {
        String text = allLessonsModelList.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Matches the ids of the three views registered in onCreate; any other id does nothing.
        int id = view.getId();
        if (id == R.id.nextLessonCard) {
            // Opens lesson 2; this activity stays on the back stack.
            startActivity(new Intent(EnglishGermanLesson01.this, EnglishGermanLesson02.class));

        } else if (id == R.id.backIcon) {
            // Opens ActivityMain with a plain intent.
            startActivity(new Intent(EnglishGermanLesson01.this, ActivityMain.class));

        } else if (id == R.id.shareIcon) {
            // A text/plain ACTION_SEND shown through a chooser, so the user picks the app that
            // receives the subject and body.
            Intent sendIntent = new Intent();
            String shareString = getResources().getString(R.string.txt_share_with);
            String shareText = getResources().getString(R.string.txt_share_body);
            String shareSubject = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The body is the share text, then a space, newline and space, then the link, then
            // another space, newline and space: text " \n " link " \n ".
            String shareBody = shareText + " " + "\n" + " " + shareLink + " " + "\n" + " ";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, shareString));
        }
    }

    @Override
    protected void onDestroy() {
        // stop runs only while speaking; shutdown then frees the engine, after which this instance
        // cannot speak again.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // loadNativeBanner sets this in onCreate; the null check keeps destroy from running on an
        // ad that was never created.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();

        // The ad and speech resources are freed before the base class finishes tearing down the
        // activity.
        super.onDestroy();
    }
}
