/*
 * Shows lesson 87 as a vertical list of eleven English/German phrase pairs read from string
 * resources, speaking a tapped row's foreign text through a German text-to-speech engine at half
 * speed. onCreate runs the setup in order: ads SDK init, banner attach and load, native banner
 * request, list filling, adapter binding, click wiring for the header controls, speech engine
 * creation and header text. The native banner view is built only from the load callback and only
 * for the ad held in the field. onDestroy stops speech, shuts the engine down and destroys the
 * ads.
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
 * One instance serves as the adapter's row callback through selectedUser and as the click listener
 * for the next-lesson card, back icon and share icon.
 */
public class EnglishGermanLesson87 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{
    RecyclerView myRecyclerView;
    /**
     * Populated once by setData before the adapter exists; the adapter shares this list object, so
     * row order is insertion order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created late in onCreate; the German locale and rate are applied only when the init callback
     * reports a non-error status.
     */
    TextToSpeech textToSpeech;
    private com.facebook.ads.AdView adView;
    /**
     * The current request's ad; onAdLoaded ignores any other ad object, and onDestroy destroys
     * this one when non-null.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Replaced on each inflateAd call with the newly inflated native banner row.
     */
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson87";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Initialisation precedes creating or loading any ad below.
        AudienceNetworkAds.initialize(this);
        // Placement id from a string resource, fixed 50-high banner size.
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        // Returns before the ad arrives; the native UI is built later inside onAdLoaded.
        loadNativeBanner();

        // Needed before prepareRecyclerView, which sets the layout manager and adapter on this
        // field.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled first so the adapter is created over complete data.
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
                // Any status other than ERROR counts as ready; 0.5 halves the normal speech rate.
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

        // Header text is lesson 87, and the next-lesson card shows lesson 88, the screen onClick
        // opens from that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_87));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_87));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_88));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_88));
    }
    /**
     * Builds a new native banner for the resource placement id and loads it with a listener whose
     * onAdLoaded draws the ad and whose other callbacks only log.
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
                    // Stale or unrelated ads, or a null field, stop here without touching the
                    // layout.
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
     * Inflates native_banner_ad_layout into the native banner container, copies the ad's text into
     * it and registers click targets. The parameter hides the field of the same name; onAdLoaded
     * passes that field.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // attachToRoot was false, so the row is added explicitly; every call appends another child
        // to the container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clears the choices container so it holds exactly one options view, placed at index 0.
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
        // A missing call to action hides the button with INVISIBLE, which still reserves its space
        // in the row.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Title and call-to-action button are the click targets; the icon is passed on its own as
        // the media view.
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
     * Appends eleven rows, resource suffixes 01 to 11, each holding an English string, a German
     * string, the literal "Description" and the play icon. Nothing clears the list, so calling
     * this again would duplicate every row.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_01),
                getResources().getString(R.string.english_german_lesson_87_german_text_01),
                "Description",
                R.drawable.onclick_play_icon

        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_02),
                getResources().getString(R.string.english_german_lesson_87_german_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_03),
                getResources().getString(R.string.english_german_lesson_87_german_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_04),
                getResources().getString(R.string.english_german_lesson_87_german_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_05),
                getResources().getString(R.string.english_german_lesson_87_german_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_06),
                getResources().getString(R.string.english_german_lesson_87_german_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_07),
                getResources().getString(R.string.english_german_lesson_87_german_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_08),
                getResources().getString(R.string.english_german_lesson_87_german_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_09),
                getResources().getString(R.string.english_german_lesson_87_german_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_10),
                getResources().getString(R.string.english_german_lesson_87_german_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_87_english_text_11),
                getResources().getString(R.string.english_german_lesson_87_german_text_11),
                "Description",
                R.drawable.onclick_play_icon
        ));


    }
    public void prepareRecyclerView(){
        // Vertical, non-reversed layout puts row 01 first; set before the adapter is attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }
    public void preAdapter(){
        // Hands the adapter the list, this activity and selectedUser as the row click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, EnglishGermanLesson87.this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLesson) {
        String textEnglish = allLesson.getTextForeign();
        // QUEUE_FLUSH interrupts whatever is playing so only the newest tapped phrase is spoken;
        // no extra parameters are passed.
        textToSpeech.speak(textEnglish, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by view id; unmatched ids do nothing.
        switch (v.getId()){

            case R.id.nextLessonCard:
                // Launches lesson 88 over this screen, leaving this activity on the back stack.
                Intent nextLesson = new Intent(EnglishGermanLesson87.this, EnglishGermanLesson88.class);
                startActivity(nextLesson);
                break;

            case R.id.backIcon:
                // Launches the lessons list screen as a new activity instead of finishing this
                // one.
                startActivity(new Intent(EnglishGermanLesson87.this, EnglishGermanLessonsP5.class));
                break;

            case R.id.shareIcon:
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String shareString=getResources().getString(R.string.txt_share_with);
                String messageString=getResources().getString(R.string.txt_share_body);
                String messageSub=getResources().getString(R.string.txt_share_sub);
                String messageLink=getResources().getString(R.string.txt_share_link);
                myIntent.setType("text/plain");
                // Body is message and link separated and ended by space-padded newlines; the
                // subject and chooser title come from the share strings.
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
        // The native ad is destroyed when non-null, then the banner, and super.onDestroy is called
        // last.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        super.onDestroy();
    }
}
