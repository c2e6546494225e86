/*
 * Shows lesson 108 of the English–German course as a vertical list of twenty phrase pairs taken
 * from string resources, and speaks the foreign text of a row aloud when it is tapped. onCreate
 * sets things up in a fixed order: a banner ad, a native banner ad request, the list data via
 * setData, then the RecyclerView and adapter, click listeners, the text-to-speech engine, and the
 * header texts for this lesson and the next. Row taps come back through selectedUser. Header taps
 * go to onClick, which opens lesson 109, opens the lesson list or shows a share chooser. onDestroy
 * releases the speech engine and both ads.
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
 * Serves as the adapter's row-tap listener and as the click listener for the three header views,
 * so all user input ends in selectedUser or onClick.
 */
public class EnglishGermanLesson108 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

  AllLessonsAdapter allLessonsAdapter;
  RecyclerView myRecyclerView;
  TextToSpeech textToSpeech;
  /**
   * Filled once by setData before the adapter is created over this same list, so the rows appear
   * in the order they were added here.
   */
  List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
  /**
   * Kept so onAdLoaded can tell the current request's ad from any other, and so onDestroy can
   * release it; it stays null until loadNativeBanner runs.
   */
  private NativeBannerAd nativeBannerAd;
  private NativeAdLayout nativeAdLayout;
  private LinearLayout nativeAdView;
  private AdView adView;
  private final String TAG = "EnglishGermanLesson108";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before any findViewById call below, or those lookups return nothing.
    setContentView(R.layout.activity_latin_lesson);

    // Initialize the Audience Network SDK
    AudienceNetworkAds.initialize(this);
    // Instantiate an AdView object.
    adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
    // Find the Ad Container
    LinearLayout adContainer = findViewById(R.id.banner_container);
    // Add the ad view to your activity layout
    adContainer.addView(adView);
    // Request an ad
    adView.loadAd();
    //////////////////////////////////////////////////NativeBanner Ad////////////////////////////////////////////////////
    loadNativeBanner();
    ////////////////////////////////////NativeBanner Ad end///////////////////////////////////////////////////////////

    myRecyclerView = findViewById(R.id.myRecyclerView);
    // setData runs before prepareRecyclerView because the adapter is built over
    // allLessonsModelList as it stands at that moment.
    setData();
    prepareRecyclerView();

    CardView nextLessonCard = findViewById(R.id.nextLessonCard);
    ImageView backIcon = findViewById(R.id.backIcon);
    ImageView shareIcon = findViewById(R.id.shareIcon);

    nextLessonCard.setOnClickListener(this);
    backIcon.setOnClickListener(this);
    shareIcon.setOnClickListener(this);

    // The engine starts asynchronously, so language and speed are set only once onInit reports a
    // status. -1 is TextToSpeech.ERROR, so for any other status German is chosen, and a rate of
    // 0.5f halves the normal speed of 1.0.
    textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
      @Override
      public void onInit(int i) {
        if (i != -1) {
          textToSpeech.setLanguage(Locale.GERMAN);
          textToSpeech.setSpeechRate(0.5f);
        }
      }
    });

    TextView lessonNumber = findViewById(R.id.lessonNumber);
    TextView lessonTitle = findViewById(R.id.lessonTitle);
    TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
    TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

    // The header shows this lesson's number and title, and the next-lesson card shows lesson
    // 109's, which matches the activity that nextLessonCard opens in onClick.
    lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_108));
    lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_108));
    nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_109));
    nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_109));

  }

  ///////////////////////////////////////////////MetaNativeBanner//////////////////////////////////////////////////
  private void loadNativeBanner() {
    // Creates the native banner with the placement ID from resources; the request itself is sent
    // at the end of this method, once the listener is attached.
    nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

    // Of these callbacks, only onAdLoaded changes the UI; the others just log.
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

      // Returns early if the field is null or the callback is for a different ad object, so only
      // the ad held in the field is inflated.
      @Override
      public void onAdLoaded(Ad ad) {
        // Native ad is loaded and ready to be displayed
        Log.d(TAG, "Native ad is loaded and ready to be displayed!");
        // Ignore ads other than the current one
        if (nativeBannerAd == null || nativeBannerAd != ad) {
          return;
        }
        // Inflate Native Ad into Container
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
   * Builds the ad's UI inside native_banner_ad_container in four steps. It inflates
   * native_banner_ad_layout, adds the ad options view, and fills the title, social context,
   * sponsored label and call-to-action from the ad. It then registers the views so the SDK can
   * handle clicks and impressions. The parameter shadows the field of the same name; from
   * onAdLoaded both refer to the same ad.
   */
  private void inflateAd(NativeBannerAd nativeBannerAd) {

    // Unregister last ad
    nativeBannerAd.unregisterView();

    // Add the Ad view into the ad container.
    nativeAdLayout = findViewById(R.id.native_banner_ad_container);
    LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson108.this);
    // Inflate the Ad view.
    nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
    // The layout is inflated with attachToRoot false, so it takes the container's layout params,
    // and this addView is the one place it is attached.
    nativeAdLayout.addView(nativeAdView);

    // Add the AdOptionsView
    RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
    AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson108.this, nativeBannerAd, nativeAdLayout);
    // Clearing the container first leaves exactly one options view at index 0, even if the
    // inflated layout already held children.
    adChoicesContainer.removeAllViews();
    adChoicesContainer.addView(adOptionsView, 0);

    // Create native UI using the ad metadata.
    TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
    TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
    TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
    MediaView nativeIconView = nativeAdView.findViewById(R.id.native_icon_view);
    Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

    // Setting the Text.
    nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
    // When there is no call to action, the button is made INVISIBLE rather than GONE, so it still
    // takes up its space in the row.
    nativeAdCallToAction.setVisibility(
        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
    nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
    sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

    // You can use the following to specify the clickable areas.
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdCallToAction);
    // Only the title and the call-to-action button respond as ad clicks; the icon view is passed
    // separately as the ad's icon.
    nativeBannerAd.registerViewForInteraction(nativeAdView, nativeIconView, clickableViews);
  }

  /**
   * Only delegates to the default back handling and adds nothing of its own.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Adds twenty rows in order 01 to 20, each pairing an English and a German string resource with
   * the fixed text "Description" and the play icon drawable. Nothing clears the list, so a second
   * call would append twenty duplicate rows.
   */
  public void setData() {

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_01),
        getResources().getString(R.string.english_german_lesson_108_german_text_01), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_02),
        getResources().getString(R.string.english_german_lesson_108_german_text_02), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_03),
        getResources().getString(R.string.english_german_lesson_108_german_text_03), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_04),
        getResources().getString(R.string.english_german_lesson_108_german_text_04), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_05),
        getResources().getString(R.string.english_german_lesson_108_german_text_05), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_06),
        getResources().getString(R.string.english_german_lesson_108_german_text_06), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_07),
        getResources().getString(R.string.english_german_lesson_108_german_text_07), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_08),
        getResources().getString(R.string.english_german_lesson_108_german_text_08), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_09),
        getResources().getString(R.string.english_german_lesson_108_german_text_09), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_10),
        getResources().getString(R.string.english_german_lesson_108_german_text_10), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_11),
        getResources().getString(R.string.english_german_lesson_108_german_text_11), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_12),
        getResources().getString(R.string.english_german_lesson_108_german_text_12), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_13),
        getResources().getString(R.string.english_german_lesson_108_german_text_13), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_14),
        getResources().getString(R.string.english_german_lesson_108_german_text_14), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_15),
        getResources().getString(R.string.english_german_lesson_108_german_text_15), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_16),
        getResources().getString(R.string.english_german_lesson_108_german_text_16), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_17),
        getResources().getString(R.string.english_german_lesson_108_german_text_17), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_18),
        getResources().getString(R.string.english_german_lesson_108_german_text_18), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_19),
        getResources().getString(R.string.english_german_lesson_108_german_text_19), "Description", R.drawable.onclick_play_icon));

    allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_108_english_text_20),
        getResources().getString(R.string.english_german_lesson_108_german_text_20), "Description", R.drawable.onclick_play_icon));

  }

  // Preparing RecyclerView
  public void prepareRecyclerView() {

    // Vertical and not reversed, so row 01 appears at the top.
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    myRecyclerView.setLayoutManager(mLayoutManager);
    preAdapter();
  }

  public void preAdapter() {

    // The last argument is a method reference to selectedUser, so row taps from the adapter end up
    // in that method.
    allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
    myRecyclerView.setAdapter(allLessonsAdapter);

  }

  /**
   * Speaks the foreign text of the tapped row. QUEUE_FLUSH drops whatever is still playing, so a
   * quick second tap cuts the first phrase off instead of queueing behind it.
   */
  @Override
  public void selectedUser(AllLessonsModel allLessonsModel) {

    String latinText = allLessonsModel.getTextForeign();
    textToSpeech.speak(latinText, TextToSpeech.QUEUE_FLUSH, null);

  }

  @Override
  public void onClick(View view) {

    // Dispatches on view ID; these three IDs are the only views given this listener in onCreate.
    switch (view.getId()) {

      case R.id.nextLessonCard:
        // Starts lesson 109 without finishing this activity.
        startActivity(new Intent(EnglishGermanLesson108.this, EnglishGermanLesson109.class));
        break;

      case R.id.backIcon:
        // Opens the lesson list by starting an activity rather than calling finish.
        startActivity(new Intent(EnglishGermanLesson108.this, EnglishGermanLessonsP6.class));
        break;

      case R.id.shareIcon:
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        String substr = getResources().getString(R.string.txt_share_with);
        String shareBody = getResources().getString(R.string.txt_share_body);
        String shareSubject = getResources().getString(R.string.txt_share_sub);
        String link = getResources().getString(R.string.txt_share_link);
        sendIntent.setType("text/plain");
        // Worked example: a body "B" and a link "L" become "B \n L \n ", which puts the link on
        // its own line.
        shareBody += " \n " + link + " \n ";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Shows an app picker titled with substr instead of sending straight to a default app.
        startActivity(Intent.createChooser(sendIntent, substr));

        break;

    }

  }

  /**
   * Speech is stopped before shutdown so no phrase keeps playing once the activity ends, and
   * shutdown then frees the engine. Both ads are destroyed before super.onDestroy. adView is set
   * in onCreate and is not null-checked here, while nativeBannerAd is checked in case
   * loadNativeBanner never assigned it.
   */
  @Override
  protected void onDestroy() {

    if (textToSpeech.isSpeaking()) {
      textToSpeech.stop();
    }
    textToSpeech.shutdown();

    if (nativeBannerAd != null) {
      nativeBannerAd.destroy();
    }

    adView.destroy();
    super.onDestroy();
  }
}
