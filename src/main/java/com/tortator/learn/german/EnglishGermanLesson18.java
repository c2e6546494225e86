/*
 * Shows lesson 18 of the English-German course as a vertical list of thirteen phrase pairs taken
 * from string resources, and reads a row's foreign text aloud in German at half speed when the row
 * is tapped. onCreate sets the shared lesson layout, starts a banner ad and a native banner ad
 * load, fills allLessonsModelList through setData, and then builds the RecyclerView adapter over
 * that list. The native banner is inflated only when its listener's onAdLoaded fires for the ad
 * held in nativeBannerAd. onClick sends the user back to the lesson list, on to lesson 19 or to a
 * share chooser, and onDestroy stops and shuts down speech and destroys both ads.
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
 * Implements both listener interfaces itself, so adapter row taps arrive at selectedUser and
 * clicks on the three navigation views arrive at onClick.
 */
public class EnglishGermanLesson18 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Assigned in onCreate; its language and rate are set only from the init callback, and it is
     * shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    /**
     * Held in a field so that onAdLoaded can compare it with the ad that reported in, and so that
     * onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Set in onCreate, where it is added to banner_container and loaded, and destroyed in
     * onDestroy.
     */
    private AdView adView;

    RecyclerView myRecyclerView;
    /**
     * setData appends to this list, and preAdapter passes the same list object to the adapter, so
     * the row order follows the insertion order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    AllLessonsAdapter allLessonsAdapter ;

    /**
     * Tag used for every log call in the native ad listener.
     */
    private final String TAG = "EnglishGermanLesson18";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout provides every view id looked up below, so it must be set before any
        // findViewById call.
        setContentView(R.layout.activity_latin_lesson);

        // The ad SDK is initialized before either ad below is built.
        AudienceNetworkAds.initialize(this);

//      banner
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is put into its container before loadAd, so the view is already on screen
        // when content arrives.
        adContainer.addView(adView);
        adView.loadAd();

//      native Banner
        loadNativeBanner();



        // Looked up before setData and prepareRecyclerView, since prepareRecyclerView sets a
        // layout manager and adapter on this field.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        setData();
        // The adapter is built after setData, so it sees all thirteen entries without needing a
        // change notification.
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // One onClick handles all three views and picks the action by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // The init callback runs after the engine finishes starting, which is when language and
        // rate can be set.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Only the ERROR status skips configuration; every other status sets the language
                // and rate.
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5 halves the default rate of 1.0 so phrases are spoken more slowly.
                    textToSpeech.setSpeechRate((float) 0.5);
                }
            }
        });

        ((TextView)findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_18));
        ((TextView)findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_18));
        ((TextView)findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_19));
        ((TextView)findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_19));

    }

    // Native Banner Ad
    private void loadNativeBanner() {
        //    loading
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // inflateAd is called only from onAdLoaded, and the other four callbacks just write to the
        // log.
        NativeAdListener nativeAdListener = new NativeAdListener() {

            // Logged only; showing the ad does not depend on this callback.
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // On failure the native container stays without an inflated view, and no further load
            // is attempted here.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Returns early unless the reporting ad is the very object held in nativeBannerAd,
                // and also when that field is null.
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
     * Builds the native banner view from the loaded ad's fields and registers it for clicks; it is
     * called only from onAdLoaded once the identity check has passed.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Drops any earlier registration of this ad before the new view is registered at the end
        // of the method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The view is inflated with attachToRoot false so it takes the container's layout
        // parameters, and then it is added here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is tied to this ad and to the outer ad layout.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Any previous child is removed first, so the container holds exactly one options view,
        // placed at index 0.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad reports no call to action,
        // where GONE would collapse it.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button are registered as clickable; the other text
        // views are not in the list.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Passes straight to the default behaviour, which finishes the activity.
        super.onBackPressed();

    }


    /**
     * Appends the thirteen phrase pairs of lesson 18, each with an English string, a German
     * string, the literal "Description" and the play icon. Nothing clears the list first, so
     * calling it again would duplicate every row.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_01),
                getResources().getString(R.string.english_german_lesson_18_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_02),
                getResources().getString(R.string.english_german_lesson_18_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_03),
                getResources().getString(R.string.english_german_lesson_18_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_04),
                getResources().getString(R.string.english_german_lesson_18_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_05),
                getResources().getString(R.string.english_german_lesson_18_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_06),
                getResources().getString(R.string.english_german_lesson_18_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_07),
                getResources().getString(R.string.english_german_lesson_18_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_08),
                getResources().getString(R.string.english_german_lesson_18_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_09),
                getResources().getString(R.string.english_german_lesson_18_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_10),
                getResources().getString(R.string.english_german_lesson_18_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_11),
                getResources().getString(R.string.english_german_lesson_18_german_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_12),
                getResources().getString(R.string.english_german_lesson_18_german_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(

                getResources().getString(R.string.english_german_lesson_18_english_text_13),
                getResources().getString(R.string.english_german_lesson_18_german_text_13),
                "Description",
                R.drawable.onclick_play_icon));


    }


    public void prepareRecyclerView(){

        // A vertical, non-reversed layout puts the first entry from setData at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        // The layout manager is set before the adapter is attached in preAdapter.
        preAdapter();

    }

    public void preAdapter(){
        // this::selectedUser is handed to the adapter as the tap callback, together with the list
        // that setData filled.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }


    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // The tapped row's foreign text is spoken with the German locale and the 0.5 rate applied
        // in onInit.
        String str = allLessonsModel.getTextForeign();
        // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, so each tap interrupts any phrase still being
        // spoken; null means no extra engine parameters.
        textToSpeech.speak(str, 0,null );
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // Ids without a matching case are ignored.
        switch (v.getId()){

            case R.id.backIcon :
                // The lesson list is started as a new activity while this lesson stays on the back
                // stack.
                intent = new Intent(this, EnglishGermanLessonsP2.class);
                startActivity(intent);
                break;

            case R.id.nextLessonCard :
                // Opens lesson 19, the lesson named on the next-lesson card in onCreate.
                intent = new Intent(this, EnglishGermanLesson19.class);
                startActivity(intent);
                break;

            case R.id.shareIcon :

                // The share text is sent as text/plain with a subject and body, through a chooser
                // titled with txt_share_with.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareText = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // Places the link on its own line after the body; for body B and link L the result
                // is "B \n L \n ".
                shareBody += " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wrapping the intent in createChooser makes the system show the app picker on
                // every share.
                startActivity(Intent.createChooser(shareIntent, shareText));

                break;


        }

    }


    @Override
    protected void onDestroy() {
        // Speech is stopped if active, and the engine is shut down here.
        if (textToSpeech.isSpeaking()) {
            // stop is called only while speech is in progress; shutdown below runs either way.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The banner AdView from onCreate and the native banner ad are destroyed here.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        // The superclass is called only after speech and both ads have been released.
        super.onDestroy();
    }

}
