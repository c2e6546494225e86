/*
 * Same lesson screen as its neighbours, here with ten phrase rows and its next-lesson card leading
 * to lesson 78. onCreate places a banner ad, starts an asynchronous native banner request, fills
 * the models from string resources and binds them through an adapter that calls selectedUser on a
 * tap. selectedUser then speaks the row's foreign text with a TextToSpeech engine set to German at
 * half speed. A native ad is inflated only when the loaded ad is the instance held in the field.
 * onDestroy shuts down speech and destroys both ads.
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
 * Implements both the adapter callback and View.OnClickListener, so every row tap and header or
 * card tap is handled in this class.
 */
public class EnglishGermanLesson77 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    private AdView adView;
    /**
     * Created in onCreate; until its init callback reports success, it keeps the engine's default
     * language and rate.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Filled only by setData and passed as the same object to the adapter, so setData has to run
     * exactly once, before preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    // Native Banner ad
    private NativeBannerAd nativeBannerAd;
    /**
     * Evaluates to "EnglishGermanLesson77", the tag used by all log calls in the ad listener.
     */
    private final String TAG = EnglishGermanLesson77.this.getClass().getSimpleName();
    /**
     * Left null until inflateAd runs after a successful load.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById calls after this line depend on this layout having been set.
        setContentView(R.layout.activity_latin_lesson);

        // Initialize the Facebook SDK before executing any other operations
        AudienceNetworkAds.initialize(this);

        // The banner is 50dp tall and uses the placement id in the meta_banner string.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // Load native banner ads
        loadNativeBanner();

        // Needed by prepareRecyclerView, so it is looked up before that call.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Rows are added before the adapter exists, so the first bind already sees all ten.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backationIcon = findViewById(R.id.backIcon);
        ImageView share_Icon = findViewById(R.id.shareIcon);
        // One handler serves the card and both icons; onClick branches on the view id.
        nextLessonCard.setOnClickListener(this);
        backationIcon.setOnClickListener(this);
        share_Icon.setOnClickListener(this);

        // The field is read inside the callback, which fires only after construction, once the
        // engine is ready. Anything but ERROR applies German at half rate.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView txt_lessonNumber = findViewById(R.id.lessonNumber);
        // Current lesson 77 in the header and lesson 78 on the next-lesson card, the same target
        // that onClick opens.
        txt_lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_77));

        TextView txt_lessonTitle = findViewById(R.id.lessonTitle);
        txt_lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_77));

        TextView txt_nextLessonNumber = findViewById(R.id.nextLessonNumber);
        txt_nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_78));

        TextView txt_nextLessonTitle = findViewById(R.id.nextLessonTitle);
        txt_nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_78));
    }

    /**
     * Replaces the field with a fresh ad and requests it without blocking; display happens later
     * in onAdLoaded.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeAd object.
        nativeBannerAd = new NativeBannerAd(EnglishGermanLesson77.this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded changes the screen; onError just logs, leaving the container as it is.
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
                    // The callback came from an ad other than the one held in nativeBannerAd, so
                    // nothing is inflated.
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
     * The argument hides the field of the same name. This method unbinds the ad's earlier views,
     * inflates a fresh layout into the container, fills it from the ad's metadata and registers
     * it.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson77.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflating without attaching keeps the parent's layout params, and addView then attaches
        // the view here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson77.this, nativeBannerAd, nativeAdLayout);
        // Emptied first so the container holds exactly one AdOptionsView, at index 0.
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
        // INVISIBLE keeps the button's space reserved, so the layout is the same with or without a
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Clicks are taken only on the title and the call-to-action button.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds ten rows, 01 to 10, in the order they appear. Each row pairs the matching english_text
     * and german_text resources with a fixed "Description" string and the play icon.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_01),
                getResources().getString(R.string.english_german_lesson_77_german_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_02),
                getResources().getString(R.string.english_german_lesson_77_german_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_03),
                getResources().getString(R.string.english_german_lesson_77_german_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_04),
                getResources().getString(R.string.english_german_lesson_77_german_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_05),
                getResources().getString(R.string.english_german_lesson_77_german_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_06),
                getResources().getString(R.string.english_german_lesson_77_german_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_07),
                getResources().getString(R.string.english_german_lesson_77_german_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_08),
                getResources().getString(R.string.english_german_lesson_77_german_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_09),
                getResources().getString(R.string.english_german_lesson_77_german_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_77_english_text_10),
                getResources().getString(R.string.english_german_lesson_77_german_text_10), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        // Vertical, not reversed: the first model appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Row taps go through this::selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String toSpeak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH interrupts the current utterance, so only the latest tapped row is heard.
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // An id that matches no branch falls through with no action.
        Intent intents;
        int id = view.getId();
        if (id == R.id.backIcon) {
            intents = new Intent(EnglishGermanLesson77.this, EnglishGermanLessonsP4.class);
            // This activity is not finished here, so Back from the list screen returns to it.
            startActivity(intents);
        } else if (id == R.id.nextLessonCard) {
            intents = new Intent(EnglishGermanLesson77.this, EnglishGermanLesson78.class);
            startActivity(intents);
        } else if (id == R.id.shareIcon) {
            Intent iShare = new Intent(Intent.ACTION_SEND);
            String txt_with = getResources().getString(R.string.txt_share_with);
            String txt_body = getResources().getString(R.string.txt_share_body);
            String txt_sub = getResources().getString(R.string.txt_share_sub);
            String txt_link = getResources().getString(R.string.txt_share_link);

            iShare.setType("text/plain");
            // Body "A" and link "B" produce "A \n B \n ".
            String shareBody =  txt_body + " \n " + txt_link + " \n ";

            iShare.putExtra(Intent.EXTRA_SUBJECT, txt_sub);
            iShare.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The chooser is titled with txt_with and appears on every share.
            startActivity(Intent.createChooser(iShare, txt_with));
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only while playing, but shutdown always runs.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeBannerAd != null) {
            // Non-null in practice, because onCreate always calls loadNativeBanner.
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // Called last, after speech and both ads have been released.
        super.onDestroy();
    }

}
