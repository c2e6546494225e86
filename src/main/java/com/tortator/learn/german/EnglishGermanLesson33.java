/*
 * Shows one lesson screen of English–German phrase pairs in a vertical list, and speaks the
 * foreign text aloud when an item is tapped. onCreate builds everything in order: Audience Network
 * setup and a 50dp banner, a native banner request, the list data and adapter, click handlers, a
 * TextToSpeech engine set to German at half speed, then the header texts for lessons 33 and 34.
 * The native banner arrives asynchronously, and its listener lays the ad out only if the loaded ad
 * is the one held in the field. onDestroy stops and shuts down speech and destroys both ads.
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
 * Adapter taps reach selectedUser through UserClickListener, and the back icon, share icon and
 * next-lesson card all share the single onClick below.
 */
public class EnglishGermanLesson33 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private NativeBannerAd nativeBannerAd;
    private AdView adView;
    /**
     * Computed from the runtime class when the instance is built, and used as the log tag in the
     * native ad callbacks.
     */
    private final String TAG = EnglishGermanLesson33.this.getClass().getSimpleName();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData in onCreate before the adapter is created; the adapter is handed this
     * same list reference.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate; language and rate are applied only when the engine reports
     * initialization in onInit.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, since those look up views in this layout.
        setContentView(R.layout.activity_latin_lesson);
        ///////////////////// Meta Audience Network SDK Initialization Start ///////////////////////////////
        AudienceNetworkAds.initialize(this);
        ///////////////////// Meta Audience Network SDK Initialization Finish ///////////////////////////////
        ///////////////////// Meta Audience Banner Ads Start /////////////////////////////////
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // The banner view is added to its container before loadAd, so the ad has a place to render
        // when it arrives.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        ///////////////////// Meta Audience Banner Ads Finish /////////////////////////////////
        ///////////////////// Meta Audience Native Banner Ads Start /////////////////////////////////
        loadNativeBanner();
        ///////////////////// Meta Audience Native Banner Ads Finish /////////////////////////////////
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list is filled before prepareRecyclerView attaches the adapter, so the first layout
        // pass already sees all fifteen items.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        ///////////////////////////// Text To Speech Start /////////////////////////////////////////////////
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR gets the German locale and a rate of 0.5, half the
                // normal speaking speed; on ERROR nothing is configured.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });
        ///////////////////////////// Text To Speech Finish //////////////////////////////////////////////
        TextView lessonNumberText = findViewById(R.id.lessonNumber);
        TextView lessonTitleText = findViewById(R.id.lessonTitle);
        TextView nextLessonNumberText = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitleText = findViewById(R.id.nextLessonTitle);
        // The header shows lesson 33 and the next-lesson card shows lesson 34, matching the
        // activity that the nextLessonCard case in onClick opens.
        lessonNumberText.setText(getResources().getString(R.string.txt_english_lesson_number_33));
        lessonTitleText.setText(getResources().getString(R.string.txt_english_lesson_title_33));
        nextLessonNumberText.setText(getResources().getString(R.string.txt_english_lesson_number_34));
        nextLessonTitleText.setText(getResources().getString(R.string.txt_english_lesson_title_34));
    }

    /**
     * Creates the ad with the placement id from resources and attaches the listener through the
     * load config; loadAd returns at once and results come back only through the callbacks.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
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
                // Ignores the callback if the field was cleared or a different ad object loaded,
                // so only the ad this activity holds is inflated.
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

    /**
     * Clears any earlier view registration on the ad, then inflates the ad layout without
     * attaching it (the false argument) and adds it to the container explicitly.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson33.this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The container is emptied before the options view goes in at index 0, so only one
        // AdChoices view is ever shown inside it.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson33.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the title and social text do not
        // shift when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button respond to clicks; the icon is passed
        // separately as the media view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Ties the inflated layout to the ad so the SDK can track clicks and impressions, which
        // then raise onAdClicked and onLoggingImpression.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Only delegates, so system back finishes this activity, whereas the back icon in onClick
     * starts the lessons list as a new activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends fifteen pairs in the order 01 to 15, each with English text, German text, the
     * literal "Description" and the play icon; the list is not cleared first, so a second call
     * would append duplicates.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_01),
                getResources().getString(R.string.english_german_lesson_33_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_02),
                getResources().getString(R.string.english_german_lesson_33_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_03),
                getResources().getString(R.string.english_german_lesson_33_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_04),
                getResources().getString(R.string.english_german_lesson_33_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_05),
                getResources().getString(R.string.english_german_lesson_33_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_06),
                getResources().getString(R.string.english_german_lesson_33_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_07),
                getResources().getString(R.string.english_german_lesson_33_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_08),
                getResources().getString(R.string.english_german_lesson_33_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_09),
                getResources().getString(R.string.english_german_lesson_33_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_10),
                getResources().getString(R.string.english_german_lesson_33_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_11),
                getResources().getString(R.string.english_german_lesson_33_german_text_11),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_12),
                getResources().getString(R.string.english_german_lesson_33_german_text_12),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_13),
                getResources().getString(R.string.english_german_lesson_33_german_text_13),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_14),
                getResources().getString(R.string.english_german_lesson_33_german_text_14),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_33_english_text_15),
                getResources().getString(R.string.english_german_lesson_33_german_text_15),
                "Description",
                R.drawable.onclick_play_icon));
    }

    /**
     * A vertical, non-reversed layout is set before the adapter, so items run top to bottom in
     * setData order.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The third argument is a method reference to selectedUser, so a tap in the adapter ends
        // up speaking that item's text.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The model's foreign text is what gets spoken; QUEUE_FLUSH drops anything still playing
        // or queued, so tapping another item cuts off the previous phrase.
        String spokenText = allLessonsModel.getTextForeign();
        textToSpeech.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id not listed falls to default and does
        // nothing.
        switch (view.getId()){
            case R.id.backIcon:{
                // Opens the lessons list as a new activity without finishing this one, so this
                // screen stays on the back stack.
                Intent intent = new Intent(EnglishGermanLesson33.this, EnglishGermanLessonsP2.class);
                startActivity(intent);
                break;
            }
            case R.id.nextLessonCard:{
                // Moves forward to lesson 34, again leaving this activity on the back stack.
                Intent intent = new Intent(EnglishGermanLesson33.this, EnglishGermanLesson34.class);
                startActivity(intent);
                break;
            }
            case R.id.shareIcon:{
                // ACTION_SEND with a text/plain type lets any app that accepts plain text receive
                // the subject and body.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String share_with = getResources().getString(R.string.txt_share_with);
                String share_body = getResources().getString(R.string.txt_share_body);
                String share_sub = getResources().getString(R.string.txt_share_sub);
                String share_link = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // With a body "B" and link "L", the result is "B \n L \n ": the link goes on its
                // own line and each newline is padded with spaces.
                share_body = share_body + " " + "\n" + " " + share_link + " " + "\n" + " ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, share_sub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, share_body);
                // Wrapping in a chooser titled with the share_with string makes the app picker
                // appear on each share instead of reusing a default app.
                startActivity(Intent.createChooser(shareIntent, share_with));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping here cuts off speech that would otherwise keep playing after the screen closes.
        // The engine is then shut down to release its service binding.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The native ad is created in loadNativeBanner during onCreate, but it is still
        // null-checked before destroy; the banner adView is destroyed unconditionally, and
        // super.onDestroy runs last.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        super.onDestroy();
    }
}
