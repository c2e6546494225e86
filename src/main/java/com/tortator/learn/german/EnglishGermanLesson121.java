/*
 * Shows one English–German lesson screen. Twelve phrase pairs are loaded from string resources
 * into a vertical RecyclerView, and tapping a row speaks that entry's getTextForeign text through
 * TextToSpeech, set to German at half speed. onCreate sets up a banner ad and a native banner ad,
 * fills the list, builds the adapter, wires the next, back and share controls to onClick, and
 * fills the lesson labels. The native ad is drawn by inflateAd only after the listener's
 * onAdLoaded confirms the loaded ad is the current one. onDestroy releases speech and both ads.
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
 * Implements both listener interfaces, so row taps from the adapter and taps on the header and
 * footer controls all arrive in this activity.
 */
public class EnglishGermanLesson121 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate, used by selectedUser and released in onDestroy, so it must exist for
     * the whole life of the activity.
     */
    TextToSpeech textToSpeech;
    /**
     * Filled by setData before preAdapter passes this same list object to the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    private AdView adView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = EnglishGermanLesson121.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Runs before either ad object is created, so the SDK is set up before any load request.
        AudienceNetworkAds.initialize(this);

        //Start Banner Ad Code
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // findViewById returns null if banner_container is missing from activity_latin_lesson, and
        // the addView below would then throw.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        //End Banner Ad Code

        //Start Native Banner Ad Code
        loadNativeBanner();
        //End Native Banner Ad Code

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must come before prepareRecyclerView, because the adapter is built from the list
        // as it stands at that moment.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard;
        ImageView backIcon, shareIcon;
        // The next-lesson card is labelled as lesson 1, and onClick opens EnglishGermanLesson01,
        // so the series wraps back to the start after this lesson.
        nextLessonCard = findViewById(R.id.nextLessonCard);
        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialisation is asynchronous, so language and rate are set only in onInit, not right
        // after the constructor.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready; the result of setLanguage is not
                // checked, so German may be missing on the device. A rate of 0.5f is half the
                // normal speed.
                if(i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        ((TextView) findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_121));
        ((TextView) findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_121));
        ((TextView) findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_1));
        ((TextView) findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_1));
    }

    //Start Native Banner Ad Code
    private void loadNativeBanner() {

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded acts on the ad; the other callbacks just log.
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
                // Native banner ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Drops the callback when the field has been cleared or points to a different ad,
                // so only the current request is drawn.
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
     * The parameter hides the field of the same name; both refer to the ad passed from onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Each call inflates a new native_banner_ad_layout and appends it to this container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson121.this);

        // Add the Ad view into the ad container.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // Built from the container layout, so the ad-options control belongs to the same ad view.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson121.this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps exactly one options view at index 0.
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
        // INVISIBLE, not GONE, keeps the button's space, so the row layout stays the same when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button start ad clicks; the icon is passed
        // separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);

    }
    //End Native Banner Ad Code

    @Override
    public void onBackPressed() {
        // Only calls the default behaviour, which closes this screen.
        super.onBackPressed();
    }

    /**
     * Adds twelve entries, each with an English and a German resource string, the literal
     * "Description" and the play icon drawable. Adding or removing a phrase means adding or
     * removing one line and its two string resources.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_01), getResources().getString(R.string.english_german_lesson_121_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_02), getResources().getString(R.string.english_german_lesson_121_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_03), getResources().getString(R.string.english_german_lesson_121_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_04), getResources().getString(R.string.english_german_lesson_121_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_05), getResources().getString(R.string.english_german_lesson_121_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_06), getResources().getString(R.string.english_german_lesson_121_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_07), getResources().getString(R.string.english_german_lesson_121_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_08), getResources().getString(R.string.english_german_lesson_121_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_09), getResources().getString(R.string.english_german_lesson_121_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_10), getResources().getString(R.string.english_german_lesson_121_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_11), getResources().getString(R.string.english_german_lesson_121_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_121_english_text_12), getResources().getString(R.string.english_german_lesson_121_german_text_12), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){
        // Vertical and not reversed, so rows appear in the order setData added them, from 01 to
        // 12.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference hands selectedUser to the adapter as its row-tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson121.this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String stringToSpeak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing, so after quick taps on rows A and B only B
        // is heard in full.
        textToSpeech.speak(stringToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                startActivity(new Intent(EnglishGermanLesson121.this, EnglishGermanLesson01.class));
                break;
            case R.id.backIcon:
                // Opens the lesson list as a new activity instead of finishing this one, so this
                // lesson stays on the back stack.
                startActivity(new Intent(EnglishGermanLesson121.this, EnglishGermanLessonsP6.class));
                break;
            case R.id.shareIcon:
                Intent share = new Intent(Intent.ACTION_SEND);
                String shareString = getResources().getString(R.string.txt_share_with);
                String shareTitle = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareStringLink = getResources().getString(R.string.txt_share_link);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                // For a body "B" and a link "L", this gives "B \n L \n ", with the link on its own
                // line.
                String linkResponse = shareTitle + " " + "\n" + " " + shareStringLink + " " + "\n" + " ";
                // EXTRA_TEXT is a static constant read through the instance; it is the same value
                // as Intent.EXTRA_TEXT.
                share.putExtra(share.EXTRA_TEXT, linkResponse);
                // The chooser lets the user pick a target app, with the txt_share_with string as
                // its title.
                startActivity(Intent.createChooser(share, shareString));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any phrase in progress before shutdown releases the engine.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Both ad fields are checked for null before they are destroyed.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after all resources are released.
        super.onDestroy();
    }
}
