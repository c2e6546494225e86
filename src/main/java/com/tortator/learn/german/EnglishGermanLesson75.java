/*
 * Shows one German lesson screen: twelve English/German phrase pairs from string resources are
 * listed in a vertical RecyclerView, and tapping a row speaks that row's foreign text through a
 * TextToSpeech engine set to German at half speed. onCreate runs a fixed sequence: start the ad
 * SDK, request a banner ad and a native banner ad, build the list and then the adapter, attach
 * click handling for the next, back and share controls, create the speech engine, and fill the
 * header texts. The native banner loads asynchronously and is inflated into its container only
 * when the load callback reports the current ad object. onDestroy stops and releases the speech
 * engine and destroys both ad objects.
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
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity serves as the adapter's row-click listener through selectedUser and as the shared
 * click listener for the three header and footer controls through onClick.
 */
public class EnglishGermanLesson75 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Filled once by setData in onCreate and then handed to the adapter, so the RecyclerView shows
     * exactly the items present when preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate, used by selectedUser to speak rows, and stopped and shut down in
     * onDestroy.
     */
    TextToSpeech textToSpeech;
    //Native ad
    private LinearLayout nativeAdView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    //Banner ad
    private AdView adView;
    /**
     * Resolved from the runtime class, so it reads "EnglishGermanLesson75" unless a subclass is
     * running.
     */
    private final String TAG = EnglishGermanLesson75.this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any AdView or NativeBannerAd is built
        // below.
        AudienceNetworkAds.initialize(this);

        // META Banner ad
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        // This only starts the request; the native ad appears later, when onAdLoaded calls
        // inflateAd.
        loadNativeBanner();

        // Hooks
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter passes the
        // already-filled list to the adapter and nothing here notifies it of later additions.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);

        ImageView backIcon = findViewById(R.id.backIcon);

        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The init callback arrives asynchronously, and the language and rate are applied there
        // rather than right after construction.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready. If init fails, the locale and rate
                // keep their defaults, and the result of setLanguage is not checked.
                if (i != textToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5f is half the normal speaking rate, which slows the German phrases down
                    // for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 75's number and title, and the next-lesson card shows lesson
        // 76's, matching the activity that onClick opens for nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_75));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_75));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_76));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_76));

    }

    /*Native Add META banner START*/

    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded changes the UI; the other callbacks just log.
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
                // Ignore callbacks for an ad that is not the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // A load result for any object other than the one held in nativeBannerAd is
                    // dropped, so a stale ad is never inflated.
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

        // Load ad configuration.
        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();

        // Request an ad
        nativeBannerAd.loadAd(loadAdConfig);

    }


    /**
     * The parameter shadows the field of the same name; onAdLoaded passes the field itself, so
     * both refer to the same ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Inflating with attachToRoot false and then calling addView lets the container's layout
        // params apply while still attaching the view explicitly.
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson75.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is bound to this ad and layout. Clearing the container first leaves
        // exactly one AdChoices icon at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon goes into the MediaView, and only the title and call-to-action button are
        // registered as clickable; the social-context and sponsored texts are not.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /*Native Add META banner END*/
    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour.
        super.onBackPressed();
    }

    /**
     * Each call appends twelve items, so a second call would duplicate every row.
     */
    public void setData() {

        // Every row shares the literal "Description" and the same play-icon drawable; only the
        // English and German strings differ, numbered 01 through 12.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_01), getResources().getString(R.string.english_german_lesson_75_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_02), getResources().getString(R.string.english_german_lesson_75_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_03), getResources().getString(R.string.english_german_lesson_75_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_04), getResources().getString(R.string.english_german_lesson_75_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_05), getResources().getString(R.string.english_german_lesson_75_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_06), getResources().getString(R.string.english_german_lesson_75_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_07), getResources().getString(R.string.english_german_lesson_75_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_08), getResources().getString(R.string.english_german_lesson_75_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_09), getResources().getString(R.string.english_german_lesson_75_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_10), getResources().getString(R.string.english_german_lesson_75_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_11), getResources().getString(R.string.english_german_lesson_75_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_75_english_text_12), getResources().getString(R.string.english_german_lesson_75_german_text_12), "Description", R.drawable.onclick_play_icon));


    }

    public void prepareRecyclerView() {
        // The list is vertical and not reversed, so item 01 is drawn at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity is passed as a constructor argument, and selectedUser is passed as a method
        // reference for row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel object) {
        String textForeign = object.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing or queued. If the user taps row 3 and then
        // row 5, only row 5's text is heard.
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Each case breaks after its block, so one click triggers exactly one action, and ids from
        // other views fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard: {
                // The next lesson is started without finishing this activity, so it stays on the
                // back stack.
                startActivity(new Intent(this, EnglishGermanLesson76.class));
            }
            break;
            case R.id.backIcon: {
                // The back icon opens the lesson list as a new activity instead of finishing,
                // which is different from the system back button handled by onBackPressed.
                startActivity(new Intent(this, EnglishGermanLessonsP4.class));
            }
            break;
            case R.id.shareIcon: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String txtShareWith = getResources().getString(R.string.txt_share_with);
                String txtShareBody = getResources().getString(R.string.txt_share_body);
                String txtShareSub = getResources().getString(R.string.txt_share_sub);
                String txtShareLink = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // The body and link are each followed by " \n ". For a body of "Body" and a link
                // of "Link", the shared text is "Body \n Link \n ".
                String shareBodyText = txtShareBody + " \n " + txtShareLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, txtShareSub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser, titled with txtShareWith, lets the user pick which app receives the
                // plain-text subject and body.
                startActivity(Intent.createChooser(sendIntent, txtShareWith));
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // The engine is stopped and shut down here, so its service connection is released
        // when the activity ends.
        if (textToSpeech.isSpeaking()) {
            // Stopping first cuts off any phrase still being spoken before the engine is released.
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        //META Native ad
        if (nativeBannerAd != null) {
            // The native ad is destroyed here; the banner AdView is destroyed below.
            nativeBannerAd.destroy();
        }
        // Both ad objects are destroyed before super.onDestroy, releasing their resources while
        // the activity still exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
