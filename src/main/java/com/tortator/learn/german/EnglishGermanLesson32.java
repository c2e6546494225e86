/*
 * Presents lesson 32 of the English–German course as a list of phrase pairs, reads the German side
 * of a tapped row aloud, and shows a banner ad and a native banner ad. In onCreate, the layout is
 * set, both ad requests are started, the ten rows are built by setData and bound to the
 * RecyclerView, the header controls are wired to onClick, and the speech engine is started. The
 * native ad's view is created only when its listener's onAdLoaded fires and passes the held ad to
 * inflateAd. onDestroy stops and shuts down speech and destroys both ads.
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
 * Implements the adapter's UserClickListener so tapped rows arrive in selectedUser, and
 * View.OnClickListener so the back, next and share controls arrive in onClick.
 */
public class EnglishGermanLesson32 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Rows appear in the order setData adds them.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    
    /**
     * Created in onCreate, used by selectedUser and released in onDestroy; German and the slower
     * rate are set only when init does not report ERROR.
     */
    TextToSpeech textToSpeech;
    private AdView adView;
    private final String TAG = "EnglishGermanLesson32";
    /**
     * Compared against the Ad passed to onAdLoaded and destroyed in onDestroy.
     */
    private com.facebook.ads.NativeBannerAd nativeBannerAd;
    /**
     * Null until inflateAd runs, as is nativeAdView.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes first because every findViewById below looks in this layout.
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialized before the banner and native ad objects are made.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Loads asynchronously into a view that is already attached to banner_container.
        adView.loadAd();

        // Starts the native request; drawing waits for onAdLoaded.
        loadNativeBanner();
        
        myRecyclerView = findViewById(R.id.myRecyclerView);
        
        // Fills the list before prepareRecyclerView passes it to the adapter.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine init is asynchronous; before onInit runs, speech would use the engine's default
        // language and rate.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // Half the normal speaking speed is used (1.0f is normal).
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // This screen's header shows lesson 32, and the next-lesson card shows lesson 33, matching
        // the activity opened from nextLessonCard in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_32));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_32));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_33));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_33));
    }

    // Native Banner Ad
    private void loadNativeBanner() {
        // Stored before the listener exists, so onAdLoaded can test the returned Ad against it by
        // reference.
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
                // Only show the ad that is currently held
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Skips drawing for an ad that is no longer the one held in the field.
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
     * Draws the held native ad. It inflates the ad layout into native_banner_ad_container, adds
     * the ad-options view, copies the ad's texts into the layout and registers the view so the
     * title and button respond to taps.
     */
    private void inflateAd(com.facebook.ads.NativeBannerAd nativeBannerAd) {

        // Clears any earlier view registration before the new views are bound at the end of this
        // method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflate call doesn't attach (attachToRoot false), so this addView is what puts the
        // ad on screen.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // removeAllViews keeps a single options view, which is inserted at position 0.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // Hidden with INVISIBLE, so the button's space is kept even when the ad offers no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Title and call-to-action button become clickable; the icon view fills the ad's media
        // slot.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends ten rows of English text, German text, the literal "Description" and the play icon;
     * repeated calls would duplicate them, since nothing clears the list.
     */
    public void setData() {
        
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_01), getResources().getString(R.string.english_german_lesson_32_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_02), getResources().getString(R.string.english_german_lesson_32_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_03), getResources().getString(R.string.english_german_lesson_32_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_04), getResources().getString(R.string.english_german_lesson_32_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_05), getResources().getString(R.string.english_german_lesson_32_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_06), getResources().getString(R.string.english_german_lesson_32_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_07), getResources().getString(R.string.english_german_lesson_32_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_08), getResources().getString(R.string.english_german_lesson_32_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_09), getResources().getString(R.string.english_german_lesson_32_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_32_english_text_10), getResources().getString(R.string.english_german_lesson_32_german_text_10), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Top-to-bottom layout with row 01 first.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter gets the list, the activity and a reference to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(com.tortator.learn.german.AllLessonsModel allLessonsModel) {
        String text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH cuts off any phrase still playing or queued, so only the newest tap is
        // heard.
        textToSpeech.speak(text,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View v) {

        // Only the three listed ids act; any other view id is ignored.
        switch (v.getId()){

            case R.id.backIcon:
                // Starts the lesson list screen without finishing this one.
                Intent viewLessonIntent = new Intent(EnglishGermanLesson32.this, EnglishGermanLessonsP2.class);
                startActivity(viewLessonIntent);
                break;

            case R.id.nextLessonCard:
                // Opens lesson 33, the lesson named on the card.
                Intent nextLessonIntent = new Intent(EnglishGermanLesson32.this, EnglishGermanLesson33.class);
                startActivity(nextLessonIntent);
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareMessage = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // A body "B" and link "L" produce "B \n L \n ".
                shareBody = shareBody +" \n "+shareLink+" \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick which app receives the plain-text share.
                startActivity(Intent.createChooser(shareIntent, shareMessage));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Halts current speech, then shuts the engine down.
        if(textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeBannerAd != null) {
            // Releases the native ad; the banner adView is destroyed below.
            nativeBannerAd.destroy();
        }
        // The banner is destroyed after the native ad, and super.onDestroy is called last.
        adView.destroy();
        super.onDestroy();
    }
}
