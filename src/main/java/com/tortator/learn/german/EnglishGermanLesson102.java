/*
 * Shows lesson 102 as a vertical list of fifteen English/German text pairs, speaks a tapped row's
 * getTextForeign text with a German voice, and hosts a bottom banner ad and a native banner ad.
 * onCreate wires everything in a fixed order: ads SDK setup, banner request, native ad request,
 * list filling and adapter binding, click listeners, text-to-speech creation, then the header
 * texts for this lesson and lesson 103. The native banner loads asynchronously, and its listener
 * inflates the ad UI only when the loaded ad is the one held in the nativeBannerAd field. onClick
 * routes the next-lesson card, back icon and share icon, and onDestroy releases the speech engine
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
 * Listens to two sources: the adapter's row callback through UserClickListener.selectedUser, and
 * the header and footer views through View.OnClickListener.onClick.
 */
public class EnglishGermanLesson102 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * setData fills this list in onCreate before preAdapter hands it to the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and used by selectedUser; language and rate are set only once its
     * asynchronous init callback reports success, and onDestroy shuts it down.
     */
    TextToSpeech textToSpeech;
    /**
     * Bottom banner; onCreate creates and loads it, and onDestroy destroys it without a null
     * check, so onDestroy relies on onCreate having reached its creation.
     */
    private AdView adView;
    /**
     * Holds the current native banner request; onAdLoaded compares each loaded ad with this field
     * and ignores any other, and onDestroy destroys it when non-null.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Log tag for the native ad listener's messages, taken from the class's simple name.
     */
    private final String TAG = EnglishGermanLesson102.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must supply every id looked up below (ad containers, list, header and footer
        // views); a missing one makes findViewById return null and the next call on it throws.
        setContentView(R.layout.activity_latin_lesson);

        // Initializes the ads SDK before any ad object below is created or loaded.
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

        // Only starts the native request; the ad's views are built later in inflateAd, called from
        // the listener.
        loadNativeBanner();

        // The list view must be found before prepareRecyclerView uses it, and setData must run
        // first so the adapter is built over the filled list.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine is built on the application context; initialization completes asynchronously,
        // so language and rate are set inside onInit rather than right after construction.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as success; on ERROR neither the German
                // locale nor the slower rate is applied.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal rate of 1.0, so each phrase takes roughly twice as
                    // long to speak.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 102; the footer card below is labelled with lesson 103, the
        // activity that onClick opens for nextLessonCard.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_102));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_102));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_103));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_103));

    }

    // code for Meta Ads Native Banner
    private void loadNativeBanner() {
        // The field is assigned before loading starts, so the listener's identity check in
        // onAdLoaded matches this request's ad.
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
                    // Returning here leaves the native banner container without ad content.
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
     * Builds the native banner UI for a loaded ad: unregister old views, inflate the layout into
     * the container, add the options view, fill the text from ad metadata, and register for
     * interaction last so every child view already exists. The parameter shadows the field of the
     * same name; onAdLoaded passes the field itself.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false, so inflate returns the layout's own root LinearLayout (which the
        // cast needs), and addView then attaches it to the container.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is bound to this ad and to the outer NativeAdLayout, not to the
        // inflated child view.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps one options view in the container, placed at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the other views
        // keep their positions when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registers the whole ad view and the icon media view, and lists only the title and the
        // call-to-action button as clickable; the social context and sponsored label are left out
        // of that list.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends fifteen entries, each pairing the English and German strings with the same suffix
     * (01 to 15), the literal description "Description" and the play icon. The list is not cleared
     * first, so every call adds another fifteen.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_01), getResources().getString(R.string.english_german_lesson_102_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_02), getResources().getString(R.string.english_german_lesson_102_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_03), getResources().getString(R.string.english_german_lesson_102_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_04), getResources().getString(R.string.english_german_lesson_102_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_05), getResources().getString(R.string.english_german_lesson_102_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_06), getResources().getString(R.string.english_german_lesson_102_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_07), getResources().getString(R.string.english_german_lesson_102_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_08), getResources().getString(R.string.english_german_lesson_102_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_09), getResources().getString(R.string.english_german_lesson_102_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_10), getResources().getString(R.string.english_german_lesson_102_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_11), getResources().getString(R.string.english_german_lesson_102_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_12), getResources().getString(R.string.english_german_lesson_102_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_13), getResources().getString(R.string.english_german_lesson_102_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_14), getResources().getString(R.string.english_german_lesson_102_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_102_english_text_15), getResources().getString(R.string.english_german_lesson_102_german_text_15), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Vertical, non-reversed linear layout; the layout manager is set before preAdapter attaches
     * the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The third argument is this::selectedUser, so whatever the adapter reports through that
        // listener ends up in selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel currentSelectedUser) {
        String text = currentSelectedUser.getTextForeign();
        // QUEUE_FLUSH drops whatever is playing or queued: tapping row 3 while row 1 is still
        // being spoken cuts row 1 off and starts row 3 at once. No extra parameters are passed.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Each of the three views registered in onCreate has a case; an id without a case does
        // nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Opens lesson 103 as a new activity; nothing here finishes this one, so it stays
                // on the back stack.
                startActivity(new Intent(this, EnglishGermanLesson103.class));
                break;

            case R.id.backIcon:
                // Starts EnglishGermanLessonsP6 as a new activity instead of returning through the
                // back stack.
                startActivity(new Intent(this, EnglishGermanLessonsP6.class));
                break;

            case R.id.shareIcon:
                // Builds a plain-text ACTION_SEND intent whose subject and body come from string
                // resources, shown through a chooser titled with txt_share_with.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // Puts the link on its own line after the body: body "B" and link "L" give "B \n L
                // \n ".
                shareBody = shareBody + " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only while an utterance is playing; the engine itself is then shut
        // down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The field is set in loadNativeBanner during onCreate; the null check covers the case
        // where that never ran.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        // Runs after the speech engine and native ad are released and before super.onDestroy.
        adView.destroy();
        super.onDestroy();
    }
}
