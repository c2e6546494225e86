/*
 * Shows the next German lesson screen in the same shared layout: onCreate loads fourteen English
 * and German phrase pairs from string resources into a vertical RecyclerView and prepares a German
 * TextToSpeech engine, so a row tap reaches selectedUser and speaks that row's foreign text.
 * onCreate also requests a 50 dp banner ad and a native banner ad; the native listener calls
 * inflateAd to build the ad's views only once the load succeeds. Header texts show this lesson and
 * the next, and onClick handles back, next-lesson and share. onDestroy stops speech and destroys
 * the engine and both ads.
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
 * Implements both listener interfaces itself: the adapter reports row taps to selectedUser and the
 * three header views report clicks to onClick.
 */
public class EnglishGermanLesson57 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Populated only by setData; the adapter shows the rows in insertion order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Set up in onCreate and released in onDestroy; German and the slow rate are applied from the
     * init callback, not at construction.
     */
    TextToSpeech textToSpeech;
    /**
     * Stored as a field so the listener can match loaded ads against it and onDestroy can destroy
     * it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private AdView adView;
    private LinearLayout nativeAdView;
    /**
     * Tag used by every log call in the native ad listener.
     */
    private final String TAG = "EnglishGermanLesson57";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because each findViewById below searches it.
        setContentView(R.layout.activity_latin_lesson);
        // The ads SDK is initialized before the banner and native ad are created.
        AudienceNetworkAds.initialize(this);
        // Placement id from a string resource; the banner size is fixed at 50 dp high.
        adView = new AdView(EnglishGermanLesson57.this, this.getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // Only issues the native request; inflateAd builds its views later, from onAdLoaded.
        loadNativeBanner();
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must come before prepareRecyclerView so all fourteen rows exist when the adapter
        // is built.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // One listener serves all three views; onClick switches on the clicked view's id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialization finishes asynchronously; onInit receives a status, and German with the
        // slower rate is configured only when that status is not ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5 is half the normal rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_57));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_57));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        // The next-lesson card names lesson 58, the class onClick opens for nextLessonCard.
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_58));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_58));
    }

    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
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
                // Ignore ads other than the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ends the callback when the reported ad is not the one held in the field, or
                    // when the field is null.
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
     * Turns the loaded ad's metadata into views and registers them with the ad so it can track
     * clicks and impressions; the parameter hides the field of the same name and, from onAdLoaded,
     * is the same object.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson57.this);
        // Add the Native Ad View to Native Ad Container
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // With attachToRoot false the inflater returns the child layout unattached, so it is added
        // to the container by hand here.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is tied to the outer NativeAdLayout, not to the inflated child.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson57.this, nativeBannerAd, nativeAdLayout);
        // Removing old children first keeps exactly one options view in the container.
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
        // When the ad has no call to action the button is hidden with INVISIBLE, which still
        // reserves its space, unlike GONE.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon MediaView is a separate argument; the title and the button are the only click
        // targets in the list.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Delegates only, so Back uses the default AppCompatActivity behaviour.
        super.onBackPressed();
    }

    /**
     * Adds fourteen rows, each an English and a German string resource plus the literal
     * "Description" and the shared play icon; a phrase 15 would need two new resources and one
     * more line here.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_01), getResources().getString(R.string.english_german_lesson_57_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_02), getResources().getString(R.string.english_german_lesson_57_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_03), getResources().getString(R.string.english_german_lesson_57_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_04), getResources().getString(R.string.english_german_lesson_57_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_05), getResources().getString(R.string.english_german_lesson_57_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_06), getResources().getString(R.string.english_german_lesson_57_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_07), getResources().getString(R.string.english_german_lesson_57_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_08), getResources().getString(R.string.english_german_lesson_57_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_09), getResources().getString(R.string.english_german_lesson_57_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_10), getResources().getString(R.string.english_german_lesson_57_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_11), getResources().getString(R.string.english_german_lesson_57_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_12), getResources().getString(R.string.english_german_lesson_57_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_13), getResources().getString(R.string.english_german_lesson_57_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_57_english_text_14), getResources().getString(R.string.english_german_lesson_57_german_text_14), "Description", R.drawable.onclick_play_icon));
    }


    //sets a vertical layout manager on the recyclerview
    //and attaches the adapter
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();
    }

    //calling the adapter constructor and then we are sending our
    //array list to our adapter class and setting that adapter to
    //our recycler view.
    public void preAdapter() {
        // Builds the adapter from the list, this activity and a method reference to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the foreign text of the tapped model is taken; the English text is not spoken.
        String TxtData = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH cuts off any current or queued speech, so a new tap replaces the previous
        // phrase; no extra parameters are passed.
        textToSpeech.speak(TxtData, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids other than the three cases match nothing, so such clicks are ignored.
        switch (v.getId()) {
            case R.id.backIcon:
                // Back launches the lesson list activity as a new screen; this activity is not
                // finished here.
                intent = new Intent(EnglishGermanLesson57.this, EnglishGermanLessonsP3.class);
                startActivity(intent);
                break;
            case R.id.nextLessonCard:
                intent = new Intent(EnglishGermanLesson57.this, EnglishGermanLesson58.class);
                startActivity(intent);
                break;
            case R.id.shareIcon:
                intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getString(R.string.txt_share_with);
                String shareBody = getString(R.string.txt_share_body);
                String shareSub = getString(R.string.txt_share_sub);
                String shareLink = getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // With body B and link L the text reads B, space, newline, space, L, space,
                // newline, space, placing the link on a line of its own.
                shareBody = shareBody + " \n " + shareLink + " \n ";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The app picker is shown with the txt_share_with string as its title.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Halts current speech, then shuts the engine down.
        if (textToSpeech.isSpeaking()) {
            // stop is called only while speaking; shutdown below releases the engine in every
            // case.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The native ad has a null check, while adView, always set in onCreate, is destroyed
        // directly.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // The superclass call comes last, after speech and both ads are released.
        super.onDestroy();
    }
}
