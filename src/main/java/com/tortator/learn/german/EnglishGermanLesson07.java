/*
 * Presents lesson 7 of the English–German course as a vertical list of fifteen phrase rows;
 * tapping a row reads its German text aloud at a slowed rate. A banner ad and a native banner ad
 * share the screen with a card that opens lesson 8, a back icon and a share icon. onCreate sets
 * everything up in sequence. The native ad appears only once its listener's onAdLoaded hands it to
 * inflateAd. Row taps come back through the adapter to selectedUser, header and footer taps go to
 * onClick, and onDestroy frees the speech engine and both ads.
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
 * Both interfaces are implemented by the activity itself. Row taps from AllLessonsAdapter and taps
 * on the card and the two icons therefore end up in this class.
 */
public class EnglishGermanLesson07 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Holds the lesson rows; setData fills it once, and preAdapter gives the same list object to
     * the adapter. Nothing notifies the adapter afterwards, so the order setData then
     * prepareRecyclerView in onCreate matters.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate and configured later by its init callback. selectedUser and onDestroy
     * both use it.
     */
    TextToSpeech textToSpeech;

    private AdView adView;
    /**
     * Held so onAdLoaded can compare the delivered ad with the current request, and so onDestroy
     * can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * The row inflated from native_banner_ad_layout; inflateAd places it inside nativeAdLayout.
     */
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson07";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById in this class, including those in inflateAd, reads from this layout,
        // so it is set first.
        setContentView(R.layout.activity_latin_lesson);

        //Initialize Meta ads and SDK
        AudienceNetworkAds.initialize(this);

        //Initialize Banner Ad
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // The banner uses a placement id from a string resource and a 50 dp tall size. It is
        // placed in banner_container before loading starts.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        //Initialize Native Ad
        loadNativeBanner();

        // Must be found before setData and prepareRecyclerView, since the latter two set the
        // layout manager and adapter on this field.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Runs before prepareRecyclerView, so all fifteen rows are in the list when the adapter is
        // built.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // One listener serves all three views; onClick separates them by id.
        nextLessonCard.setOnClickListener(EnglishGermanLesson07.this);
        backIcon.setOnClickListener(EnglishGermanLesson07.this);
        shareIcon.setOnClickListener(EnglishGermanLesson07.this);

        // Built on the application context. The init callback fires after this constructor
        // returns, so the German locale and slow rate are missing until it has run.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Every status except ERROR is treated as success. Then German is chosen as the
                // language and the rate becomes 0.5, half of the normal 1.0.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        //set title and number

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // Current lesson labels, for lesson 7.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_7));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_7));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        // The card is labelled with lesson 8's number and title, which matches
        // EnglishGermanLesson08, the activity onClick opens from the card.
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_8));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_8));
    }

    //Load Native Ad
    private void loadNativeBanner() {

        // Create the native banner ad
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // All callbacks here just log, apart from onAdLoaded, which is the only one that leads to
        // inflateAd.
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
                // Ignore ads that are not the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Stops here when the field is null or the delivered ad is not the one this
                    // activity requested, so no stale ad is inflated.
                    return;
                }

                // Inflate Native Ad into Container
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

    //Inflate Ad with Native Ad data
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with nativeAdLayout as parent only for layout params (attachToRoot false), then
        // added by hand. The container is not emptied beforehand, so repeated calls would each
        // append a row.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is created for this ad together with the NativeAdLayout that contains
        // it.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson07.this, nativeBannerAd, nativeAdLayout);
        // Emptying the choices container first means it ends up holding exactly one AdOptionsView,
        // at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, not GONE, is used when there is no call to action, so the hidden button still
        // takes up its space in the row.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Taps register only on the title and the call-to-action button; the social context and
        // sponsored label are left out of the list.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Links the ad to the inflated row and its icon MediaView. A later inflateAd call undoes
        // this with unregisterView before registering again.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Just forwards to the default back handling of AppCompatActivity.
        super.onBackPressed();
    }

    /**
     * Appends fifteen rows in the order they appear on screen. Each row pairs an English and a
     * German string resource with the literal "Description" and the shared play icon. Nothing
     * clears the list, so calling this again would duplicate every row.
     */
    public void setData() {

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_01),
                getResources().getString(R.string.english_german_lesson_7_german_text_01),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_02),
                getResources().getString(R.string.english_german_lesson_7_german_text_02),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_03),
                getResources().getString(R.string.english_german_lesson_7_german_text_03),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_04),
                getResources().getString(R.string.english_german_lesson_7_german_text_04),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_05),
                getResources().getString(R.string.english_german_lesson_7_german_text_05),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_06),
                getResources().getString(R.string.english_german_lesson_7_german_text_06),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_07),
                getResources().getString(R.string.english_german_lesson_7_german_text_07),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_08),
                getResources().getString(R.string.english_german_lesson_7_german_text_08),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_09),
                getResources().getString(R.string.english_german_lesson_7_german_text_09),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_10),
                getResources().getString(R.string.english_german_lesson_7_german_text_10),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_11),
                getResources().getString(R.string.english_german_lesson_7_german_text_11),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_12),
                getResources().getString(R.string.english_german_lesson_7_german_text_12),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_13),
                getResources().getString(R.string.english_german_lesson_7_german_text_13),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_14),
                getResources().getString(R.string.english_german_lesson_7_german_text_14),
                "Description",
                R.drawable.onclick_play_icon)
        );

        //Data
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.english_german_lesson_7_english_text_15),
                getResources().getString(R.string.english_german_lesson_7_german_text_15),
                "Description",
                R.drawable.onclick_play_icon)
        );
    }

    public void prepareRecyclerView() {
        //Layout Manager
        LinearLayoutManager linearLayoutManager;
        // Vertical and not reversed, so the first row added by setData appears at the top.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        //adapter
        preAdapter();
    }

    public void preAdapter() {
        //All Lessons Adapter
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        //speak the text
        String textToSpeak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH cancels any phrase still playing or waiting, so a new tap replaces the old
        // speech. Only the German text is read, and null means no extra parameters.
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Only the three ids wired in onCreate have cases; any other view falls through and
        // nothing happens.
        switch (view.getId()) {

            case R.id.nextLessonCard:
                // The card always opens lesson 8.
                Intent intent = new Intent(this, EnglishGermanLesson08.class);
                startActivity(intent);
                break;
            case R.id.backIcon:
                // Starts a new ActivityMain rather than finishing, so this lesson remains on the
                // back stack under it.
                Intent intent1 = new Intent(this, ActivityMain.class);
                startActivity(intent1);
                break;
            case R.id.shareIcon:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String s = getResources().getString(R.string.txt_share_with);
                String s1 = getResources().getString(R.string.txt_share_body);
                String s2 = getResources().getString(R.string.txt_share_sub);
                String s3 = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // The shared body is the body text, then the link, each followed by " \n ". For
                // body "A" and link "B", this gives "A \n B \n ". s2 becomes the subject, and s
                // titles the chooser.
                String bodyMain = s1 + " \n " + s3 + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, s2);
                sendIntent.putExtra(Intent.EXTRA_TEXT, bodyMain);
                startActivity(Intent.createChooser(sendIntent, s));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only while an utterance is playing. shutdown then always releases the
        // engine, so it cannot be used after this point.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Destroy native ad
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The banner is destroyed after the native ad. super.onDestroy runs last, once the speech
        // engine and both ads have been released.
        adView.destroy();
        super.onDestroy();
    }
}
