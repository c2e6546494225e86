/*
 * Shows lesson 86 as a vertical list of thirteen English/German phrase pairs taken from string
 * resources, and speaks a tapped row's foreign text aloud through a text-to-speech engine set to
 * German at half speed. onCreate wires everything in a fixed order: it initialises the ads SDK,
 * attaches and loads a banner, requests a native banner, fills the list, binds the adapter, hooks
 * the three header controls to onClick, creates the speech engine and writes the lesson headers.
 * The native banner is drawn only when its load callback reports the ad still held in the field.
 * onDestroy stops the speech engine and destroys both ads before handing off to the superclass.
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
 * One instance is both the adapter's row callback (selectedUser) and the click listener for the
 * next-lesson card, back icon and share icon, so all of this screen's taps end in this class.
 */
public class EnglishGermanLesson86 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData before the adapter is built, and the same list object is handed to
     * the adapter, so rows appear in the order they are added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate after the list is bound; German and the slower rate are set only once
     * init reports success, so they are not in place before that callback runs.
     */
    TextToSpeech textToSpeech;
    private com.facebook.ads.AdView adView;
    /**
     * Holds the ad from the current request; onAdLoaded draws only an ad identical to this field,
     * and onDestroy destroys it when non-null.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Reassigned on every inflateAd call to the freshly inflated native banner row.
     */
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialised before any ad object is created or loaded below.
        AudienceNetworkAds.initialize(this);
        // The placement id comes from a string resource and the size is the fixed 50-high banner.
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        // The request is asynchronous; the native view is built later from onAdLoaded, not here.
        loadNativeBanner();

        // Looked up before prepareRecyclerView, which uses this field directly to set the layout
        // manager and adapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView so the adapter is created over an already
        // filled list.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR is treated as ready; the locale becomes German and
                // 0.5 plays speech at half the normal rate.
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows this lesson's number and title, and the next-lesson card shows lesson
        // 87's, matching the screen the nextLessonCard branch of onClick opens.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_86));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_86));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_87));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_87));
    }
    /**
     * Creates a new native banner for the resource placement id and requests it with a listener;
     * of its callbacks only onAdLoaded changes the UI, the rest only log.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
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
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // A null field or a different ad object means the callback does not belong to
                    // the current request, so nothing is inflated.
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
     * Fills the native banner container from native_banner_ad_layout using the ad's metadata and
     * registers the views for clicks. The parameter shadows the field of the same name; onAdLoaded
     * passes the field itself.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The layout is inflated with attachToRoot false and then added here, so each call adds
        // one more child to the container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Earlier children of the choices container are removed first, so it holds only this
        // options view at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = nativeAdView.findViewById(R.id.native_icon_view);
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

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the icon view
        // goes separately as the media view argument.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back handling.
        super.onBackPressed();
    }

    /**
     * Appends thirteen rows, resource suffixes 01 to 13, each pairing an English and a German
     * string with the literal "Description" and the play icon drawable. The list is never cleared,
     * so a second call would append the same thirteen rows again.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_01),
                getResources().getString(R.string.english_german_lesson_86_german_text_01),
                "Description",
                R.drawable.onclick_play_icon

        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_02),
                getResources().getString(R.string.english_german_lesson_86_german_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_03),
                getResources().getString(R.string.english_german_lesson_86_german_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_04),
                getResources().getString(R.string.english_german_lesson_86_german_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_05),
                getResources().getString(R.string.english_german_lesson_86_german_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_06),
                getResources().getString(R.string.english_german_lesson_86_german_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_07),
                getResources().getString(R.string.english_german_lesson_86_german_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_08),
                getResources().getString(R.string.english_german_lesson_86_german_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_09),
                getResources().getString(R.string.english_german_lesson_86_german_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_10),
                getResources().getString(R.string.english_german_lesson_86_german_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_11),
                getResources().getString(R.string.english_german_lesson_86_german_text_11),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_12),
                getResources().getString(R.string.english_german_lesson_86_german_text_12),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_86_english_text_13),
                getResources().getString(R.string.english_german_lesson_86_german_text_13),
                "Description",
                R.drawable.onclick_play_icon
        ));

    }
    public void prepareRecyclerView(){
        // Vertical and not reversed, so row 01 is at the top; the manager is set before preAdapter
        // attaches the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }
    public void preAdapter(){
        // The adapter receives the list, this activity and selectedUser as its click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, EnglishGermanLesson86.this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLesson) {
        String textEnglish = allLesson.getTextForeign();
        // QUEUE_FLUSH cuts off any phrase still playing so the most recent tap is heard at once;
        // the null bundle leaves the request parameters at the engine defaults.
        textToSpeech.speak(textEnglish, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no case falls through and does nothing.
        switch (v.getId()){

            case R.id.nextLessonCard:
                // Opens lesson 87 on top of this screen without finishing it.
                Intent nextLesson = new Intent(EnglishGermanLesson86.this, EnglishGermanLesson87.class);
                startActivity(nextLesson);
                break;

            case R.id.backIcon:
                // Opens the lessons list screen as a new activity rather than finishing this one.
                startActivity(new Intent(EnglishGermanLesson86.this, EnglishGermanLessonsP5.class));
                break;

            case R.id.shareIcon:
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String shareString=getResources().getString(R.string.txt_share_with);
                String messageString=getResources().getString(R.string.txt_share_body);
                String messageSub=getResources().getString(R.string.txt_share_sub);
                String messageLink=getResources().getString(R.string.txt_share_link);
                myIntent.setType("text/plain");
                // The body is the share message then the link, each followed by a space-padded
                // newline, for example "msg \n link \n "; the chooser title is the share-with
                // string.
                String body = messageString+" \n "+messageLink+" \n ";
                String share = messageSub;
                myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, share);
                myIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                startActivity(myIntent.createChooser(myIntent,shareString));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //stop Tss state
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Each ad is destroyed only when non-null, and super.onDestroy runs after all of this
        // cleanup.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
