/*
 * Shows lesson 25 of an English–German course as a vertical list of 19 phrase pairs. Tapping a row
 * reads its German text aloud through TextToSpeech. The screen also loads a Meta banner ad and a
 * native banner ad, and offers next-lesson, back and share actions. onCreate builds the list data
 * before the adapter, starts the speech engine, and wires the click targets. onDestroy releases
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
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the row-tap callback for AllLessonsAdapter, through selectedUser, and as the single
 * click handler for the next-lesson card and the back and share icons.
 */
public class EnglishGermanLesson25 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Created in onCreate, used by selectedUser, and shut down in onDestroy, so it lives exactly
     * as long as the activity.
     */
    TextToSpeech textToSpeech;

    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled only by setData and handed by reference to the adapter, so these are the rows the
     * list displays.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    // Native Ad
    private static final String TAG = EnglishGermanLesson25.class.getSimpleName();

    // Declare native
    private NativeBannerAd nativeBannerAd;
    /**
     * Assigned only in inflateAd, so this field and nativeAdView stay null until a native ad has
     * loaded.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    // Meta Audience Network
    private com.facebook.ads.AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id looked up below: banner_container, myRecyclerView,
        // native_banner_ad_container, the lesson TextViews, and the three clickable views.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialised before any ad object is created or loaded, which
        // is why this comes before both the banner and the native banner requests.
        AudienceNetworkAds.initialize(this);
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();



        // Find Native
        loadNativeBanner();




        // Find ReciclerView !!!
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData fills the list before prepareRecyclerView creates the adapter. The first layout
        // therefore shows all 19 rows without any change notification. If the order were swapped,
        // rows added after the adapter was attached would not be announced to it.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);


        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // Engine start-up is asynchronous. Language and speech rate are applied only once onInit
        // reports back, so a row tapped before that speaks with the engine defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // -1 is TextToSpeech.ERROR. On any other status the engine is switched to German
                // and to a rate of 0.5, which is half the normal speed.
                if(status!=-1){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate((float) 0.5);
                }
            }
        });


        ((TextView) findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_25));
        ((TextView) findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_25));
        ((TextView) findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_26));
        ((TextView) findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_26));

    }


    /**
     * Creates the native banner ad object, attaches a listener, and starts the request. Only
     * onAdLoaded affects the screen; the other callbacks just write to the log.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd =
                new NativeBannerAd(
                        this,
                        getResources().getString(R.string.meta_native_banner_ad));
        // Every callback runs after the request completes, so none of them can assume the layout
        // state of the moment loadAd was called.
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
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Drops a load callback for any ad object other than the one currently held in
                    // the field. For example, if this method ran again and replaced
                    // nativeBannerAd, a late callback from the older request would not be
                    // inflated.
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
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());


    }


    /**
     * Inflates native_banner_ad_layout into the container and fills it from the loaded ad's
     * fields. It then hands the views to the SDK, which tracks clicks and impressions.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Set up the Native layout
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson25.this);
        // attachToRoot is false so that inflate returns the inflated LinearLayout itself rather
        // than its parent. The layout is then added explicitly on the next line.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView =
                new AdOptionsView(EnglishGermanLesson25.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first leaves exactly one AdOptionsView in it, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create the nativeAdBase view.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space reserved, so the banner layout does
        // not shift when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view receives the ad image. Only the title and the call-to-action button are
        // registered as click targets; the social-context and sponsored labels are not.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }


    /**
     * Only delegates to the superclass, so the result is the default behaviour of closing this
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //----------------------------//
    //         All Lessons        //
    //----------------------------//

    public void setData() {
        // Appends 19 rows, pairing english_text_NN with german_text_NN for NN from 01 to 19. Every
        // row gets the literal "Description" and the play icon. The list is never cleared first,
        // so each call adds a further 19 entries.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_01), getResources().getString(R.string.english_german_lesson_25_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_02), getResources().getString(R.string.english_german_lesson_25_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_03), getResources().getString(R.string.english_german_lesson_25_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_04), getResources().getString(R.string.english_german_lesson_25_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_05), getResources().getString(R.string.english_german_lesson_25_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_06), getResources().getString(R.string.english_german_lesson_25_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_07), getResources().getString(R.string.english_german_lesson_25_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_08), getResources().getString(R.string.english_german_lesson_25_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_09), getResources().getString(R.string.english_german_lesson_25_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_10), getResources().getString(R.string.english_german_lesson_25_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_11), getResources().getString(R.string.english_german_lesson_25_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_12), getResources().getString(R.string.english_german_lesson_25_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_13), getResources().getString(R.string.english_german_lesson_25_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_14), getResources().getString(R.string.english_german_lesson_25_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_15), getResources().getString(R.string.english_german_lesson_25_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_16), getResources().getString(R.string.english_german_lesson_25_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_17), getResources().getString(R.string.english_german_lesson_25_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_18), getResources().getString(R.string.english_german_lesson_25_german_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_25_english_text_19), getResources().getString(R.string.english_german_lesson_25_german_text_19), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Must run after myRecyclerView has been looked up and after setData, because the adapter it
     * creates takes the current list.
     */
    public void prepareRecyclerView() {
        // A vertical orientation with reverseLayout false shows the rows top to bottom in the
        // order setData added them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference to selectedUser is what routes row taps to speech.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Reads the model's foreign-language text and speaks it.
        String others = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH cuts off any utterance still playing, so tapping rows quickly plays only the
        // latest one instead of queueing them all.
        textToSpeech.speak(others, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Any id other than the three registered in
        // onCreate falls to the default branch and does nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Opens lesson 26, which matches the next-lesson number and title set in onCreate.
                startActivity(new Intent(EnglishGermanLesson25.this, EnglishGermanLesson26.class));
                break;
            case R.id.backIcon:
                // Starts the lesson-list screen as a new activity rather than finishing this one.
                startActivity(new Intent(EnglishGermanLesson25.this, EnglishGermanLessonsP2.class));
                break;
            case R.id.shareIcon:
                // Builds a plain-text ACTION_SEND intent. The subject is share_sub, and the body
                // is shareBody followed by share_link, each followed by " \n ". The intent is
                // shown in a chooser titled shareWith, so the user picks the target app.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String share_sub = getResources().getString(R.string.txt_share_sub);
                String share_link = getResources().getString(R.string.txt_share_link);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, share_sub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + " \n " + share_link + " \n ");
                startActivity(Intent.createChooser(sharingIntent, shareWith));
                break;
            default:
                break;
        }
    }


    /**
     * Stops any speech still in progress and shuts the engine down to release it. It then destroys
     * the native banner ad, if one was created, and the banner view. Both are released before the
     * superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        // TTS
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        adView.destroy();
        super.onDestroy();
    }
}
