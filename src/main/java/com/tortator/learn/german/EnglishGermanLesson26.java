/*
 * Shows one lesson screen: a vertical list of fourteen English and German phrase pairs read from
 * string resources, a text-to-speech engine that speaks a tapped row, and a banner ad plus a
 * native banner ad. onCreate sets the order: it starts the ads SDK and requests both ads, fills
 * allLessonsModelList in setData, then hands that list to a new adapter in prepareRecyclerView. It
 * then wires the back, share and next-lesson views to onClick and creates the speech engine. Row
 * taps return through selectedUser, and onDestroy stops and releases the speech engine and both
 * ads.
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
 * Serves as its own listener twice: the adapter calls selectedUser for row taps, and onClick
 * handles the back icon, share icon and next-lesson card.
 */
public class EnglishGermanLesson26 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Log tag used by every message the native ad listener writes.
     */
    private final String TAG = "EnglishGermanLesson26";

    /*fb NativeBanner Declaration*/
    private NativeBannerAd nativeBannerAd;
    /**
     * Kept as a field so onDestroy can destroy the banner when the screen goes away.
     */
    private AdView adView;
    /**
     * Row view inflated from native_banner_ad_layout; inflateAd assigns it and reads the ad's
     * child views from it.
     */
    private LinearLayout nativeAdView;
    /**
     * Container the native row is added to; inflateAd also passes it to AdOptionsView.
     */
    private NativeAdLayout nativeAdLayout;
    /*fb NativeBanner End*/

    /*Ui Elements*/
    RecyclerView myRecyclerView;
    /**
     * Built in preAdapter over allLessonsModelList, so the list must be filled before that call.
     */
    AllLessonsAdapter allLessonsAdapter;

    /*Lesson Elements*/
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created near the end of onCreate; selectedUser and onDestroy both use it without a null
     * check.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_latin_lesson);

        /*fb Banner Initialize*/
        AudienceNetworkAds.initialize(this);

        // Ad unit id comes from the meta_banner string resource; BANNER_HEIGHT_50 requests the
        // 50-high banner size.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        /*fb NativeBanner Initialize*/
        loadNativeBanner();

        // setData has to run before prepareRecyclerView, because the adapter is built over the
        // list at that point.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard;
        ImageView backIcon, shareIcon;

        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard = findViewById(R.id.nextLessonCard);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously, so the language and rate are set in the callback and
        // not right after construction.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On ERROR the language and rate are left as they are; otherwise the engine is set
                // to German.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 0.5 halves the normal speech rate so learners hear each word more slowly.
                    textToSpeech.setSpeechRate((float) 0.5);
                }
            }

        });

        /* Lesson Details */
        ((TextView) findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_26));
        ((TextView) findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_26));
        ((TextView) findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_english_lesson_number_27));
        ((TextView) findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_english_lesson_title_27));
    }

    //NativeBanner Ad
    private void loadNativeBanner() {
        // Instantiate a NativeAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded acts on the ad; the other callbacks just write to the log.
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

            // Can arrive after the field has been replaced, so the identity check below keeps a
            // stale ad from being drawn.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only inflate the ad this activity currently holds
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Skips a callback for an ad this activity no longer holds.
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
     * Builds the native row from the loaded ad's metadata, then registers it with the SDK so
     * impressions and clicks are tracked.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Drops any earlier view registration before the ad is bound to the newly inflated views.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflate call above used attachToRoot false, which gives the row layout params from
        // the container; this addView is what actually attaches it.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is tied to this ad and its layout, and sits in the ad_choices_container
        // slot.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the slot first leaves exactly one options view, at index 0.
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
        // INVISIBLE, not GONE, keeps the button's space, so the row keeps its shape when the ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are made clickable; the other text views
        // stay passive.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon MediaView is passed on its own so the SDK can draw the ad icon into it.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Defers fully to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each row gets an English and a German string with the same two-digit suffix, the literal
     * "Description", and the play icon; list order is display order.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_01), getResources().getString(R.string.english_german_lesson_26_german_text_01),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_02), getResources().getString(R.string.english_german_lesson_26_german_text_02),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_03), getResources().getString(R.string.english_german_lesson_26_german_text_03),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_04), getResources().getString(R.string.english_german_lesson_26_german_text_04),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_05), getResources().getString(R.string.english_german_lesson_26_german_text_05),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_06), getResources().getString(R.string.english_german_lesson_26_german_text_06),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_07), getResources().getString(R.string.english_german_lesson_26_german_text_07),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_08), getResources().getString(R.string.english_german_lesson_26_german_text_08),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_09), getResources().getString(R.string.english_german_lesson_26_german_text_09),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_10), getResources().getString(R.string.english_german_lesson_26_german_text_10),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_11), getResources().getString(R.string.english_german_lesson_26_german_text_11),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_12), getResources().getString(R.string.english_german_lesson_26_german_text_12),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_13), getResources().getString(R.string.english_german_lesson_26_german_text_13),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_26_english_text_14), getResources().getString(R.string.english_german_lesson_26_german_text_14),"Description", R.drawable.onclick_play_icon));
    }

    //RecyclerView Adapter, Layout Manager
    public void prepareRecyclerView() {
        // Vertical and not reversed, so row 01 appears at the top.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        // Runs after the layout manager is set, so the RecyclerView has both before it lays out.
        preAdapter();
    }

    public void preAdapter() {
        // Passes the activity as context and selectedUser as the click callback, which is how taps
        // reach the speech code.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    //Click Listener
    @Override
    public void selectedUser(AllLessonsModel speakOutWord)
    {
        // Speaks the model's foreign text, not its English text.
        String toSpeak = speakOutWord.getTextForeign();
        // QUEUE_FLUSH drops whatever is being spoken, so tapping a second row cuts off the first.
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    //onClick Method
    @Override
    public void onClick(View view) {
        // Compares against the three view ids wired in onCreate; any other id does nothing.
        int id = view.getId();

        if (id == R.id.backIcon) {
            // Starts the lessons list without calling finish, so this screen stays on the back
            // stack.
            startActivity(new Intent(EnglishGermanLesson26.this,EnglishGermanLessonsP2.class));

        } else if (id == R.id.nextLessonCard) {
            // Moves to lesson 27, which matches the next-lesson texts set in onCreate.
            startActivity(new Intent(EnglishGermanLesson26.this, EnglishGermanLesson27.class));

        } else if (id == R.id.shareIcon) {

            // Plain-text send intent; the four share strings all come from resources.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String shareWith, shareBody, shareSubject, shareLink;

            shareWith = getResources().getString(R.string.txt_share_with);
            shareBody = getResources().getString(R.string.txt_share_body);
            shareSubject = getResources().getString(R.string.txt_share_sub);
            shareLink = getResources().getString(R.string.txt_share_link);

            shareIntent.setType("text/plain");
            // The body and link are joined with a space, newline and space, and the same sequence
            // ends the message; for body B and link L the text is "B \n L \n ".
            String shareMessage = shareBody + " \n " + shareLink + " \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // Wrapping the intent in a chooser shows the app picker with the share_with text as
            // its title.
            startActivity(Intent.createChooser(shareIntent, shareWith));

        }

    }

    /**
     * Runs before super.onDestroy so the engine and both ads are released while the activity is
     * still valid.
     */
    @Override
    protected void onDestroy() {
        // Speech is stopped while it is running, and the engine is then shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Shut down even when nothing was playing, so the engine's resources are let go once the
        // screen is gone.
        textToSpeech.shutdown();
        // The null checks cover destruction before the ads were created; onCreate normally sets
        // both fields.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after the speech engine and both ads have been released.
        super.onDestroy();
    }
}
