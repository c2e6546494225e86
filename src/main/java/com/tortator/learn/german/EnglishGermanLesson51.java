/*
 * Shows one German lesson screen: a vertical list of thirteen English and German phrase pairs.
 * Tapping a row speaks that row's foreign text aloud through the device text-to-speech engine, in
 * German at half speed. onCreate runs a fixed sequence: it starts a banner ad and a native banner
 * ad, fills allLessonsModelList from numbered string resources, and builds the RecyclerView
 * adapter with a callback to selectedUser. It then routes the next, back and share controls to
 * onClick and labels the screen as lesson 51 with a link to lesson 52. onDestroy stops speech,
 * shuts the engine down and destroys both ads.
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
 * Serves both as the adapter's tap listener and as the single click listener for the three
 * navigation and share views, so onClick branches on the clicked view's id.
 */
public class EnglishGermanLesson51 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Starts empty and is filled by setData before preAdapter passes it to the adapter; list order
     * is display order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned once in onCreate. The init callback reads this field back, and selectedUser and
     * onDestroy depend on it.
     */
    TextToSpeech textToSpeech;
    //Add meta audience of banner ad
    private AdView adView;

    //Add meta audience network native banner ad
    private final String TAG = "EnglishGermanLesson51";
    /**
     * Kept so onAdLoaded can compare incoming callbacks against it and onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Assigned only when inflateAd runs, which happens after a successful native ad load.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the findViewById calls below, since they all look up views in this
        // content layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        //Banner ad start
        AudienceNetworkAds.initialize(this);
        // The placement id is read from a string resource, and the banner height is fixed by
        // BANNER_HEIGHT_50; the SDK is initialised on the line above, before any ad object exists.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // The view is placed in banner_container before loading begins.
        adView.loadAd();
        //Banner ad finish

        //Native banner ad start
        loadNativeBanner();
        //Native banner ad finish

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData appends thirteen items built from english and german string pairs numbered 01 to
        // 13, each with the literal "Description" and the play icon drawable. It runs before
        // prepareRecyclerView so the adapter starts with every item; a new phrase needs both
        // strings plus another add call, placed where the row should appear.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView back = findViewById(R.id.backIcon);
        ImageView share = findViewById(R.id.shareIcon);

        nextLesson.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);

        // Initialisation completes later, in the callback. Any status except ERROR selects German
        // and sets the rate to 0.5, half the normal rate of 1.0.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        //Setting the english lesson number
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header reads lesson 51, and the next-lesson card below is labelled lesson 52, the
        // activity onClick starts from that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_51));

        //Setting the english lesson title
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_51));

        //Setting the english next lesson number
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_52));

        //Setting the english next lesson title
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_52));
    }

    //Native banner ad method start
    private void loadNativeBanner() {
        // Builds the native banner from its placement id; the listener defined next reaches the ad
        // only through the load config built at the end of this method.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // This and the click and impression callbacks only write to the log.
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load inflates nothing, so the native ad container stays empty.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Returns early when the field is null or holds a different ad object, so only the
                // ad this method requested gets inflated.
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

        // The load is asynchronous; inflateAd runs later from onAdLoaded only on success.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Renders a loaded native banner into native_banner_ad_container. It inflates the row layout,
     * installs the ad-choices control, fills the text views from the ad, and registers the row so
     * the SDK tracks clicks and impressions. The parameter shadows the field, and the listener
     * passes the field itself.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier registration for this ad before the new row is registered at the end
        // of this method.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson51.this);
        // attachToRoot is false, so the container only supplies layout parameters and the addView
        // on the next line does the attaching.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson51.this,nativeBannerAd,nativeAdLayout);
        // Emptying the slot first leaves only the options view, inserted at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView,0);

        TextView nativeAdTitle =  nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext =  nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel =  nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView =  nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction =  nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action, so the rest of the
        // row keeps its place.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the button go in the click list; the icon is passed on its own as the
        // media view, and the two labels are not listed.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }
//Native banner ad method finish


    @Override
    public void onBackPressed() {
        // Default back behaviour finishes this activity, unlike the on-screen back icon handled in
        // onClick.
        super.onBackPressed();
    }

    //this method is used to set whole lesson data to list
    public void setData() {

        //Here set 01 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_01),
                getResources().getString(R.string.english_german_lesson_51_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 02 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_02),
                getResources().getString(R.string.english_german_lesson_51_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 03 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_03),
                getResources().getString(R.string.english_german_lesson_51_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 04 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_04),
                getResources().getString(R.string.english_german_lesson_51_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 05 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_05),
                getResources().getString(R.string.english_german_lesson_51_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 06 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_06),
                getResources().getString(R.string.english_german_lesson_51_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 07 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_07),
                getResources().getString(R.string.english_german_lesson_51_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 08 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_08),
                getResources().getString(R.string.english_german_lesson_51_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 09 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_09),
                getResources().getString(R.string.english_german_lesson_51_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 10 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_10),
                getResources().getString(R.string.english_german_lesson_51_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 11 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_11),
                getResources().getString(R.string.english_german_lesson_51_german_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 12 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_12),
                getResources().getString(R.string.english_german_lesson_51_german_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 13 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_51_english_text_13),
                getResources().getString(R.string.english_german_lesson_51_german_text_13),
                "Description",
                R.drawable.onclick_play_icon));
    }


    public void prepareRecyclerView() {
        // Vertical and not reversed, so item 01 appears first at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Handing over a method reference to selectedUser is what routes row taps back to this
        // activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the foreign text of the tapped item is spoken; QUEUE_FLUSH discards speech still
        // playing or queued, so a new tap interrupts the previous phrase.
        String textForeign = allLessonsModel.getTextForeign();
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any view id other than the three checked here does nothing.
        if (id == R.id.nextLessonCard) {
            // Starts lesson 52 on top of this one without finishing it, so back from lesson 52
            // returns here.
            Intent call_english_lesson_52 = new Intent(this, EnglishGermanLesson52.class);
            startActivity(call_english_lesson_52);

        } else if (id == R.id.backIcon) {
            // Opens the lesson list as a new activity rather than finishing this one.
            Intent back_english_lesson_list = new Intent(this, EnglishGermanLessonsP3.class);
            startActivity(back_english_lesson_list);

        } else if (id == R.id.shareIcon) {
            Intent share = new Intent(Intent.ACTION_SEND);
            String shareText = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            share.setType("text/plain");
            // For example, body "Learn" and link "L" become "Learn \n L \n ".
            shareBody = shareBody + " \n " + shareLink + " \n ";
            share.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            share.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The chooser, titled with txt_share_with, lets the user pick the receiving app on
            // every share.
            startActivity(Intent.createChooser(share, shareText));

        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only while it is playing; the engine is shut down in either case.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        //Native banner ad start
        if (nativeBannerAd != null) {
            // Both ads are released before the superclass call at the end.
            nativeBannerAd.destroy();
        }
        //Native banner ad finish
        adView.destroy();
        // Runs last, after the speech and ad cleanup above.
        super.onDestroy();
    }
}
