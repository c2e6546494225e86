/*
 * Shows one lesson screen as a vertical list of fifteen English and German phrase pairs read from
 * string resources, and speaks a row's foreign text aloud when the list adapter reports a tap.
 * onCreate wires everything in order: it starts the ads SDK, loads a banner and a native banner
 * ad, fills the model list with setData before prepareRecyclerView hands that list to the adapter,
 * and creates the speech engine, whose language and rate are set only once its init callback
 * reports success. The next, back and share controls all route through the one onClick switch, and
 * onDestroy releases the speech engine and both ads.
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
 * Acts as its own click listener for the header and footer controls, and as the adapter's
 * UserClickListener, so taps on list rows arrive in selectedUser.
 */
public class EnglishGermanLesson23 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Holds the rows in display order; it starts empty and is only ever appended to, by setData.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    private AdView adView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Created in onCreate and used by selectedUser and onDestroy; it is not configured for German
     * until its OnInitListener callback has run.
     */
    TextToSpeech textToSpeech;
    private final String TAG = "EnglishGermanLesson23";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The SDK is initialized before any ad object below is built or loaded.
        AudienceNetworkAds.initialize(this);

        // The banner takes its placement id from string resources and a fixed 50dp-high size, and
        // it is added to its container before loadAd is called.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // The native banner loads asynchronously; its view is only built later, from the
        // listener's onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because preAdapter creates the adapter over
        // allLessonsModelList.
        setData();
        prepareRecyclerView();

        CardView nextBtn = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextBtn.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // onInit runs asynchronously; on any status other than ERROR it sets German and a
                // speech rate of 0.5, half the normal rate, otherwise the engine keeps its
                // defaults.
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 23 and the footer card previews lesson 24, the same lesson that
        // onClick opens for nextLessonCard.
        TextView lessonNo = findViewById(R.id.lessonNumber);
        lessonNo.setText(getResources().getString(R.string.txt_english_lesson_number_23));

        TextView lessonTxt = findViewById(R.id.lessonTitle);
        lessonTxt.setText(getResources().getString(R.string.txt_english_lesson_title_23));

        TextView nextLessonNo = findViewById(R.id.nextLessonNumber);
        nextLessonNo.setText(getResources().getString(R.string.txt_english_lesson_number_24));

        TextView nextLessonTxt = findViewById(R.id.nextLessonTitle);
        nextLessonTxt.setText(getResources().getString(R.string.txt_english_lesson_title_24));
    }

    /**
     * Builds the native banner ad with its placement id and a listener, then requests it; every
     * callback only logs except onAdLoaded, which inflates the ad view. The field is assigned here
     * so onAdLoaded can compare the callback's ad against it and onDestroy can release it.
     */
    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignore callbacks for an ad other than the current one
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

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Renders a loaded native banner into native_banner_ad_container: it inflates the layout, adds
     * the ad-options control, fills the text fields from the ad's metadata and then registers the
     * views with the ad. Any earlier view registration is cleared first with unregisterView.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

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
        // Any views already in the choices container are removed, so the options view becomes its
        // only child at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button are made clickable; the icon view is passed separately as
        // the media view that shows the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends fifteen rows, each built from an English and a German string resource with the same
     * two-digit suffix, plus a fixed "Description" text and the play icon. The list is never
     * cleared, so a second call would append the same fifteen rows again.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_01), getResources().getString(R.string.english_german_lesson_23_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_02), getResources().getString(R.string.english_german_lesson_23_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_03), getResources().getString(R.string.english_german_lesson_23_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_04), getResources().getString(R.string.english_german_lesson_23_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_05), getResources().getString(R.string.english_german_lesson_23_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_06), getResources().getString(R.string.english_german_lesson_23_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_07), getResources().getString(R.string.english_german_lesson_23_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_08), getResources().getString(R.string.english_german_lesson_23_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_09), getResources().getString(R.string.english_german_lesson_23_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_10), getResources().getString(R.string.english_german_lesson_23_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_11), getResources().getString(R.string.english_german_lesson_23_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_12), getResources().getString(R.string.english_german_lesson_23_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_13), getResources().getString(R.string.english_german_lesson_23_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_14), getResources().getString(R.string.english_german_lesson_23_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_23_english_text_15), getResources().getString(R.string.english_german_lesson_23_german_text_15), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Sets a vertical, non-reversed linear layout before preAdapter attaches the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference this::selectedUser is passed as the row-tap callback, so every tap
        // in the list ends up in selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // QUEUE_FLUSH drops any phrase still being spoken, so tapping a second row interrupts the
        // first instead of queueing after it; the null argument passes no extra engine parameters.
        textToSpeech.speak(allLessonsModel.getTextForeign(), TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id matching none of the three cases falls
        // through the switch and does nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                startActivity(new Intent(this, EnglishGermanLesson24.class));
                break;
            case R.id.backIcon:
                // The back icon starts the lessons list activity with a new Intent.
                startActivity(new Intent(this, EnglishGermanLessonsP2.class));
                break;
            case R.id.shareIcon:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareMessageW = getResources().getString(R.string.txt_share_with);
                String shareMessageB = getResources().getString(R.string.txt_share_body);
                String shareMessageS = getResources().getString(R.string.txt_share_sub);
                String shareMessageL = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // The body puts the share text and the link on separate lines, each followed by a
                // spaced newline; the subject goes in EXTRA_SUBJECT and the chooser title comes
                // from txt_share_with.
                String shareBody = shareMessageB + " \n " + shareMessageL + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareMessageS);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser makes the system show the app picker on every share instead of
                // using a remembered default app.
                startActivity(Intent.createChooser(sendIntent,shareMessageW));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The speech engine is stopped while it is speaking and then shut down. Each ad is
        // destroyed only if it was created, and super.onDestroy() runs last so all are released
        // while the activity is still being torn down.
        if(textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
