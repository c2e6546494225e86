/*
 * Shows one English–German lesson screen. It lists fourteen phrase pairs read from string
 * resources, and tapping a row speaks its German text aloud. onCreate sets the layout, starts a
 * banner ad and a native banner ad loading, fills the list before attaching the adapter, wires
 * three controls to onClick, and starts a text-to-speech engine that finishes setting up
 * asynchronously. The native ad is only inflated from its load callback, once loading succeeds.
 * onDestroy releases the speech engine and both ads.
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
 * Implements two listener roles: UserClickListener receives row taps from the adapter through
 * selectedUser, and View.OnClickListener handles the next-lesson card, back icon and share icon
 * through onClick.
 */
public class EnglishGermanLesson58 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Initialized at declaration so it is non-null before onCreate. setData appends to it and the
     * adapter is built over it, so calling setData a second time would append duplicate rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned in onCreate. German and the slower rate are applied only after the asynchronous
     * init callback reports no error. It is shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    //======================NativeAdsBanner=======================//
    private NativeBannerAd nativeBannerAd;
    /**
     * Assigned only in inflateAd, so it stays null until a native ad has loaded successfully.
     */
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;
    private final String TAG = EnglishGermanLesson58.class.getSimpleName();
    /**
     * Kept as a field so onDestroy can destroy the banner it created.
     */
    private AdView adView;

    public EnglishGermanLesson58() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on its id existing in this layout.
        setContentView(R.layout.activity_latin_lesson);

        //=================FacebookMetaBanner================//
        AudienceNetworkAds.initialize(this);
        // The banner's placement id comes from a string resource, and its height is fixed at the
        // 50dp banner size.
        adView = new AdView(this, getResources().getString(R.string.meta_banner),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is placed in its container before loading starts, so it needs no further
        // attachment when the load completes.
        adContainer.addView(adView);
        adView.loadAd();

        //===============NativeAdsBanner=================//
        loadNativeBanner();


        // The recycler view must be found before prepareRecyclerView, which sets its layout
        // manager and adapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before the adapter is created, so all fourteen rows are already
        // present when the adapter first binds.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine initializes asynchronously, and onInit runs later with the result.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as success. The rate 0.50f is half the
                // normal speaking speed of 1.0.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.50f);
                }
            }
        });

        // The header shows lesson 58's number and title. The card below shows lesson 59's, which
        // matches the activity that nextLessonCard opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_58));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_58));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_59));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_59));

    }


    //==================NativeAdsPostMethods===================//
    private void loadNativeBanner() {

        // Create the native banner ad.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Set the listeners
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

            // This is the only path to inflateAd. The guard drops callbacks for any ad object
            // other than the one currently held in the nativeBannerAd field, as well as callbacks
            // that arrive when that field is null.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad this listener was registered for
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


        // load a new ad with listeners
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }


    /**
     * Unregisters any earlier view binding, inflates the native banner layout, fills its text from
     * the ad's metadata, and registers the view for interaction. The layout is inflated with
     * attachToRoot false and then added explicitly to the native_banner_ad_container.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Add the inflated view to the layout
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is built from this ad and its layout. The container is cleared first
        // and the view inserted at index 0, so exactly one options view sits in it after each
        // call.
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
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable. The icon view
        // is passed separately as the ad's media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    //==============end=================//

    @Override
    public void onBackPressed() {
        // Keeps the default back behavior, which finishes this activity. The on-screen back icon
        // instead starts the lessons list as a new activity.
        super.onBackPressed();
    }

    /**
     * Adds fourteen rows in resource order, numbered 01 to 14. Each row holds the English text,
     * the German text, the literal string "Description" and the play icon drawable.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_01), getResources().getString(R.string.english_german_lesson_58_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_02), getResources().getString(R.string.english_german_lesson_58_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_03), getResources().getString(R.string.english_german_lesson_58_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_04), getResources().getString(R.string.english_german_lesson_58_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_05), getResources().getString(R.string.english_german_lesson_58_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_06), getResources().getString(R.string.english_german_lesson_58_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_07), getResources().getString(R.string.english_german_lesson_58_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_08), getResources().getString(R.string.english_german_lesson_58_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_09), getResources().getString(R.string.english_german_lesson_58_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_10), getResources().getString(R.string.english_german_lesson_58_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_11), getResources().getString(R.string.english_german_lesson_58_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_12), getResources().getString(R.string.english_german_lesson_58_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_13), getResources().getString(R.string.english_german_lesson_58_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_58_english_text_14), getResources().getString(R.string.english_german_lesson_58_german_text_14), "Description", R.drawable.onclick_play_icon));

    }


    public void prepareRecyclerView() {
        // Uses a vertical, non-reversed layout, so row 01 appears at the top.
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(myLayoutManager);
        preAdapter();
    }


    public void preAdapter() {
        // The adapter receives the list and this activity, and selectedUser is also passed as its
        // click listener through a method reference.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, (AllLessonsAdapter.UserClickListener) EnglishGermanLesson58.this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    @Override
    public void selectedUser(AllLessonsModel users) {
        // Speaks the tapped row's foreign-language (German) text. QUEUE_FLUSH drops any utterance
        // still playing, so during rapid taps only the most recent row is heard.
        String textToSpeakNative = users.getTextForeign();
        textToSpeech.speak(textToSpeakNative, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Views other than the three wired in onCreate fall
        // to the default case and do nothing.
        switch (v.getId()) {

            case R.id.nextLessonCard:

                // Opens lesson 59 on top of this activity, which stays on the back stack.
                Intent nextLessonAdsP3 = new Intent(EnglishGermanLesson58.this, EnglishGermanLesson59.class);
                startActivity(nextLessonAdsP3);
                break;

            case R.id.backIcon:
                // Starts the lessons list activity as a new screen rather than finishing this one,
                // so this lesson remains beneath it.
                Intent backLessonActivity = new Intent(EnglishGermanLesson58.this, EnglishGermanLessonsP3.class);
                startActivity(backLessonActivity);
                break;

            case R.id.shareIcon:

                Intent share = new Intent(Intent.ACTION_SEND);
                String sharewith = getResources().getString(R.string.txt_share_with);
                String sharebody = getResources().getString(R.string.txt_share_body);
                String sharesub = getResources().getString(R.string.txt_share_sub);
                String linkofAppinPlayStore = getResources().getString(R.string.txt_share_link);
                share.setType("text/plain");
                String shareMessage = "";
                // Overwrites the empty initial value. For body B and link L, the message is "B \n
                // L \n ", with spaces around each newline.
                shareMessage = sharebody + " " + "\n" + " " + linkofAppinPlayStore + " " + "\n" + " ";
                share.putExtra(Intent.EXTRA_SUBJECT, sharesub);
                share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // Wraps the send intent in a chooser titled with the txt_share_with string, so the
                // user picks the app to share through.
                startActivity(Intent.createChooser(share, sharewith));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any speech in progress, then shuts the engine down to release it before the
        // activity goes away.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The null checks guard both ad fields before destroy is called. Both ads are released
        // before super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
