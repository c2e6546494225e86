/*
 * Shows one lesson as a vertical list of twenty English and German phrase pairs, and when the
 * adapter reports a selected row it speaks that row's German text aloud at half speed. onCreate
 * sets the layout, starts a banner ad and a native banner ad request, fills the shared phrase list
 * with setData before prepareRecyclerView hands that list to the adapter, wires the header and
 * footer controls, and starts the speech engine. The native ad's load callback inflates the ad
 * into its container only when the loaded ad is the one this activity requested. onDestroy
 * releases the speech engine and both ads.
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
 * The adapter reports row selections through the UserClickListener callback selectedUser, and the
 * next-lesson card, back icon and share icon all route their taps to the single onClick, which
 * tells them apart by view id.
 */
public class EnglishGermanLesson24 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    TextToSpeech textToSpeech;
    /**
     * Filled only by setData and then passed to the adapter in preAdapter, so setData has to run
     * before prepareRecyclerView for the list to already hold its entries when the adapter gets
     * it.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    //banner ad
    private AdView adView;

    //native banner ad
    private NativeBannerAd nativeBannerAd;
    /**
     * Log tag shared by all of the native ad callbacks below.
     */
    private final String TAG = "EnglishGermanLesson24";
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set first, because every findViewById call below looks up views
        // inside it.
        setContentView(R.layout.activity_latin_lesson);

        //banner ad
        AudienceNetworkAds.initialize(this);
        // The banner takes its placement id from a string resource and uses the 50dp banner
        // height; it is added to banner_container before loadAd, so the ad shows up in place as
        // soon as it loads.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        //native banner ad
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Order matters: the list is filled first and only then attached to a new adapter.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine setup is asynchronous, so the German locale and the speech rate are applied only
        // inside onInit, and only when the status is not ERROR; if setup fails, the engine keeps
        // its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.50 is half the normal speed of 1.0, which slows the phrases down
                    // for learners.
                    textToSpeech.setSpeechRate((float) 0.50);
                }
            }
        });

        // The header shows lesson 24's number and title, and the footer card shows lesson 25's,
        // matching the activity that nextLessonCard opens in onClick.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_24));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_24));
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_25));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_25));
    }

    /**
     * Assigns the nativeBannerAd field before requesting the ad, so that onAdLoaded can compare
     * the ad it receives against this exact instance.
     */
    private void loadNativeBanner(){
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this,getResources().getString(R.string.meta_native_banner_ad));
        // One listener handles every lifecycle event of this request; only onAdLoaded changes the
        // screen, and the others just log.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // On failure the error message is logged and nothing is inflated, so the native ad
            // container stays empty.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());

            }

            // The identity check drops callbacks for any ad other than the one currently held in
            // the field, including any callback that arrives after the field has become null.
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
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Receives the ad that onAdLoaded has already checked, fills the native_banner_ad_layout with
     * the ad's metadata, and then registers the views with the ad so it can track clicks and
     * impressions.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Removes any earlier view registration on this ad before the new views are registered at
        // the end of the method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflate call above passes false for attaching, so the view is added to the container
        // here explicitly; each run adds one more child to nativeAdLayout.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view needs both the ad and the native layout; clearing the choices container
        // first ensures it holds only this one view, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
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
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to clicks; the icon view is passed
        // separately as the ad's media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Only calls the default back behaviour, so pressing back closes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends twenty entries, numbered 01 to 20, each holding an English string, the matching
     * German string, the literal text Description and the play icon; it never clears the list, so
     * a second call would leave each pair in it twice.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_01), getResources().getString(R.string.english_german_lesson_24_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_02), getResources().getString(R.string.english_german_lesson_24_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_03), getResources().getString(R.string.english_german_lesson_24_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_04), getResources().getString(R.string.english_german_lesson_24_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_05), getResources().getString(R.string.english_german_lesson_24_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_06), getResources().getString(R.string.english_german_lesson_24_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_07), getResources().getString(R.string.english_german_lesson_24_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_08), getResources().getString(R.string.english_german_lesson_24_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_09), getResources().getString(R.string.english_german_lesson_24_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_10), getResources().getString(R.string.english_german_lesson_24_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_11), getResources().getString(R.string.english_german_lesson_24_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_12), getResources().getString(R.string.english_german_lesson_24_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_13), getResources().getString(R.string.english_german_lesson_24_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_14), getResources().getString(R.string.english_german_lesson_24_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_15), getResources().getString(R.string.english_german_lesson_24_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_16), getResources().getString(R.string.english_german_lesson_24_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_17), getResources().getString(R.string.english_german_lesson_24_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_18), getResources().getString(R.string.english_german_lesson_24_german_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_19), getResources().getString(R.string.english_german_lesson_24_german_text_19), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_24_english_text_20), getResources().getString(R.string.english_german_lesson_24_german_text_20), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Uses a vertical, non-reversed layout, so the entries appear top to bottom in the order
     * setData added them.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter gets the shared list, this activity as its context, and a reference to
        // selectedUser as its row listener.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {
        // Speaks the model's foreign text; QUEUE_FLUSH drops anything still playing or queued, so
        // after quick taps only the last phrase is heard.
        String speakWords = model.getTextForeign();
        textToSpeech.speak(speakWords, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Views that are not one of these three ids fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // Starts lesson 25 without finishing this activity, so this lesson stays on the
                // back stack beneath it.
                startActivity(new Intent(EnglishGermanLesson24.this, EnglishGermanLesson25.class));
                break;

            case R.id.backIcon:
                // The back icon opens the lesson list activity as a new screen; it does not finish
                // this activity the way the system back button does.
                startActivity(new Intent(EnglishGermanLesson24.this, EnglishGermanLessonsP2.class));
                break;
            case R.id.shareIcon:
                Intent share = new Intent(Intent.ACTION_SEND);
                String share_with_str = getResources().getString(R.string.txt_share_with);
                String share_body_str = getResources().getString(R.string.txt_share_body);
                String share_sub_str = getResources().getString(R.string.txt_share_sub);
                String share_link_str = getResources().getString(R.string.txt_share_link);
                share.setType("text/plain");
                // The share text is the body, then the link, each followed by a space, a newline
                // and a space.
                String shareBody = share_body_str + " \n " + share_link_str + " \n ";
                share.putExtra(Intent.EXTRA_SUBJECT, share_sub_str);
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wrapping the intent in a chooser titled with txt_share_with asks the user which
                // app to send the plain text to.
                startActivity(Intent.createChooser(share, share_with_str));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Any speech still playing is stopped, and then shutdown releases the engine; after this,
        // textToSpeech cannot be used again.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();

        }
        textToSpeech.shutdown();
        // Destroy native ad when the activity is destroyed
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // adView is always created in onCreate, so it is destroyed here without a null check,
        // before the superclass finishes its own teardown.
        adView.destroy();
        super.onDestroy();
    }
}
