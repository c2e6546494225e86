/*
 * Shows a lesson of twelve phrase pairs in a vertical list, reads the foreign text of a selected
 * row aloud in German, and shows a banner ad above a native banner ad. onCreate starts both ad
 * loads, fills allLessonsModelList through setData, binds it to the RecyclerView with selectedUser
 * as callback, and builds the speech engine. The native ad loads asynchronously and its listener
 * hands the matching ad to inflateAd. onClick handles the back icon, next-lesson card and share
 * icon, and onDestroy frees the speech engine and both ads.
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

public class EnglishGermanLesson84 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Starts empty; setData appends twelve rows in the order they will appear on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and used later by selectedUser and onDestroy, so those rely on onCreate
     * having run first.
     */
    TextToSpeech textToSpeech;

    /**
     * Held so onDestroy releases the same banner view that onCreate attached.
     */
    private AdView adView;
    /**
     * Compared by reference in onAdLoaded to make sure only this activity's own ad is inflated.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson84";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // Initialises the ads SDK ahead of building and loading either ad below.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById((R.id.banner_container));
        adContainer.addView(adView);
        // The request runs asynchronously; the banner already sits in banner_container and shows
        // content once loaded.
        adView.loadAd();

        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list is filled before prepareRecyclerView builds the adapter, so all twelve rows are
        // present at first layout.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon, shareIcon;
        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // onInit arrives after the constructor has returned and the field is set, which is why the
        // callback can use textToSpeech. Using the application context keeps the engine off this
        // activity instance.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Only ERROR is treated as failure; in that case language and rate stay at the
                // engine defaults.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // Half of the normal rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber, lessonTitle, nextLessonNumber, nextLessonTitle;
        lessonNumber = findViewById(R.id.lessonNumber);
        lessonTitle = findViewById(R.id.lessonTitle);
        nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // Header text is this lesson's number and title; the next-lesson card shows the lesson
        // that tapping nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_84));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_84));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_85));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_85));

    }

    private void loadNativeBanner() {

        // Creates the native banner from its placement id and requests it asynchronously;
        // inflateAd is reached only through the listener below.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Create a native ad listener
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
                // Ignores callbacks for a different ad object or a cleared field, so no stale ad
                // is laid out.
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

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    // Native ads require Native Ad Layout
    // Native Ad Layout is represented by a view or view group
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Drops any view registration left from an earlier inflation before new views are
        // registered below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the Ad Container
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Emptying the container first means an inflation that runs again puts a single AdChoices
        // icon at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so an ad without a call to action leaves the layout
        // unchanged.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Title and call-to-action button are the clickable views; the icon view goes in as the
        // media view, and the remaining labels are display only.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);

    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes the activity rather than opening the lesson list
        // as backIcon does.
        super.onBackPressed();
    }

    //this method is used to set data in recyclerview
    public void setData() {
        // Rows pair each English resource with its German resource, a fixed "Description" string
        // and the play icon. Resources 01 to 12 give twelve rows in this order.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_01), getResources().getString(R.string.english_german_lesson_84_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_02), getResources().getString(R.string.english_german_lesson_84_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_03), getResources().getString(R.string.english_german_lesson_84_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_04), getResources().getString(R.string.english_german_lesson_84_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_05), getResources().getString(R.string.english_german_lesson_84_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_06), getResources().getString(R.string.english_german_lesson_84_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_07), getResources().getString(R.string.english_german_lesson_84_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_08), getResources().getString(R.string.english_german_lesson_84_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_09), getResources().getString(R.string.english_german_lesson_84_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_10), getResources().getString(R.string.english_german_lesson_84_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_11), getResources().getString(R.string.english_german_lesson_84_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_84_english_text_12), getResources().getString(R.string.english_german_lesson_84_german_text_12), "Description", R.drawable.onclick_play_icon));

    }

    // this method is used to preparing recyclerView
    public void prepareRecyclerView() {
        // A top-to-bottom list, with the first added row shown first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // selectedUser is passed to the adapter as its callback, linking row events to speech.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {
        String foreign = user.getTextForeign();
        // QUEUE_FLUSH interrupts current speech and clears the queue, so only the most recently
        // selected text is spoken.
        textToSpeech.speak(foreign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Branches on the view id; clicks from views with other ids fall through with no effect.
        int id = view.getId();
        if (id == R.id.backIcon) {
            // Opens a new lesson list instance while this activity stays beneath it on the back
            // stack.
            startActivity(new Intent(EnglishGermanLesson84.this, EnglishGermanLessonsP5.class));
        } else if (id == R.id.nextLessonCard) {
            startActivity(new Intent(EnglishGermanLesson84.this, EnglishGermanLesson85.class));
        } else if (id == R.id.shareIcon) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            final String shareWith;
            final String shareBody;
            final String shareSub;
            final String shareLink;

            shareWith = getResources().getString(R.string.txt_share_with);
            shareBody = getResources().getString(R.string.txt_share_body);
            shareSub = getResources().getString(R.string.txt_share_sub);
            shareLink = getResources().getString(R.string.txt_share_link);

            intent.setType("text/plain");
            // Joins body and link with spaced newlines: body "B" and link "L" become "B \n L \n ".
            String shareComplete = shareBody + " \n " + shareLink + " \n ";
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            intent.putExtra(Intent.EXTRA_TEXT, shareComplete);
            // The chooser uses shareWith as its title and passes the subject and text to the app
            // the user selects.
            startActivity(Intent.createChooser(intent, shareWith));
        }
    }

    @Override
    protected void onDestroy() {

        // Stops speech only if active, then shuts the engine down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Checked for null before destroy, unlike adView on the following line.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // Runs after the speech engine and both ads have been torn down.
        super.onDestroy();
    }
}
