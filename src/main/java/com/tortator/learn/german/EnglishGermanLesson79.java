/*
 * Shows one lesson as a vertical list of sixteen English/German phrase rows, speaks a row's
 * foreign-language text aloud when it is tapped, and shows a banner ad and a native banner ad.
 * onCreate does the wiring: it starts both ad requests, fills the shared phrase list with setData,
 * binds the list through prepareRecyclerView and preAdapter, and creates the speech engine, whose
 * settings arrive later in a callback. The adapter calls back into selectedUser for row taps, and
 * onClick handles next-lesson, back and share. onDestroy releases the speech engine and both ads.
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
 * Acts both as the adapter's row-tap listener and as the click handler for the three header and
 * footer views, so all taps end up in this one activity.
 */
public class EnglishGermanLesson79 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled once by setData in onCreate before preAdapter hands it to the adapter. Each entry
     * becomes one row.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate, configured only when its init callback reports no error, and shut down
     * in onDestroy.
     */
    TextToSpeech textToSpeech;
    private AdView adView;
    /**
     * Set by loadNativeBanner and compared against the ad reported in onAdLoaded, so only this
     * instance is ever inflated.
     */
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;
    private final String TAG = "EnglishGermanLesson79";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_latin_lesson);

        //Initialize Audience Network SDK
        AudienceNetworkAds.initialize(this);

        //Ad View
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // The container is assigned to a LinearLayout, so the layout must declare banner_container
        // with that type or the assignment fails at runtime.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        //Load Native Banner Ad
        loadNativeBanner();

        // The list view must be looked up before prepareRecyclerView uses it, and setData runs
        // before the adapter is built, so the first layout already has all sixteen rows.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity's onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        //Text To Speech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready. A rate of 0.50 is half the normal
                // speaking rate of 1.0, to make the German easier to follow.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate((float) 0.50);
                }
            }
        });

        //set Lesson number, Lesson title & next Lesson
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 79 and the footer card shows lesson 80, which matches the
        // activity that nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_79));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_79));

        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_80));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_80));
    }

    /**
     * Creates the native banner, attaches a listener and sends the request. Nothing is shown here,
     * because display happens only in onAdLoaded through inflateAd.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Native ad listener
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
                // Ignores a load callback for any ad object other than the one held in the field,
                // so a stale or foreign ad is never inflated.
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
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * The parameter shadows the field of the same name, and both refer to the same ad when called
     * from onAdLoaded. Unregistering first releases views from any earlier registration before
     * they are registered again below.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clears any earlier options view so that only one options control sits at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default, so Back finishes this activity and returns to whatever
        // launched it.
        super.onBackPressed();
    }

    /**
     * Appends sixteen rows, each pairing the English and German string resources with the same
     * suffix from 01 to 16, plus the fixed text "Description" and the play icon. A second call
     * would add duplicate rows, because nothing clears the list first.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_01), getResources().getString(R.string.english_german_lesson_79_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_02), getResources().getString(R.string.english_german_lesson_79_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_03), getResources().getString(R.string.english_german_lesson_79_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_04), getResources().getString(R.string.english_german_lesson_79_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_05), getResources().getString(R.string.english_german_lesson_79_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_06), getResources().getString(R.string.english_german_lesson_79_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_07), getResources().getString(R.string.english_german_lesson_79_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_08), getResources().getString(R.string.english_german_lesson_79_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_09), getResources().getString(R.string.english_german_lesson_79_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_10), getResources().getString(R.string.english_german_lesson_79_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_11), getResources().getString(R.string.english_german_lesson_79_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_12), getResources().getString(R.string.english_german_lesson_79_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_13), getResources().getString(R.string.english_german_lesson_79_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_14), getResources().getString(R.string.english_german_lesson_79_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_15), getResources().getString(R.string.english_german_lesson_79_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_79_english_text_16), getResources().getString(R.string.english_german_lesson_79_german_text_16), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView () {
        // Vertical and not reversed, so row 01 is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference routes row taps to selectedUser, and this activity is also passed
        // as the second argument.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonModel) {
        String speakText = allLessonModel.getTextForeign();
        // QUEUE_FLUSH drops any utterance still playing, so the most recent tap is heard at once
        // instead of waiting in a queue.
        textToSpeech.speak(speakText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, and an id that matches none of the three branches does nothing.
        int id = view.getId();
        if (id == R.id.nextLessonCard) {
            // This activity is not finished here, so it stays on the back stack beneath lesson 80.
            Intent nextLesson = new Intent(this, EnglishGermanLesson80.class);
            startActivity(nextLesson);
        } else if (id == R.id.backIcon) {
            // The back icon opens the lesson list as a new activity rather than finishing this
            // one, which is different from the system Back handled by onBackPressed.
            Intent BackIcon = new Intent(this, EnglishGermanLessonsP4.class);
            startActivity(BackIcon);
        } else if (id == R.id.shareIcon) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            String shareBodyText = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String appLink = getResources().getString(R.string.txt_share_link);
            shareIntent.setType("text/plain");
            // The message is the body text, then the app link, each followed by a spaced newline.
            // For example, a body "Learn" and a link "L" give "Learn \n L \n ".
            shareBody = shareBody + " \n " + appLink + " \n ";
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The chooser lets the user pick a target app, and txt_share_with is its title.
            startActivity(Intent.createChooser(shareIntent, shareBodyText));
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only while it is still playing; the engine is then shut down.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        // Shutdown always runs after the optional stop, which releases the engine that was created
        // in onCreate.
        textToSpeech.shutdown();

        //Destroy Banner Ad View
        adView.destroy();

        //Destroy Native Banner Ad
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
