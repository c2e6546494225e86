/*
 * Shows one German lesson as a vertical list of English–German phrase pairs, speaks a tapped row
 * aloud, and frames the list with a banner ad and a native banner ad. onCreate drives everything:
 * it sets the layout, starts both ad loads, fills the phrase list, attaches it to the RecyclerView
 * through the adapter, wires the header buttons, and creates the speech engine. The engine's
 * language and rate are applied later, in its init callback. The native ad arrives asynchronously
 * through a listener that passes it to inflateAd for display. onDestroy releases the speech engine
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
 * Serves as the adapter's row-tap listener through selectedUser and as the click listener for the
 * back icon, share icon and next-lesson card, so one onClick switch handles all three header
 * views.
 */
public class EnglishGermanLesson68 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled by setData and handed to the adapter; setData only appends, so a second call would
     * list every phrase twice.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Root of the inflated native ad layout; assigned in inflateAd, so it stays null until a
     * native ad has loaded.
     */
    private LinearLayout nativeAdView;
    /**
     * Created in onCreate and released in onDestroy, which calls destroy on it without a null
     * check, so onCreate must assign it before the activity can be destroyed.
     */
    private AdView adView;

    // Native Banner Ad
    private NativeBannerAd nativeBannerAd;
    /**
     * Assigned only when inflateAd runs, not in onCreate.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Log tag used by the native ad listener's messages.
     */
    private final String TAG = "EnglishGermanLesson68";

    /**
     * Created near the end of onCreate; the German locale and slower rate are applied only when
     * its init callback reports a status other than ERROR.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before every findViewById below, since all looked-up views come from this
        // layout.
        setContentView(R.layout.activity_latin_lesson);

        // The ads library is initialized before the first ad object is built on the next line.
        AudienceNetworkAds.initialize(this);
        // Banner 50 dp high, using the placement id kept in string resources.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        // loadAd returns at once and the banner fills in later, so nothing below waits for it.
        adView.loadAd();

        // Load native banner ad;
        loadNativeBanner();
        // Must be looked up before prepareRecyclerView, which attaches the layout manager and
        // adapter to it.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before the adapter is built, so the adapter starts with all 15 rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Configuration waits for the init callback; if the status is ERROR, the engine keeps its
        // default language and rate.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if(i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);  //==  set language
                    // 0.5f is half the normal 1.0f rate.
                    textToSpeech.setSpeechRate(0.5f); //==  set speech rate
                }
            }
        });

        // The header shows lesson 68's number and title. The next-lesson card below shows lesson
        // 69's, which matches the activity the card opens in onClick.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_68));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_68));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_69));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_69));

    }

    // Native Banner Ads
    private void loadNativeBanner() {
        // The ad is kept in a field so onAdLoaded can compare the loaded ad against it and
        // onDestroy can destroy it.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Only onAdLoaded acts on the result; the other callbacks only log.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure nothing is inflated and the native container stays as the layout
                // defines it.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that is currently held
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Reached only when the callback's ad is the same object as the field; a callback
                // for any other ad instance returns early above.
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // The listener is attached through the load config. Loading is asynchronous, and the
        // outcome arrives through the callbacks above.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Builds the native ad's view from native_banner_ad_layout, fills in the ad's texts, and
     * registers the view with the ad so its impressions and clicks are tracked. It is called only
     * from onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier registration before registerViewForInteraction is called at the end
        // of this method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false, so the inflater returns the LinearLayout itself rather
        // than the parent, which makes the cast valid. The view is then added explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is bound to this ad and layout. Clearing the container first leaves
        // exactly one options view in it, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button react to clicks; the icon goes to
        // registerViewForInteraction separately, as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Behaves exactly like the default back handling.
        super.onBackPressed();
    }

    /**
     * Appends 15 rows in display order. Each row holds an English string, a German string, the
     * fixed text "Description" and the play icon resource.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_01),
                getResources().getString(R.string.english_german_lesson_68_german_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_02),
                getResources().getString(R.string.english_german_lesson_68_german_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_03),
                getResources().getString(R.string.english_german_lesson_68_german_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_04),
                getResources().getString(R.string.english_german_lesson_68_german_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_05),
                getResources().getString(R.string.english_german_lesson_68_german_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_06),
                getResources().getString(R.string.english_german_lesson_68_german_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_07),
                getResources().getString(R.string.english_german_lesson_68_german_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_08),
                getResources().getString(R.string.english_german_lesson_68_german_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_09),
                getResources().getString(R.string.english_german_lesson_68_german_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_10),
                getResources().getString(R.string.english_german_lesson_68_german_text_10), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_11),
                getResources().getString(R.string.english_german_lesson_68_german_text_11), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_12),
                getResources().getString(R.string.english_german_lesson_68_german_text_12), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_13),
                getResources().getString(R.string.english_german_lesson_68_german_text_13), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_14),
                getResources().getString(R.string.english_german_lesson_68_german_text_14), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_68_english_text_15),
                getResources().getString(R.string.english_german_lesson_68_german_text_15), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){
        // Vertical and not reversed, so row 01 sits at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();
    }

    public void preAdapter(){
        // The adapter receives the activity and a method reference to selectedUser, so a row tap
        // reaches selectedUser with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The spoken text is whatever the model's getTextForeign returns, read with the German
        // locale set in onInit.
        String text = allLessonsModel.getTextForeign();
        int queueMode = 0; //==  QUEUE_FLUSH

        // Flushing drops any phrase still playing, so rapid taps speak only the latest row. The
        // null third argument passes no extra speech parameters.
        textToSpeech.speak(text, queueMode, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id other than the three registered in onCreate
        // matches no case and does nothing.
        switch (view.getId()){
            case R.id.backIcon:
                // Starts the lesson list with a plain intent; this activity is not finished here.
                startActivity(new Intent(EnglishGermanLesson68.this, EnglishGermanLessonsP4.class));
                break;
            case R.id.nextLessonCard:
                // The next-lesson card always opens lesson 69, matching the header text set in
                // onCreate.
                startActivity(new Intent(EnglishGermanLesson68.this, EnglishGermanLesson69.class));
                break;
            case R.id.shareIcon:
                String text_01 = getResources().getString(R.string.txt_share_with);
                String text_02 = getResources().getString(R.string.txt_share_body);
                String text_03 = getResources().getString(R.string.txt_share_sub);
                String text_04 = getResources().getString(R.string.txt_share_link);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Example: with body "B" and link "L", the result is "B \n L \n ", where each
                // newline has spaces on both sides.
                String shareBody = text_02 + " \n " + text_04 + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, text_03);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Opens the system chooser so the user picks the receiving app; the chooser's
                // title comes from txt_share_with.
                startActivity(Intent.createChooser(shareIntent, text_01));
                break;
        }
    }

    @Override
    protected void onDestroy(){
        // Stopping first cuts off a phrase that is still playing; shutdown then releases the
        // engine bound in onCreate.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();

        }
        textToSpeech.shutdown();

        // Destroy Native Banner Ads
        if(nativeBannerAd != null){
            // The field is assigned in loadNativeBanner during onCreate, so the null check matters
            // only if onCreate did not get that far.
            nativeBannerAd.destroy();
        }
        // No null check here, so this relies on onCreate having created the banner.
        adView.destroy();
        super.onDestroy();
    }
}
