/*
 * Shows one German lesson screen: a vertical list of sixteen English and German phrase pairs read
 * from string resources, where tapping a row speaks a German phrase aloud at half the normal rate.
 * onCreate sets things up in a fixed order: it requests a banner ad and a native banner ad, fills
 * the list and attaches its adapter, sets the labels for this lesson and the next one, wires the
 * back, next and share controls, and starts the speech engine. The native banner is drawn only
 * when the load callback reports the ad object the activity is currently holding. inflateAd then
 * builds the ad row from that ad's metadata. onDestroy releases the speech engine and both ads.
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
 * Serves as both the list adapter's click listener and the view click listener, so selectedUser
 * and onClick are where row taps and header or footer taps arrive.
 */
public class EnglishGermanLesson66 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled once by setData before the adapter is created, so the adapter receives all sixteen
     * rows at the moment it is attached.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    /**
     * Created in onCreate, but its init callback runs later, so the German locale and the slower
     * rate apply only after a successful init.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    //FaceBook Banner Ad Work
    private AdView adView;
    //FaceBook Native Banner Ad Work
    private LinearLayout nativeAdView;
    /**
     * Holds the ad from the latest request; onAdLoaded compares the callback's ad against this
     * field before drawing anything.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Tag used by every log call in the native ad listener.
     */
    private final String TAG = "EnglishGermanLesson66";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on the ids being present in this layout, including
        // the ad containers, the list and the lesson labels.
        setContentView(R.layout.activity_latin_lesson);

        //FaceBook Banner Id initialize
        AudienceNetworkAds.initialize(this);

        //FaceBook Banner add work
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        //FaceBook Native Banner add work
        loadNativeBanner();

        // setData must run before prepareRecyclerView, because preAdapter hands the list to the
        // adapter as it stands at that moment.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context is passed here rather than the activity itself. Initialisation
        // is asynchronous, so speak may be called before onInit has run.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // When status is ERROR, the language and the rate are never set, yet selectedUser
                // still calls speak on this engine.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5 is half the default rate of 1.0, so phrases are spoken at half speed for
                    // learners.
                    textToSpeech.setSpeechRate((float) 0.5);
                }
            }
        });

        //Lesson Start
        TextView textView = findViewById(R.id.lessonNumber);
        // The header shows lesson 66. The next-lesson card shows lesson 67, which matches the
        // activity that nextLessonCard starts in onClick.
        textView.setText(getResources().getString(R.string.txt_english_lesson_number_66));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_66));

        TextView nextLesson = findViewById(R.id.nextLessonNumber);
        nextLesson.setText(getResources().getString(R.string.txt_english_lesson_number_67));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_67));
    }

    //FaceBook Native Banner add work
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Each callback only logs, except onAdLoaded, which is the only path that builds the ad
        // view.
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
                    // Skips drawing when the field is null or now holds a different ad. This stops
                    // a late callback from an earlier request from filling the container.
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

    //FaceBook Native Banner add work
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears any earlier registration on this ad before registerViewForInteraction binds it
        // again at the end of this method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The view is inflated with attachToRoot false so it picks up the container's layout
        // params without being attached. addView then attaches it explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Emptying the container first keeps exactly one options view in it. Index 0 places that
        // view as the first child.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the same
        // whether or not there is a call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable. The icon is
        // passed separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Only delegates to the default back behaviour. Unlike the back icon, it starts no
     * lessons-list activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the rows in order 01 to 16 by pairing the English and German resources that share a
     * number. Every row gets the literal "Description" and the same play icon.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_01), getResources().getString(R.string.english_german_lesson_66_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_02), getResources().getString(R.string.english_german_lesson_66_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_03), getResources().getString(R.string.english_german_lesson_66_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_04), getResources().getString(R.string.english_german_lesson_66_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_05), getResources().getString(R.string.english_german_lesson_66_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_06), getResources().getString(R.string.english_german_lesson_66_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_07), getResources().getString(R.string.english_german_lesson_66_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_08), getResources().getString(R.string.english_german_lesson_66_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_09), getResources().getString(R.string.english_german_lesson_66_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_10), getResources().getString(R.string.english_german_lesson_66_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_11), getResources().getString(R.string.english_german_lesson_66_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_12), getResources().getString(R.string.english_german_lesson_66_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_13), getResources().getString(R.string.english_german_lesson_66_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_14), getResources().getString(R.string.english_german_lesson_66_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_15), getResources().getString(R.string.english_german_lesson_66_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_66_english_text_16), getResources().getString(R.string.english_german_lesson_66_german_text_16), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // A vertical, non-reversed layout, so row 01 appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives the shared list and a reference to selectedUser, which is how a row
        // tap reaches the speech engine.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any speech still playing or queued. For example, tapping row 02 while
        // row 01 is being spoken cuts row 01 off and starts row 02.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. The three cases match the three listeners set
        // in onCreate.
        switch (view.getId()) {
            case R.id.backIcon:
                // The back icon starts the lessons list as a new activity instead of calling
                // finish on this one.
                startActivity(new Intent(this, EnglishGermanLessonsP4.class));
                break;

            case R.id.nextLessonCard:
                startActivity(new Intent(this, EnglishGermanLesson67.class));
                break;

            case R.id.shareIcon:
                // Builds a plain-text share: the subject comes from one resource, and the body is
                // the share body followed by the link, each followed by " \n ".
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // With a body of "Learn" and a link of "L", EXTRA_TEXT becomes "Learn \n L \n ".
                shareBody = shareBody + " \n " + shareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser uses the txt_share_with resource as its title, so the user picks the
                // app that receives the text.
                startActivity(Intent.createChooser(intent, shareWith));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Stops speech in progress so audio does not continue after the screen is gone, then shuts
        // the engine down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        //FaceBook Native Banner add work
        if (nativeBannerAd != null) {
            // The native ad is destroyed only when one was created. The banner adView is always
            // created in onCreate, so it is destroyed without a check.
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // The superclass call comes last, after speech and ads have been released.
        super.onDestroy();
    }
}
