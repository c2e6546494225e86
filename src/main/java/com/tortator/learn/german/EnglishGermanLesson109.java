/*
 * Shows lesson 109 as a vertical list of fourteen English–German phrase pairs, speaks the German
 * side of a tapped row through TextToSpeech, and shows a banner ad and a native banner ad around
 * the lesson. onCreate drives everything: it starts the ad SDK and both ad loads, fills
 * allLessonsModelList from string resources, attaches the adapter, routes the three header
 * controls to onClick, creates the speech engine and sets the lesson and next-lesson labels. The
 * native ad arrives later, and its listener's onAdLoaded passes it to inflateAd, which builds and
 * registers the ad view. The speech engine and both ads are kept in fields so that onDestroy can
 * stop and release them.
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
 * The activity is its own click listener for the header views and its own UserClickListener for
 * the list rows, so onClick and selectedUser receive both kinds of tap.
 */
public class EnglishGermanLesson109 extends AppCompatActivity implements  AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created together with the activity, so each new instance starts empty before setData appends
     * its rows; the adapter is built over this same list object.
     */
    List<AllLessonsModel> allLessonsModelList= new ArrayList<>();
    /**
     * Assigned in onCreate, used by selectedUser and released in onDestroy; language and rate are
     * set only after the engine reports a successful init.
     */
    TextToSpeech textToSpeech;
    private AdView adView;
    /**
     * onAdLoaded compares the delivered ad with this field, so only the ad currently held here is
     * inflated.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private final String TAG = "EnglishGermanLesson109";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below (banner_container,
        // native_banner_ad_container, myRecyclerView, the header views and the label TextViews),
        // otherwise findViewById returns null and the next call on that view throws.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialized before any ad object is created or loaded.
        AudienceNetworkAds.initialize(this);

        // Instantiate an AdView view
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // Returns as soon as the request is sent; the native ad view is filled in later from the
        // listener's onAdLoaded.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Order matters: the list is filled before the adapter is attached, so the first layout
        // already shows all rows without a change notification.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity as listener; onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine is bound to the application context rather than the activity, and its init
        // finishes asynchronously through onInit.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR configures German speech at 0.5f, half of the
                // default rate of 1.0.
                if(status != TextToSpeech.ERROR ){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // set Lesson text
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // Shows the labels for this lesson and for lesson 110, which is the activity that
        // nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_109));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_109));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_110));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_110));

    }

    // Native Banner Ad
    private void loadNativeBanner() {

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        // Every callback only logs except onAdLoaded, which is the one path that puts the ad on
        // screen.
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
                // Ignores the callback if the field has been cleared or now holds a different ad
                // object.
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
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * The parameter shadows the field of the same name. Steps: detach any earlier registration,
     * inflate native_banner_ad_layout into the container, add the AdChoices view, copy the ad's
     * texts into the views, then register the views for clicks and impressions.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson109.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson109.this, nativeBannerAd, nativeAdLayout);
        // Clearing first leaves the AdOptionsView as the single child at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole nativeAdView is registered as the ad's view, the MediaView shows the ad icon,
        // and only the title and the call-to-action button react to clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Only delegates to the default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each row pairs an English string (first argument) with its German string (second), a fixed
     * "Description" text and the play icon. Rows appear in the order added, 01 to 14, and calling
     * this again would append duplicates.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_01), getResources().getString(R.string.english_german_lesson_109_german_text_01),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_02), getResources().getString(R.string.english_german_lesson_109_german_text_02),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_03), getResources().getString(R.string.english_german_lesson_109_german_text_03),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_04), getResources().getString(R.string.english_german_lesson_109_german_text_04),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_05), getResources().getString(R.string.english_german_lesson_109_german_text_05),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_06), getResources().getString(R.string.english_german_lesson_109_german_text_06),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_07), getResources().getString(R.string.english_german_lesson_109_german_text_07),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_08), getResources().getString(R.string.english_german_lesson_109_german_text_08),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_09), getResources().getString(R.string.english_german_lesson_109_german_text_09),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_10), getResources().getString(R.string.english_german_lesson_109_german_text_10),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_11), getResources().getString(R.string.english_german_lesson_109_german_text_11),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_12), getResources().getString(R.string.english_german_lesson_109_german_text_12),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_13), getResources().getString(R.string.english_german_lesson_109_german_text_13),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_109_english_text_14), getResources().getString(R.string.english_german_lesson_109_german_text_14),"Description", R.drawable.onclick_play_icon));

    }

    /**
     * Vertical and not reversed, so row 01 is at the top; calls preAdapter and must therefore
     * follow setData.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);

        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The third argument, the method reference this::selectedUser, leads row taps to
        // selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList , this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {
        // Only the German text is spoken. QUEUE_FLUSH drops whatever is still playing, so tapping
        // a second row cuts off the first.
        String text = model.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {
        // Matches on the clicked view's id; an id not listed here does nothing.
        switch (v.getId()){
            case R.id.nextLessonCard:
                // Starts lesson 110 without finishing this activity, so this lesson stays on the
                // back stack.
                startActivity(new Intent(EnglishGermanLesson109.this, EnglishGermanLesson110.class));
                break;
            case R.id.backIcon:
                // Going back starts the EnglishGermanLessonsP6 activity as a new screen instead of
                // finishing this one.
                startActivity(new Intent(EnglishGermanLesson109.this, EnglishGermanLessonsP6.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // Appends the link, each part followed by " \n ": a body "Learn" with link "L"
                // becomes "Learn \n L \n ".
                shareBody = shareBody + " \n " +shareLink+ " \n ";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the app picker each time, titled with the shareWith string.
                startActivity(Intent.createChooser(intent, shareWith));
                break;

        }
    }

    /**
     * Speech is stopped when something is playing, and the engine is then shut down.
     * The native ad is released before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        // stop is called only while speech is playing, but shutdown always runs and frees the
        // engine; the object must not be used after that.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The superclass teardown runs only after the speech engine and both ads are released.
        super.onDestroy();
    }
}
