/*
 * Shows one lesson as a vertical list of phrase pairs read from string resources, speaks the
 * foreign text of a selected row in German, and carries a banner ad and a native banner ad.
 * onCreate does all setup in one pass: it starts both ad loads, fills allLessonsModelList, binds
 * it to the RecyclerView with selectedUser as the row callback, and creates the speech engine. The
 * native ad arrives later through its listener, which passes the matching ad to inflateAd to build
 * its view. onClick routes the back, next-lesson and share controls, and onDestroy releases the
 * speech engine and both ads.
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

public class EnglishGermanLesson83 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Created empty at construction; setData only appends, so the row order on screen is the order
     * of the add calls.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate and read by selectedUser and onDestroy; both assume onCreate has
     * already run.
     */
    TextToSpeech textToSpeech;

    /**
     * Kept as a field so onDestroy can destroy the same banner that onCreate added to the layout.
     */
    private AdView adView;
    /**
     * Set in loadNativeBanner and compared by identity in onAdLoaded, so only the ad this activity
     * created gets inflated.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson83";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ads SDK is initialised before any ad object is built or loaded below.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById((R.id.banner_container));
        adContainer.addView(adView);
        // Loading is asynchronous; the banner view is already in its container and fills in when
        // the request completes.
        adView.loadAd();

        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView, so the adapter is built over the already filled
        // list of thirteen rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon, shareIcon;
        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The listener reads the textToSpeech field; onInit is delivered after the constructor
        // returns, by which point the field has been assigned. The application context is used, so
        // the engine is not tied to this activity instance.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as success; on ERROR the engine keeps its
                // default language and rate.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 1.0 is normal speed, so 0.5f speaks at half speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber, lessonTitle, nextLessonNumber, nextLessonTitle;
        lessonNumber = findViewById(R.id.lessonNumber);
        lessonTitle = findViewById(R.id.lessonTitle);
        nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows this lesson's number and title, while the next-lesson card shows those
        // of the lesson that onClick opens from nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_83));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_83));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_84));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_84));

    }

    private void loadNativeBanner() {

        // Builds the native ad from its placement id string and starts an asynchronous load; the
        // listener below is the only path to inflateAd.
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
                // Callbacks for any other ad object, or after the field was cleared, are ignored
                // so a stale ad is never laid out.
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

        // Clears any earlier view registration of this ad before new views are registered at the
        // end of this method.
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
        // The AdChoices container is emptied before the options view goes in at index 0, so
        // inflating again does not stack several icons.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action button are passed as clickable; the icon view is
        // registered as the ad's media view, and the other labels only display text.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);

    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which finishes this activity; unlike backIcon
        // it starts no new activity.
        super.onBackPressed();
    }

    //this method is used to set data in recyclerview
    public void setData() {
        // Each row pairs an English string with its German counterpart, a fixed "Description" text
        // and the play icon. The thirteen numbered resources 01 to 13 become the rows in that
        // order.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_01), getResources().getString(R.string.english_german_lesson_83_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_02), getResources().getString(R.string.english_german_lesson_83_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_03), getResources().getString(R.string.english_german_lesson_83_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_04), getResources().getString(R.string.english_german_lesson_83_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_05), getResources().getString(R.string.english_german_lesson_83_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_06), getResources().getString(R.string.english_german_lesson_83_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_07), getResources().getString(R.string.english_german_lesson_83_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_08), getResources().getString(R.string.english_german_lesson_83_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_09), getResources().getString(R.string.english_german_lesson_83_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_10), getResources().getString(R.string.english_german_lesson_83_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_11), getResources().getString(R.string.english_german_lesson_83_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_12), getResources().getString(R.string.english_german_lesson_83_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_83_english_text_13), getResources().getString(R.string.english_german_lesson_83_german_text_13), "Description", R.drawable.onclick_play_icon));
    }

    // this method is used to preparing recyclerView
    public void prepareRecyclerView() {
        // Vertical and not reversed, so the first added row is shown at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives this activity as context and selectedUser as its callback, so rows
        // it reports reach the speech engine.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {
        String foreign = user.getTextForeign();
        // QUEUE_FLUSH drops anything still queued or being spoken, so tapping a second row cuts
        // off the first and speaks the new text at once.
        textToSpeech.speak(foreign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; a view with any other id does nothing.
        int id = view.getId();
        if (id == R.id.backIcon) {
            // Starts a fresh instance of the lesson list; this activity is not finished and stays
            // on the back stack.
            startActivity(new Intent(EnglishGermanLesson83.this, EnglishGermanLessonsP5.class));
        } else if (id == R.id.nextLessonCard) {
            startActivity(new Intent(EnglishGermanLesson83.this, EnglishGermanLesson84.class));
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
            // Body and link are joined with spaced newlines, so body "B" and link "L" give "B \n L
            // \n ".
            String shareComplete = shareBody + " \n " + shareLink + " \n ";
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            intent.putExtra(Intent.EXTRA_TEXT, shareComplete);
            // The chooser is titled with shareWith, and the subject and text extras go to
            // whichever app the user picks.
            startActivity(Intent.createChooser(intent, shareWith));
        }
    }

    @Override
    protected void onDestroy() {

        // The engine is stopped if it is speaking, then shut down to release the speech service.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Null-checked before destroy, while adView below is destroyed without a check.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // Called last, after the speech engine and both ads have been released.
        super.onDestroy();
    }
}
