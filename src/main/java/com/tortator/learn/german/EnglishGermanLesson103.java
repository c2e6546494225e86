/*
 * Shows lesson 103 as a vertical list of twelve English/German text pairs, reads a tapped row's
 * getTextForeign text aloud in German, and carries a bottom banner ad plus a native banner ad.
 * onCreate does the setup in a fixed order: ads SDK setup, banner load, native ad request, list
 * filling and adapter attachment, click listeners, speech engine creation, then header texts for
 * this lesson and lesson 104. The native banner arrives asynchronously, and its listener builds
 * the ad UI only for the ad held in the nativeBannerAd field. onClick sends the three controls to
 * lesson 104, EnglishGermanLessonsP6, or a share chooser, and onDestroy frees the speech engine
 * and both ads.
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
 * Serves as the adapter's UserClickListener for row picks and as the View.OnClickListener for the
 * next-lesson card, back icon and share icon.
 */
public class EnglishGermanLesson103 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled by setData in onCreate; preAdapter passes it to the adapter only after that.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Built in onCreate and read by selectedUser; German language and slower rate are applied only
     * after a successful init callback, and the engine is shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    /**
     * Bottom banner created and loaded in onCreate; onDestroy destroys it unconditionally, relying
     * on onCreate having created it.
     */
    private AdView adView;
    /**
     * Current native banner request; onAdLoaded builds UI only for an ad identical to this field,
     * and onDestroy destroys it if set.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = EnglishGermanLesson103.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout; otherwise findViewById returns null
        // and the call that follows throws.
        setContentView(R.layout.activity_latin_lesson);

        // The ads SDK is initialized before either ad below is created.
        AudienceNetworkAds.initialize(this);

        //code for showing adds in the bottom of the page

        // Instantiate an AdView object.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Only issues the request; inflateAd runs later from the listener once an ad loads.
        loadNativeBanner();

        // The list view has to be found before prepareRecyclerView, and setData has to run before
        // it so the adapter receives a filled list.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Uses the application context; since initialization is asynchronous, locale and rate are
        // applied in onInit instead of right after construction.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Treats every status except ERROR as success; after ERROR the engine gets neither
                // the German locale nor the 0.5f rate.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f halves the default rate of 1.0, roughly doubling how long each phrase
                    // takes.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // Header labels lesson 103; the footer card is labelled with lesson 104, where
        // nextLessonCard leads.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_103));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_103));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_104));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_104));

    }

    // code for Meta Ads Native Banner
    private void loadNativeBanner() {
        // Stored in the field before loadAd, so the listener's comparison in onAdLoaded recognises
        // this request's ad.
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
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Leaves the native banner container with no ad content.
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
     * Turns a loaded ad into views: unregister earlier views, inflate the banner layout into its
     * container, add the options view, copy ad metadata into the text views, and register for
     * interaction last once all child views exist. The parameter hides the field of the same name;
     * onAdLoaded passes that field.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot false, inflate hands back the layout's root LinearLayout for the cast,
        // and addView attaches it afterwards.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // Tied to this ad and to the outer NativeAdLayout.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Emptying the container first leaves one options view in it, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space, so the other views do not move when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are listed as clickable; the icon is passed
        // as the media view and the other labels are not in the list.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends twelve entries, pairing English and German strings with matching suffixes 01 to 12,
     * the literal "Description" and the play icon. Nothing clears the list, so a second call would
     * add twelve more.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_01), getResources().getString(R.string.english_german_lesson_103_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_02), getResources().getString(R.string.english_german_lesson_103_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_03), getResources().getString(R.string.english_german_lesson_103_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_04), getResources().getString(R.string.english_german_lesson_103_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_05), getResources().getString(R.string.english_german_lesson_103_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_06), getResources().getString(R.string.english_german_lesson_103_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_07), getResources().getString(R.string.english_german_lesson_103_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_08), getResources().getString(R.string.english_german_lesson_103_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_09), getResources().getString(R.string.english_german_lesson_103_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_10), getResources().getString(R.string.english_german_lesson_103_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_11), getResources().getString(R.string.english_german_lesson_103_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_103_english_text_12), getResources().getString(R.string.english_german_lesson_103_german_text_12), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Vertical, non-reversed layout manager, set before preAdapter attaches the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passing this::selectedUser as the listener routes whatever the adapter reports into
        // selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel currentSelectedUser) {
        String text = currentSelectedUser.getTextForeign();
        // QUEUE_FLUSH stops the current utterance and empties the queue, so picking row 5 while
        // row 2 is playing cuts row 2 off and speaks row 5 at once. No parameter bundle is passed.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // The three views registered in onCreate each have a case; an id without a case does
        // nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Starts lesson 104; this activity is not finished here and remains on the back
                // stack.
                startActivity(new Intent(this, EnglishGermanLesson104.class));
                break;

            case R.id.backIcon:
                // Opens EnglishGermanLessonsP6 as a new activity rather than returning through the
                // back stack.
                startActivity(new Intent(this, EnglishGermanLessonsP6.class));
                break;

            case R.id.shareIcon:
                // Plain-text ACTION_SEND with subject and body from string resources, shown in a
                // chooser titled with txt_share_with.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // Appends the link on its own line: body "Hi" and link "L" become "Hi \n L \n ".
                shareBody = shareBody + " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops current speech and releases the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The native ad is set in loadNativeBanner during onCreate; the null check covers the case
        // where that never ran.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        // Destroyed after the speech engine and native ad, and before super.onDestroy.
        adView.destroy();
        super.onDestroy();
    }
}
