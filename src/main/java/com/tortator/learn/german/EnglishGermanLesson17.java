/*
 * Shows lesson 17 of the English-German course as a vertical list of eleven phrase pairs read from
 * string resources, and speaks a row's foreign text aloud in German at half speed when the row is
 * tapped. onCreate sets the layout, starts a banner ad and a native banner ad load, and fills
 * allLessonsModelList through setData. It then hands that list to the adapter in
 * prepareRecyclerView, so the list has to be filled before the adapter is built. The native banner
 * appears only after its listener's onAdLoaded calls inflateAd. onClick handles the back icon,
 * next-lesson card and share icon, and onDestroy shuts down the speech engine and destroys both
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
 * Acts as its own row-tap listener through selectedUser and its own click listener through
 * onClick, so the adapter and the three navigation views all call back into this activity.
 */
public class EnglishGermanLesson17 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created in onCreate, configured only when its init callback reports a status other than
     * ERROR, and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    /**
     * Kept in a field so that onAdLoaded can check that the loaded ad is the current one, and so
     * that onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Banner view created and loaded in onCreate and destroyed in onDestroy.
     */
    private AdView adView;

    RecyclerView myRecyclerView;
    /**
     * Filled by setData and handed to the adapter by preAdapter; rows appear in the order the
     * entries are added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    AllLessonsAdapter allLessonsAdapter ;

    private final String TAG = "EnglishGermanLesson17";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, because every view looked up here comes from
        // this layout.
        setContentView(R.layout.activity_latin_lesson);

        // Initializes the ad SDK before the banner and native ads below are created and loaded.
        AudienceNetworkAds.initialize(this);

//      banner
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is attached to its container before loading, so the view is already in the
        // hierarchy when the ad content arrives.
        adContainer.addView(adView);
        adView.loadAd();

//      native Banner
        loadNativeBanner();



        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must come before prepareRecyclerView because the adapter is built over the list
        // as it stands, and entries added later would need the adapter to be notified.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // Engine setup is asynchronous, so the language and rate are applied inside onInit once
        // the engine reports back.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR, including SUCCESS, leads to the engine being
                // configured.
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the normal 1.0 speed, which gives slower pronunciation
                    // for learners.
                    textToSpeech.setSpeechRate((float) 0.5);
                }
            }
        });

        ((TextView)findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_17));
        ((TextView)findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_17));
        ((TextView)findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_18));
        ((TextView)findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_18));

    }

    // Native Banner Ad
    private void loadNativeBanner() {
        //    loading
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded leads to anything being shown, by calling inflateAd; the other callbacks
        // just log.
        NativeAdListener nativeAdListener = new NativeAdListener() {

            // Display does not wait for this callback, because inflateAd is started from
            // onAdLoaded.
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // After a failed load nothing is inflated into the native container, and the rest of
            // the screen works as before.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // This identity check ignores callbacks for any ad object other than the one held
                // in the field, and it also returns early when the field is null.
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

        //      loading
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Builds the native banner view from the loaded ad's metadata and registers it for clicks; it
     * is reached only from onAdLoaded, after the identity check.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Releases any earlier view registration before the ad is registered again with the newly
        // inflated view below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The view was inflated without being attached so that it gets the container's layout
        // parameters, and it is added to the container here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Clearing the container first keeps a single options view in it, and index 0 places that
        // view first among its children.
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
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are made clickable; the social context and
        // sponsored label are left out of the list.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default behaviour, which finishes this activity.
        super.onBackPressed();

    }


    /**
     * Adds the eleven phrase pairs of lesson 17, each with an English string, a German string, the
     * fixed text "Description" and the play icon. The list is never cleared, so a second call
     * would append the same pairs again.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_01),
                getResources().getString(R.string.english_german_lesson_17_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_02),
                getResources().getString(R.string.english_german_lesson_17_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_03),
                getResources().getString(R.string.english_german_lesson_17_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_04),
                getResources().getString(R.string.english_german_lesson_17_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_05),
                getResources().getString(R.string.english_german_lesson_17_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_06),
                getResources().getString(R.string.english_german_lesson_17_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_07),
                getResources().getString(R.string.english_german_lesson_17_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_08),
                getResources().getString(R.string.english_german_lesson_17_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_09),
                getResources().getString(R.string.english_german_lesson_17_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_10),
                getResources().getString(R.string.english_german_lesson_17_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_17_english_text_11),
                getResources().getString(R.string.english_german_lesson_17_german_text_11),
                "Description",
                R.drawable.onclick_play_icon));


    }


    public void prepareRecyclerView(){

        // Vertical and not reversed, so the first entry added in setData sits at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter(){
        // The method reference hands selectedUser to the adapter as its tap callback, and the
        // field's own list object is passed in.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }


    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // The tapped row's foreign text is spoken with the German locale and rate set in onInit.
        String str = allLessonsModel.getTextForeign();
        // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, so a new tap drops whatever is still being
        // spoken or queued; the null third argument passes no extra parameters.
        textToSpeech.speak(str, 0,null );
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // A click from any view without a matching case falls through and does nothing.
        switch (v.getId()){

            case R.id.backIcon :
                // Starts the lesson list as a new activity instead of finishing this one, so this
                // lesson stays on the back stack.
                intent = new Intent(this, EnglishGermanLessonsP2.class);
                startActivity(intent);
                break;

            case R.id.nextLessonCard :
                // Opens lesson 18, which matches the next-lesson number and title set in onCreate.
                intent = new Intent(this, EnglishGermanLesson18.class);
                startActivity(intent);
                break;

            case R.id.shareIcon :

                // A plain-text send intent is offered through a chooser titled with
                // txt_share_with.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareText = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // The link is appended after the body on its own line; for body B and link L the
                // shared text becomes "B \n L \n ".
                shareBody += " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the app picker each time instead of using a remembered
                // default app.
                startActivity(Intent.createChooser(shareIntent, shareText));

                break;


        }

    }


    @Override
    protected void onDestroy() {
        // The speech engine is stopped if it is speaking, then shut down so it no longer stays
        // bound to the application context.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The native banner ad is released here; the banner AdView created in onCreate is
        // destroyed below.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        adView.destroy();
        // The superclass call comes last, after the speech engine and both ads have been released.
        super.onDestroy();
    }

}
