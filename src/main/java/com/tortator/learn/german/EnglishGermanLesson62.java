/*
 * Shows one German lesson as a vertical list of thirteen English/German phrase pairs read from
 * string resources, and speaks a tapped row's foreign text aloud in German at half speed. onCreate
 * drives everything in order: it sets up the ads SDK and a banner, starts an asynchronous native
 * banner load, fills the phrase list and builds the RecyclerView over it, wires three click
 * targets, creates the speech engine and fills the lesson headers. The native ad reaches the
 * screen only later, when its listener's onAdLoaded calls inflateAd. The speech engine and both
 * ads are held in fields so onDestroy can release them.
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
 * The activity serves both as the adapter's row-tap listener, through selectedUser, and as the
 * click listener for the next-lesson card, back icon and share icon, through onClick.
 */
public class EnglishGermanLesson62 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    private AdView adView;
    /**
     * Kept in a field so the load callback can compare the ad it receives against the current one
     * and onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    RecyclerView myRecyclerView;
    /**
     * Created with the field so setData can append to it; setData only adds, so calling it a
     * second time would append another thirteen rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    TextToSpeech textToSpeech;
    /**
     * Tag for the native ad listener's log calls.
     */
    private final String TAG = "EnglishGermanLesson62";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);
        // Initializes the ads SDK before the banner and native ad objects below are created.
        AudienceNetworkAds.initialize(this);

        // Banner Ad Here
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is attached to its container before loadAd, so a loaded banner already has a
        // place in the layout.
        adContainer.addView(adView);
        adView.loadAd();

        // Native Banner ad impl
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView because preAdapter hands this same list to the
        // adapter, which is then built over all thirteen pairs.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine is created with the application context and reports readiness asynchronously
        // through onInit.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as success; on ERROR the language and
                // rate are never set.
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 0.5 is half the normal rate of 1.0, so phrases are spoken at half
                    // speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumberTV = findViewById(R.id.lessonNumber);
        lessonNumberTV.setText(getResources().getString(R.string.txt_english_lesson_number_62));

        TextView lessonTitleTV = findViewById(R.id.lessonTitle);
        lessonTitleTV.setText(getResources().getString(R.string.txt_english_lesson_title_62));

        TextView nextLessonNumberTV = findViewById(R.id.nextLessonNumber);
        // The footer shows lesson 63, the same lesson the next-lesson card opens in onClick.
        nextLessonNumberTV.setText(getResources().getString(R.string.txt_english_lesson_number_63));

        TextView nextLessonTitleTV = findViewById(R.id.nextLessonTitle);
        nextLessonTitleTV.setText(getResources().getString(R.string.txt_english_lesson_title_63));

    }

    /**
     * Only starts the request; the ad views are built later, from onAdLoaded, once the ad arrives.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Of these callbacks only onAdLoaded changes the screen; the others just log.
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
                // Inflates only if the loaded ad is the one held in the field, so a callback for
                // any other ad object is dropped.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignore ads other than the current one
                    return;
                }
                // Inflate ad container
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

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Builds the native ad row from its layout, fills it with the ad's assets and registers it
     * with the SDK. Every call inflates and adds a fresh row to the container.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // unregister a previous ad
        nativeBannerAd.unregisterView();
        // Container from the activity layout that the inflated ad row is added to.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson62.this);

        // Inflated with attachToRoot false so the layout parameters come from the container, and
        // then added explicitly on the next line.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        TextView sponsoredLabel;

        // fill the ad views
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the choices container before adding at index 0 leaves exactly one options view
        // in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the title and the call to action button for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registers nativeAdView as the ad view and the icon view as its media; only the title and
        // the button are passed as clickable, so other parts of the row don't react to taps.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends thirteen rows in resource order 01 to 13; each pairs an English and a German string
     * with the fixed description text "Description" and the same play icon.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_01),
                getResources().getString(R.string.english_german_lesson_62_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_02),
                getResources().getString(R.string.english_german_lesson_62_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_03),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_04),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_05),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_06),
                getResources().getString(R.string.english_german_lesson_62_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_07),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_08),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_09),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_10),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_11),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_12),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_62_english_text_13),
                ""+ getResources().getString(R.string.english_german_lesson_62_german_text_13), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView(){
        // Vertical, not reversed, so rows appear top to bottom in list order.
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(myLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The adapter receives the shared list, this activity and a method reference to
        // selectedUser as its tap handler.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,  this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String data = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything playing or queued, so tapping a second row cuts off the first
        // phrase instead of waiting behind it.
        textToSpeech.speak(data, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // A view id other than these three matches no case, and the click does nothing.
        switch (v.getId()){
            case R.id.nextLessonCard:
                // No finish call follows, so this lesson stays on the back stack under lesson 63.
                startActivity(new Intent(EnglishGermanLesson62.this, EnglishGermanLesson63.class));
                break;
            case R.id.backIcon:
                // The back icon starts the lesson list activity rather than finishing this one, so
                // this screen also stays on the back stack.
                startActivity(new Intent(EnglishGermanLesson62.this, EnglishGermanLessonsP4.class));
                break;
            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                String shareWithStr = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);

                String shareLink = getResources().getString(R.string.txt_share_link);

                // Plain text lets any app that accepts ACTION_SEND text appear in the chooser.
                shareIntent.setType("text/plain");
                // With a body "B" and a link "L", the shared text is "B \n L \n ", so the link
                // sits on its own line after the body.
                String shareUp = shareBody + " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareUp);
                // The chooser is titled with the txt_share_with string.
                startActivity(Intent.createChooser(shareIntent, shareWithStr));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any phrase still playing so speech does not outlive the screen; the engine is then
        // shut down to release its service, and the null check on the ad below has no counterpart for
        // textToSpeech, which is always set in onCreate.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Destroy native ad when the activity is destroyed
        if (nativeBannerAd != null) {
            // Releases the native ad if one was created.
            nativeBannerAd.destroy();
        }
        // No null check is needed here, since onCreate always assigns adView before anything else
        // can reach onDestroy.
        adView.destroy();
        // The superclass call comes last, after the speech engine and both ads have been released.
        super.onDestroy();
    }
}
