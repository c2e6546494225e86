/*
 * Shows lesson 21 of an English-to-German course as a scrolling list of phrase pairs, and reads a
 * row's German text aloud when it is tapped. onCreate builds two ad slots, a banner and an
 * asynchronously loaded native banner, then fills a model list from string resources before it
 * binds the list to a vertical RecyclerView through AllLessonsAdapter. It also wires the header
 * icons and the next-lesson card to one click handler and starts a German TextToSpeech engine at
 * half speed. The speech engine and both ad objects live in fields so onDestroy can release them
 * when the screen goes away.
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
 * Implements the adapter's UserClickListener so a tapped row comes back through selectedUser, and
 * View.OnClickListener so one onClick serves the back icon, the share icon and the next-lesson
 * card.
 */
public class EnglishGermanLesson21 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener
{

    /**
     * Assigned in onCreate; selectedUser and onDestroy both use it. It can only speak after its
     * asynchronous init callback has set the language.
     */
    TextToSpeech textToSpeech;
    /**
     * Filled once by setData and then handed to the adapter, so rows appear in the order they were
     * added: text 01 is the top row.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
// facebook ad initiall----------------------------

    private AdView adView;
    /**
     * Kept in a field so onAdLoaded can check that the loaded ad is the current one, and so
     * onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Set by inflateAd to the row inflated from native_banner_ad_layout; stays null until a native
     * ad has loaded.
     */
    private LinearLayout nativeAdView;
    /**
     * Tag used by every log call in the native ad listener.
     */
    private final String TAG="EnglishGermanLesson21";
    private NativeAdLayout nativeAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must provide every id looked up below, because each findViewById result is
        // used directly.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any ad object is built in this method.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // The banner is attached to its container first, so loadAd fills a view that is already on
        // screen.
        adContainer.addView(adView);
        adView.loadAd();

        // Returns at once; the native ad arrives later through the listener built in
        // loadNativeBanner.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must come before prepareRecyclerView, because preAdapter builds the adapter from
        // the list as it stands at that moment.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously, so language and rate are set only inside onInit and
        // not right after construction.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                // Any status other than ERROR is treated as ready. A rate of 0.5f is half the
                // normal speaking rate of 1.0.
                if (status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        //set text
        TextView lesonNumber =findViewById(R.id.lessonNumber);
        // The header shows lesson 21's number and title, while the card below shows lesson 22's,
        // which matches the target of the nextLessonCard click.
        lesonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_21));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_21));

        TextView nextLessonName = findViewById(R.id.nextLessonNumber);
        nextLessonName.setText(getResources().getString(R.string.txt_english_lesson_number_22));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_22));
    }

  // facebook ad initial--------

   private void loadNativeBanner()
    {
// Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded acts on the result; onError, the media, click and impression callbacks
        // only log.
        NativeAdListener nativeAdListener = new NativeAdListener()
        {
            @Override
            public void onMediaDownloaded(Ad ad)
            {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Skips a callback whose ad is not the one held in the field, for example when the
                // field is null, so a stale ad is never inflated.
                if (nativeBannerAd == null || nativeBannerAd != ad)
                {
                    return;
                }
// Inflate Native Banner Ad into Container

                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad)
            {
// Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
// Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

// Request an ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Binds a loaded native banner to a freshly inflated row. unregisterView first drops any
     * earlier view binding so the ad can be registered on the new one.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd)
    {
        nativeBannerAd.unregisterView();

// Add the Ad view into the ad container.

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson21.this);
// Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

// Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson21.this, nativeBannerAd, nativeAdLayout);
        // Clearing the choices container first keeps repeated inflation from stacking several
        // AdOptionsViews.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

// You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the MediaView is passed
        // separately as the ad icon.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

   /**
    * Defers fully to the default behaviour, which finishes this screen.
    */
   @Override
    public void onBackPressed()
   {
        super.onBackPressed();
    }

    /**
     * Each row is English text, German text, the literal "Description" and the play icon drawable.
     * Rows are appended, so a second call would duplicate all fifteen.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_01), getResources().getString(R.string.english_german_lesson_21_german_text_01), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_02), getResources().getString(R.string.english_german_lesson_21_german_text_02), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_03), getResources().getString(R.string.english_german_lesson_21_german_text_03), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_04), getResources().getString(R.string.english_german_lesson_21_german_text_04), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_05), getResources().getString(R.string.english_german_lesson_21_german_text_05), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_06), getResources().getString(R.string.english_german_lesson_21_german_text_06), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_07), getResources().getString(R.string.english_german_lesson_21_german_text_07), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_08), getResources().getString(R.string.english_german_lesson_21_german_text_08), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_09), getResources().getString(R.string.english_german_lesson_21_german_text_09), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_10), getResources().getString(R.string.english_german_lesson_21_german_text_10), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_11), getResources().getString(R.string.english_german_lesson_21_german_text_11), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_12), getResources().getString(R.string.english_german_lesson_21_german_text_12), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_13), getResources().getString(R.string.english_german_lesson_21_german_text_13), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_14), getResources().getString(R.string.english_german_lesson_21_german_text_14), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_21_english_text_15), getResources().getString(R.string.english_german_lesson_21_german_text_15), "Description",R.drawable.onclick_play_icon));

    }

    /**
     * Vertical and not reversed, so the first list entry is drawn at the top.
     */
    public void prepareRecyclerView()
    {
        LinearLayoutManager myLayout = new LinearLayoutManager(EnglishGermanLesson21.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(myLayout);
        preAdapter();
    }

    public void preAdapter()
    {
        // this::selectedUser is passed as the click callback, so row taps come back to
        // selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, EnglishGermanLesson21.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel)
    {
        // getTextForeign holds the German side of the pair. QUEUE_FLUSH drops any utterance in
        // progress, so after quick taps on two rows only the second row is heard.
        String linkSpeech = allLessonsModel.getTextForeign();
        textToSpeech.speak(linkSpeech, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view)
    {
        // One handler serves all three views, so the view id decides which action runs.
        int id = view.getId();

        switch (id)
        {
            case R.id.backIcon:
            {
                // Opens EnglishGermanLessonsP2 as a new activity on top of this one rather than
                // finishing this screen.
                Intent intent = new Intent(EnglishGermanLesson21.this, EnglishGermanLessonsP2.class);
                startActivity(intent);
                break;
            }

            case R.id.nextLessonCard:
            {
                // Opens lesson 22, matching the next-lesson texts set in onCreate.
                Intent intent = new Intent(EnglishGermanLesson21.this, EnglishGermanLesson22.class);
                startActivity(intent);
                break;
            }

            case R.id.shareIcon:
            {
                // Builds a plain-text share with a subject and a body made of the share text
                // followed by the link.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                sharingIntent.setType("text/plain");
                // For a body "B" and a link "L", the text is "B \n L \n ", each part followed by a
                // space, a line break and a space.
                String shareBodyText = shareBody + " \n "+ link + " \n ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser lets the user pick the target app, with txt_share_with as its title.
                startActivity(Intent.createChooser(sharingIntent, shareWith));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy stops speech only while it is playing, then shuts the engine down.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // nativeBannerAd is checked for null before it is destroyed; adView is destroyed directly
        // because onCreate always creates it.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // The superclass call comes last, after speech and both ads have been released.
        super.onDestroy();
    }
}
