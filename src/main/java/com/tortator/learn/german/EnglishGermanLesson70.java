/*
 * Shows lesson 70 as a scrolling list of thirteen English and German phrase pairs, and speaks a
 * row's foreign text aloud when that row is tapped. onCreate sets the layout, starts the ad SDK
 * and a 50 dp banner, and requests a native banner ad. It then fills the list from string
 * resources, attaches it to the RecyclerView, wires the next, back and share controls, and creates
 * the speech engine. The native banner view is built only once the listener reports that the ad
 * held in the field has loaded. onDestroy stops and shuts down speech and destroys both ads.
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
 * Serves as its own row-click listener for the adapter and as the click listener for the next,
 * back and share views, so selectedUser and onClick both run on this activity.
 */
public class EnglishGermanLesson70 extends AppCompatActivity  implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData during onCreate; the order of the rows here is the order they appear
     * in the list.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned near the end of onCreate; selectedUser and onDestroy dereference it, so both rely
     * on onCreate having reached that point.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created and loaded in onCreate and destroyed in onDestroy without a null check.
     */
    private AdView adView;

    public EnglishGermanLesson70() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ad SDK is initialized before any ad object in this activity is created or loaded.
        AudienceNetworkAds.initialize(this);

        // The placement id comes from a string resource and the banner is fixed at 50 dp high; it
        // is added to the banner container before loading so it already has a parent when it
        // fills.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Loading is asynchronous; the native banner appears later, only when onAdLoaded fires for
        // this ad.
        loadNativeBanner();
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView, so the thirteen rows are already in the list
        // that preAdapter hands to the adapter.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon  = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine binds asynchronously; no language or rate is set until onInit reports a
        // status. The application context is passed rather than the activity.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready; on ERROR the engine keeps its
                // default language and rate.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5 is half of the normal rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle  = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle  = findViewById(R.id.nextLessonTitle);
        // The header shows lesson 70 while the next-lesson card shows lesson 71's number and
        // title, matching the activity that onClick opens for that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_70));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_70));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_71));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_71));

    }

    /**
     * Set in loadNativeBanner; onAdLoaded compares the reported ad against it, and onDestroy
     * destroys it when it is not null.
     */
    private NativeBannerAd nativeBannerAd;

    private NativeAdLayout nativeAdLayout;

    private LinearLayout nativeAdView;


    /**
     * Tag used by every log line the native ad listener writes.
     */
    private final String TAG = "EnglishGermanLesson70";


    /**
     * Creates the native banner with the placement id from resources, attaches a listener and
     * requests the ad; the view itself is built by inflateAd, called only from onAdLoaded.
     */
    private void loadNativeBanner() {

        // Use the Native Banner Ad API to load ads
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Apart from onAdLoaded, every callback only logs, so a load error leaves the native
        // banner container without an ad view.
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
                // Inflates only when the loaded ad is the very instance held in the field; a
                // callback for any other ad object, or after the field has become null, is
                // ignored.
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
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Builds the native banner view: inflates the layout, adds it to the container, fills it from
     * the ad's metadata and registers it for clicks. The parameter shadows the field, but
     * onAdLoaded passes the field itself, so both name the same ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson70.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The layout was inflated with attachToRoot false, so it takes layout params from the
        // container without being attached, and is attached here explicitly; each call appends
        // another child to the container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is bound to this ad and its layout; clearing the choices container
        // first leaves exactly one child there, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson70.this, nativeBannerAd, nativeAdLayout);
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action, so the other views do not shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole ad view is registered together with the icon MediaView, but only the title and
        // the call-to-action button are listed as clickable; the earlier unregisterView clears any
        // previous registration of this ad.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Keeps the default behaviour of returning to the screen below this one in the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds thirteen rows from English and German string resources numbered 01 to 13, each with
     * the literal description "Description" and the same play icon. Calling it a second time would
     * append another copy of all thirteen rows.
     */
    public void setData() {

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_01),
            getResources().getString(R.string.english_german_lesson_70_german_text_01),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_02),
            getResources().getString(R.string.english_german_lesson_70_german_text_02),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_03),
            getResources().getString(R.string.english_german_lesson_70_german_text_03),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_04),
            getResources().getString(R.string.english_german_lesson_70_german_text_04),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_05),
            getResources().getString(R.string.english_german_lesson_70_german_text_05),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_06),
            getResources().getString(R.string.english_german_lesson_70_german_text_06),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_07),
            getResources().getString(R.string.english_german_lesson_70_german_text_07),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_08),
            getResources().getString(R.string.english_german_lesson_70_german_text_08),"Description",R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_09),
            getResources().getString(R.string.english_german_lesson_70_german_text_09),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_10),
            getResources().getString(R.string.english_german_lesson_70_german_text_10),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_11),
            getResources().getString(R.string.english_german_lesson_70_german_text_11),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_12),
            getResources().getString(R.string.english_german_lesson_70_german_text_12),"Description",R.drawable.onclick_play_icon));
    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_70_english_text_13),
            getResources().getString(R.string.english_german_lesson_70_german_text_13),"Description",R.drawable.onclick_play_icon));
    }

    /**
     * Lays the rows out top to bottom (vertical, not reversed) and then attaches the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes the list, this activity and a method reference to selectedUser as the row-click
        // listener; the cast fixes the reference's type as UserClickListener.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, (AllLessonsAdapter.UserClickListener) this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel targetLanguage) {
        String textForeign = targetLanguage.getTextForeign();
        // QUEUE_FLUSH drops any phrase that is still playing or queued, so after rapid taps only
        // the latest row is heard; the null argument passes no extra speech parameters.
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id other than the three cases falls through
        // with no action.
        switch(view.getId()){
            case R.id.nextLessonCard:
                // Starts lesson 71 as a new activity without finishing this one, so pressing back
                // returns here.
                startActivity(new Intent(EnglishGermanLesson70.this, EnglishGermanLesson71.class));
                break;
            case R.id.backIcon:
                // The back icon opens the lesson list screen as a new activity rather than
                // finishing this one.
                startActivity(new Intent(EnglishGermanLesson70.this, EnglishGermanLessonsP4.class));
                break;
            case R.id.shareIcon:
                Intent sendIntent = new Intent();
                String sendWith = getResources().getString(R.string.txt_share_with);
                String exampleText = getResources().getString(R.string.txt_share_body);
                String exampleSub = getResources().getString(R.string.txt_share_sub);
                String playStoreLink = getResources().getString(R.string.txt_share_link);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is the body string, the link string from resources and a
                // trailing break, with each newline padded by spaces.
                String mainText = exampleText + " \n "+ playStoreLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, exampleSub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mainText);
                // Wrapping the intent in a chooser shows the app picker under the share-with title
                // on every share.
                startActivity(Intent.createChooser(sendIntent, sendWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops speech on destroy and shuts the engine down.
        if(textToSpeech.isSpeaking()){
            // Stops speech in progress before shutdown; after shutdown the engine cannot be used
            // again.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Null only if loadNativeBanner never ran; destroy is called whether or not the ad loaded.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // The superclass runs last, after the speech engine and both ads have been released.
        super.onDestroy();
    }

}
