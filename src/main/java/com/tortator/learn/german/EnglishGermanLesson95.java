/*
 * Shows one vocabulary lesson as a vertical list of seventeen English and German phrase pairs, and
 * speaks a row's foreign text aloud when the adapter reports a tap on it. onCreate builds
 * everything in a fixed order: it starts the ad SDK, attaches and loads a banner, and requests a
 * native banner that is inflated into its own container only once it arrives. It then fills the
 * phrase list from string resources before handing it to the adapter, wires the three header
 * controls to onClick, and starts text-to-speech. The speech engine and both ads are held in
 * fields because they outlive onCreate, and onDestroy releases them together. onClick moves on to
 * the next lesson, goes to the lesson index, or opens a share chooser.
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
 * The activity is its own listener for both adapter row taps and header view clicks, so after
 * setup selectedUser and onClick are its only entry points.
 */
public class EnglishGermanLesson95 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created in onCreate, but German and the slower rate are applied only inside the asynchronous
     * init callback, and only when init succeeds.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData and passed to the adapter as this same list object, so rows appear in
     * insertion order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Looked up in inflateAd rather than onCreate, so it stays null until a native ad has loaded.
     */
    private NativeAdLayout nativeAdLayout;

    private AdView banner_adView;
    /**
     * Kept as a field so onAdLoaded can compare the delivered ad against it and onDestroy can
     * release it.
     */
    private NativeBannerAd native_banner_Ad;
    /**
     * Root of the inflated native ad layout, replaced by each inflateAd call.
     */
    private LinearLayout nativeAdViewBanner;
    private final String TAG = "EnglishGermanLesson95";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below must exist in this layout, or findViewById returns null
        // and the later calls on that view fail.
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialised before any ad object below is created or asked to load.
        AudienceNetworkAds.initialize(this);

        // banner ad
        banner_adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(banner_adView);

        // Request an ad
        banner_adView.loadAd();

        // native banner ads
        loadNativeBanner();

        // The RecyclerView must be found before prepareRecyclerView uses it, and setData runs
        // first so the adapter is built over a full list.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        // Buttons & their action
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity's onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // text to speech library to pronounce German words.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            // The int argument is the engine's init status.
            @Override
            public void onInit(int i) {
                // Any status other than ERROR is treated as success; a rate of 0.5f is half the
                // normal speed, so German phrases are spoken slowly.
                if (i != TextToSpeech.ERROR) {
                    // Locale.GERMAN names the language only, with no country, so the engine picks
                    // its default German voice.
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // Getting all Text Views reference
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // Set lesson texts from resources
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_95));
        // The header shows lesson 95's labels and the card shows lesson 96's, matching the
        // EnglishGermanLesson96 target that onClick opens for the card.
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_95));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_96));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_96));

    }

    /**
     * Creates the native banner from a placement id in resources, builds a listener for its
     * callbacks and starts the request; display happens later and asynchronously in onAdLoaded.
     */
    private void loadNativeBanner() {
        // Native banner ad
        native_banner_Ad = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded changes the UI; the other callbacks just log.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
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
                // Skips the callback when the field is null or holds a different ad object than
                // the one delivered, so only the ad currently held in the field gets inflated.
                if (native_banner_Ad == null || native_banner_Ad != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(native_banner_Ad);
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
        native_banner_Ad.loadAd(native_banner_Ad.buildLoadAdConfig().withAdListener(nativeAdListener).build());


    }

    /**
     * Inflates the native banner layout into its container, fills it from the ad's metadata and
     * registers the views the SDK tracks for clicks; called only from onAdLoaded with the current
     * ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Any earlier view registration for this ad has already been cleared by unregisterView
        // above, before new views are registered at the end.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdViewBanner = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdViewBanner);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdViewBanner.findViewById(R.id.ad_choices_container);
        // The options view is bound to this ad and its layout; the container is emptied first so
        // it holds only this one view, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdViewBanner.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdViewBanner.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdViewBanner.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdViewBanner.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdViewBanner.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the title and social text do not
        // shift when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the MediaView is passed
        // as the icon view for the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                nativeAdViewBanner,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Stops any speech in progress, then shuts the engine down to free it. The native ad is
     * destroyed only if it was created, while the banner is created unconditionally in onCreate
     * and needs no check. The superclass call comes last, after the fields are released.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (native_banner_Ad != null) {
            native_banner_Ad.destroy();
        }
        banner_adView.destroy();
        super.onDestroy();
    }

    /**
     * Keeps the default back behaviour, which finishes this activity; the back icon in onClick
     * instead starts the index activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends seventeen rows, each pairing english_text_NN with german_text_NN for the same NN,
     * from 01 to 17, with the same "Description" text and play icon. The list is never cleared, so
     * a second call would add the seventeen rows again after the first set.
     */
    public void setData(){
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_01),
                        getResources().getString(R.string.english_german_lesson_95_german_text_01),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_02),
                        getResources().getString(R.string.english_german_lesson_95_german_text_02),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_03),
                        getResources().getString(R.string.english_german_lesson_95_german_text_03),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_04),
                        getResources().getString(R.string.english_german_lesson_95_german_text_04),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_05),
                        getResources().getString(R.string.english_german_lesson_95_german_text_05),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );

        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_06),
                        getResources().getString(R.string.english_german_lesson_95_german_text_06),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_07),
                        getResources().getString(R.string.english_german_lesson_95_german_text_07),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_08),
                        getResources().getString(R.string.english_german_lesson_95_german_text_08),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_09),
                        getResources().getString(R.string.english_german_lesson_95_german_text_09),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_10),
                        getResources().getString(R.string.english_german_lesson_95_german_text_10),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_11),
                        getResources().getString(R.string.english_german_lesson_95_german_text_11),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_12),
                        getResources().getString(R.string.english_german_lesson_95_german_text_12),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_13),
                        getResources().getString(R.string.english_german_lesson_95_german_text_13),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_14),
                        getResources().getString(R.string.english_german_lesson_95_german_text_14),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_15),
                        getResources().getString(R.string.english_german_lesson_95_german_text_15),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_16),
                        getResources().getString(R.string.english_german_lesson_95_german_text_16),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
        allLessonsModelList.add(
                new AllLessonsModel(
                        getResources().getString(R.string.english_german_lesson_95_english_text_17),
                        getResources().getString(R.string.english_german_lesson_95_german_text_17),
                        "Description",
                        R.drawable.onclick_play_icon
                )
        );
    }

    public void prepareRecyclerView(){
        // Vertical and not reversed, so row 01 sits at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        myRecyclerView.setLayoutManager(linearLayoutManager);
        // The layout manager is set before the adapter, and preAdapter relies on myRecyclerView
        // already being assigned.
        preAdapter();
    }

    public void preAdapter(){
        // Passes the list, this activity as context, and a reference to its own selectedUser as
        // the row-tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Reads the foreign text of the tapped row; with no length check, an empty string is
        // passed to the engine as is.
        String word = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything still queued or playing, so tapping several rows quickly
        // plays only the latest one.
        textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids other than these three fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // Starts the next lesson without calling finish, so this lesson stays on the back
                // stack beneath it.
                startActivity(new Intent(this, EnglishGermanLesson96.class));
                break;
            case R.id.backIcon:
                // Also starts a new activity rather than finishing this one, unlike the system
                // back button.
                startActivity(new Intent(this, EnglishGermanLessonsP5.class));
                break;
            case R.id.shareIcon:
                // Share App
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                String title = getResources().getString(R.string.txt_share_with);
                String body = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String shareMessage = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // For example, a body "B" and link "L" become "B \n L \n ": the body, then the
                // link, each followed by a newline with a space on either side.
                shareMessage = body + " \n " + shareMessage + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // The chooser uses the txt_share_with string as its title, so the user picks the
                // app that receives the text/plain intent.
                startActivity(Intent.createChooser(sendIntent, title));

                break;
        }
    }
}
