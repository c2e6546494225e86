/*
 * Shows one German lesson as a vertical list of fifteen English/German phrase pairs, and speaks a
 * row's German text aloud through the text-to-speech engine when the adapter reports that row.
 * onCreate sets the layout, starts the ad SDK, a banner ad and a native banner request, fills the
 * list, attaches the adapter, wires the three click targets, starts the speech engine and sets the
 * labels for this lesson and the next. The native banner is drawn only after its listener reports
 * a load for the ad object still held in the field. onDestroy releases the speech engine and both
 * ads, which the rest of the activity keeps in fields.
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
 * The activity is both the row callback target for the adapter and the single click listener for
 * the next-lesson card, back icon and share icon, so onClick tells them apart by view id.
 */
public class EnglishGermanLesson22 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    // Meta ads
    private AdView adView;
    private LinearLayout nativeAdView;
    /**
     * Kept in a field so onAdLoaded can check that a callback belongs to the current request and
     * onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;

    // Declared objects
    private final String TAG = EnglishGermanLesson22.class.getSimpleName();
    /**
     * Assigned in onCreate, used by selectedUser and shut down in onDestroy; German and the slower
     * rate are applied only once the engine's init callback reports a status other than ERROR.
     */
    TextToSpeech textToSpeech;

    // Lesson Objects
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and then handed to the adapter as the same list object.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    private NativeAdLayout nativeAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before either ad object is created and loaded
        // below.
        AudienceNetworkAds.initialize(this);

        // Load banner ad
        adView = new AdView(EnglishGermanLesson22.this, String.valueOf(getResources().getString(R.string.meta_banner)), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Load the ad
        adView.loadAd();

        // Load Native ad - Banner ad
        loadNativeBanner();

        // Lesson Data Initialization
        myRecyclerView=findViewById(R.id.myRecyclerView);
        // The rows are added before the adapter is attached, so the first layout pass already has
        // all fifteen entries without any change notification.
        setData();
        prepareRecyclerView();

        // Views Initialization
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // Click Listener
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialization of text to speech engine
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            if(status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.GERMAN);
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        // Setting lesson names
        final TextView lessonNo = findViewById(R.id.lessonNumber);
        // The current lesson shows the lesson 22 strings while the next-lesson card shows lesson
        // 23, which matches the activity the card opens in onClick.
        lessonNo.setText(getResources().getString(R.string.txt_english_lesson_number_22));
        final TextView lessonInfo = findViewById(R.id.lessonTitle);
        lessonInfo.setText(getResources().getString(R.string.txt_english_lesson_title_22));

        final TextView nextLessonNo = findViewById(R.id.nextLessonNumber);
        nextLessonNo.setText(getResources().getString(R.string.txt_english_lesson_number_23));
        final TextView nextLessonInfo = findViewById(R.id.nextLessonTitle);
        nextLessonInfo.setText(getResources().getString(R.string.txt_english_lesson_title_23));

    }

    /**
     * Builds the native banner with the placement id from resources and attaches a listener; only
     * onAdLoaded changes the screen, and the other callbacks just log.
     */
    private void loadNativeBanner() {

        nativeBannerAd = new NativeBannerAd(this, String.valueOf(getResources().getString(R.string.meta_native_banner_ad)));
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
                // Ignore ads other than the current one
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
     * Runs from onAdLoaded and builds the native banner view from the loaded ad's metadata, then
     * registers it with the SDK so impressions and clicks are tracked.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson22.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson22.this, nativeBannerAd, nativeAdLayout);
        // Clearing first leaves exactly one options view in the choices container, placed at index
        // 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button are made clickable; the icon view is passed
        // separately as the ad's media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);

    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default back behavior.
        super.onBackPressed();
    }

    // Lesson data
    public void setData(){

        // Each row pairs an English string with its German string, the literal text "Description"
        // and the play icon; the fifteen entries use resource suffixes 01 through 15, and calling
        // this method again would append duplicates.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_01),getResources().getString(R.string.english_german_lesson_22_german_text_01),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_02),getResources().getString(R.string.english_german_lesson_22_german_text_02),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_03),getResources().getString(R.string.english_german_lesson_22_german_text_03),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_04),getResources().getString(R.string.english_german_lesson_22_german_text_04),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_05),getResources().getString(R.string.english_german_lesson_22_german_text_05),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_06),getResources().getString(R.string.english_german_lesson_22_german_text_06),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_07),getResources().getString(R.string.english_german_lesson_22_german_text_07),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_08),getResources().getString(R.string.english_german_lesson_22_german_text_08),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_09),getResources().getString(R.string.english_german_lesson_22_german_text_09),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_10),getResources().getString(R.string.english_german_lesson_22_german_text_10),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_11),getResources().getString(R.string.english_german_lesson_22_german_text_11),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_12),getResources().getString(R.string.english_german_lesson_22_german_text_12),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_13),getResources().getString(R.string.english_german_lesson_22_german_text_13),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_14),getResources().getString(R.string.english_german_lesson_22_german_text_14),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_22_english_text_15),getResources().getString(R.string.english_german_lesson_22_german_text_15),"Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){

        // Vertical orientation with reverseLayout false, so entry 01 is at the top.
        LinearLayoutManager myLayout= new LinearLayoutManager(EnglishGermanLesson22.this,LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(myLayout);
        preAdapter();

    }

    /**
     * The adapter gets the list, this activity as context and a method reference to selectedUser
     * as its row callback.
     */
    public void preAdapter(){ allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,EnglishGermanLesson22.this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter); }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // getTextForeign returns the German half of the pair, which is the text handed to the
        // German-configured engine.
        String pronounceLatin = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any speech still playing or queued, so tapping a second row cuts off
        // the first instead of queueing after it.
        textToSpeech.speak(pronounceLatin, TextToSpeech.QUEUE_FLUSH, null);

    }

    // Views Click Listener
    @Override
    public void onClick(View click){
        // Ids other than the three cases fall through with no action since there is no default
        // branch.
        switch (click.getId()){
            case R.id.nextLessonCard:
                startActivity(new Intent(EnglishGermanLesson22.this, EnglishGermanLesson23.class));
                break;
            case R.id.backIcon:
                // Starts the lesson list activity as a new screen rather than finishing this one.
                startActivity(new Intent(EnglishGermanLesson22.this, EnglishGermanLessonsP2.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareTitle = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String playStoreLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // The shared text is the body, then the store link from resources, each followed
                // by a spaced newline.
                String shareMessage = shareBody + " \n " + playStoreLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // The chooser lets the user pick the receiving app, titled with the share-with
                // string.
                startActivity(Intent.createChooser(intent, shareTitle));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Checking if text to speech is speaking or not
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Destroy native ad
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
