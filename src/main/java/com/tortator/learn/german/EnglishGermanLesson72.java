/*
 * Shows lesson 72 as a vertical list of 19 phrase pairs read from string resources, and speaks a
 * row's foreign-language text in German when the user taps it. onCreate fills allLessonsModelList
 * through setData before prepareRecyclerView hands it to the adapter, and the adapter reports taps
 * back through selectedUser. The back icon, share icon and next-lesson card all route to onClick,
 * which tells them apart by view id. A Meta banner ad and a native banner ad load asynchronously,
 * and onDestroy releases the speech engine and both ads.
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
 * Implements two callbacks: the adapter calls selectedUser for a tapped row, and the three header
 * and footer views call onClick.
 */
public class EnglishGermanLesson72 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener,View.OnClickListener {
    RecyclerView myRecyclerView;

    AllLessonsAdapter allLessonsAdapter;

    /**
     * Filled once by setData during onCreate and then owned by the adapter; since setData only
     * appends, calling it again would duplicate all 19 rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Created in onCreate, used by selectedUser and shut down in onDestroy, so its lifetime
     * matches the activity.
     */
    TextToSpeech textToSpeech;

    private AdView adView;

    /**
     * Holds the native ad currently being loaded; onAdLoaded compares the callback's ad against
     * this field to ignore callbacks from any other instance.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    /**
     * Log tag taken from the class's simple name, shared by all the ad listener logs.
     */
    private final String TAG = EnglishGermanLesson72.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing id, and the following calls would then throw.
        setContentView(R.layout.activity_latin_lesson);

        // Meta Audience Network
        AudienceNetworkAds.initialize(this);

        // Meta Banner Ad
        adView = new AdView(EnglishGermanLesson72.this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // The banner is added to this container before loadAd, so the ad fills its own view once
        // the asynchronous load finishes.
        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.loadAd();

        // Meta Native Banner Ad
        loadNativeBanner();

        // Must be assigned before prepareRecyclerView, which sets the layout manager and adapter
        // on it.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Runs before prepareRecyclerView so the list already holds its rows when the adapter is
        // built.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard;
        nextLessonCard = findViewById(R.id.nextLessonCard);

        ImageView back,share;
        back=findViewById(R.id.backIcon);
        share=findViewById(R.id.shareIcon);

        // All three views share one listener; onClick switches on their ids.
        nextLessonCard.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);


        // Lesson text to speech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as success; the German locale is set and the
                // rate of 0.5 is half the normal speaking speed.
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 72 and the footer card shows lesson 73, matching the activity
        // that onClick opens for nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_72));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_72));

        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_73));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_73));

    }

    /**
     * Creates the native banner ad and starts its load with a listener; only onAdLoaded leads
     * anywhere beyond logging, by calling inflateAd.
     */
    private void loadNativeBanner(){
        this.nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Returns early when the loaded ad is not the instance held in the field, so a
                // stale or foreign ad is never bound to the views.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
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

        // The listener is attached through the load configuration, so it must be built before this
        // call.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * Binds a loaded ad to a freshly inflated layout: inflates the row into the container, adds
     * the ad-choices view, fills the text fields and registers the clickable views.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears any earlier view registration for this ad before it is bound to new views.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson72.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The container is emptied and the options view inserted at index 0, so only one
        // ad-choices control is shown.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson72.this, nativeBannerAd, nativeAdLayout);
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
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to clicks; the icon is passed
        // separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }


    /**
     * Only delegates to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each row pairs the numbered English and German string resources 01 to 19 with the literal
     * "Description" and the play icon; adding a phrase needs a new resource pair and one more line
     * here.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_01), getResources().getString(R.string.english_german_lesson_72_german_text_01), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_02), getResources().getString(R.string.english_german_lesson_72_german_text_02), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_03), getResources().getString(R.string.english_german_lesson_72_german_text_03), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_04), getResources().getString(R.string.english_german_lesson_72_german_text_04), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_05), getResources().getString(R.string.english_german_lesson_72_german_text_05), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_06), getResources().getString(R.string.english_german_lesson_72_german_text_06), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_07), getResources().getString(R.string.english_german_lesson_72_german_text_07), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_08), getResources().getString(R.string.english_german_lesson_72_german_text_08), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_09), getResources().getString(R.string.english_german_lesson_72_german_text_09), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_10), getResources().getString(R.string.english_german_lesson_72_german_text_10), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_11), getResources().getString(R.string.english_german_lesson_72_german_text_11), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_12), getResources().getString(R.string.english_german_lesson_72_german_text_12), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_13), getResources().getString(R.string.english_german_lesson_72_german_text_13), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_14), getResources().getString(R.string.english_german_lesson_72_german_text_14), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_15), getResources().getString(R.string.english_german_lesson_72_german_text_15), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_16), getResources().getString(R.string.english_german_lesson_72_german_text_16), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_17), getResources().getString(R.string.english_german_lesson_72_german_text_17), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_18), getResources().getString(R.string.english_german_lesson_72_german_text_18), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_72_english_text_19), getResources().getString(R.string.english_german_lesson_72_german_text_19), "Description",R.drawable.onclick_play_icon));

    }

    public  void  prepareRecyclerView()
    {
        // Vertical orientation, not reversed, so rows appear in the order setData added them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // Passes the list, this activity and a reference to selectedUser, so row taps are
        // delivered to selectedUser below.
        allLessonsAdapter  = new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel model) {

        // Only the foreign-language text is spoken; the English side of the row is never passed to
        // the engine.
        String lessonText = model.getTextForeign();

        // QUEUE_FLUSH drops anything still being spoken, so quick taps on several rows speak only
        // the last one.
        textToSpeech.speak(lessonText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {

        // Ids not listed here fall through without any action.
        switch (view.getId())
        {
            case R.id.backIcon:
                // Opens the lesson overview with a new intent without finishing this activity, so
                // this activity stays on the back stack.
                startActivity(new Intent(EnglishGermanLesson72.this,EnglishGermanLessonsP4.class));
                break;

            case R.id.nextLessonCard:
                startActivity(new Intent(EnglishGermanLesson72.this,EnglishGermanLesson73.class));
                break;

            case R.id.shareIcon:

                // Builds a plain-text send intent from four string resources: chooser title, body,
                // subject and link.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String msg_attractive = getResources().getString(R.string.txt_share_with);
                String msg_body = getResources().getString(R.string.txt_share_body);
                String msg_subject = getResources().getString(R.string.txt_share_sub);
                String msg_link = getResources().getString(R.string.txt_share_link);

                sendIntent.setType("text/plain");
                // Body and link are joined with " \n "; for body "B" and link "L" the text becomes
                // "B \n L \n ".
                String shareBody = msg_body + " \n " + msg_link + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, msg_subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                // Wrapping the intent in a chooser makes the system ask for a target app each
                // time, using the chooser title string.
                startActivity(Intent.createChooser(sendIntent, msg_attractive));

                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops any ongoing utterance and then calls shutdown so the engine's resources are
        // released with the activity.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The native ad is null-checked, while adView is destroyed directly because onCreate
        // always assigns it.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        adView.destroy();
        // super.onDestroy runs last, after the speech engine and both ads have been released.
        super.onDestroy();
    }
}
