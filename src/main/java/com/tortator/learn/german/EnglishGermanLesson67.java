/*
 * Runs one lesson screen: a vertical RecyclerView lists fourteen English/German phrase pairs, and
 * tapping a row speaks its German text through TextToSpeech, while an Audience Network banner and
 * a native banner ad load alongside. onCreate sets the layout, starts both ad requests, fills the
 * list before building the adapter, wires three click targets and creates the speech engine, whose
 * asynchronous init callback sets German at half speed. The native ad path is asynchronous too:
 * loadNativeBanner registers a listener whose onAdLoaded hands the held ad to inflateAd. onDestroy
 * stops and shuts down speech, then destroys both ads before calling super.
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
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own row-tap callback (selectedUser, passed to the adapter) and as the click
 * handler for the next-lesson card, back icon and share icon.
 */
public class EnglishGermanLesson67 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener  {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData before preAdapter hands it to the adapter, so the adapter receives
     * all fourteen rows at creation.
     */
    List<AllLessonsModel> allLessonsModelList=new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and used by selectedUser; released in onDestroy, which calls stop and
     * shutdown on it without a null check.
     */
    TextToSpeech textToSpeech;

    // add meta ads
    private final String TAG = EnglishGermanLesson67.class.getSimpleName();
    /**
     * Holds the ad being loaded; onAdLoaded compares the delivered ad against this field to decide
     * whether to display it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Bottom banner; created, attached to banner_container and loaded in onCreate, destroyed in
     * onDestroy.
     */
    private com.facebook.ads.AdView adViewFb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, since every view lookup searches this layout.
        setContentView(R.layout.activity_latin_lesson);

        // add banner on it
        AudienceNetworkAds.initialize(EnglishGermanLesson67.this);
        // Instantiate an AdView object
        adViewFb = new com.facebook.ads.AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adViewFb);

        // Request an ad
        adViewFb.loadAd();

        // load native add
        loadNativeBanner();

        // Looked up before setData and prepareRecyclerView because prepareRecyclerView calls
        // methods on this field.
        myRecyclerView=findViewById(R.id.myRecyclerView);
        // Order matters: the rows exist before prepareRecyclerView builds the adapter from the
        // list.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine setup finishes asynchronously; onInit receives a status, and language and rate
        // are set only when it is not ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status!=TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.GERMAN);
                    // 1.0 is the normal rate, so 0.5 speaks at half speed for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_67));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_67));
        // The "next lesson" card shows lesson 68's number and title, which matches the activity
        // nextLessonCard opens in onClick.
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_68));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_68));
    }

    /**
     * Creates the native banner with the placement id from resources, attaches a listener that
     * mostly logs, and starts the request; display happens later in onAdLoaded.
     */
    private void loadNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));
        // Only onAdLoaded acts on the ad; the other callbacks just log.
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
                // Only show the ad this activity currently holds
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // A null field or a different ad object means the delivered ad is not the one
                    // this activity holds, so nothing is inflated.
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

        // load ad here
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field itself.
     * Unregistering first clears any earlier view binding before registerViewForInteraction binds
     * the new views.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson67.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson67.this, nativeBannerAd, nativeAdLayout);
        // Clearing first leaves the AdChoices container holding just this one options view, placed
        // at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action button respond to clicks; the icon goes in as the ad's
        // media view.
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onBackPressed() {
        // Adds nothing beyond the default back behaviour.
        super.onBackPressed();
    }

    /**
     * Appends fourteen rows, each built from an English string, the matching German string, the
     * literal "Description" and the play icon drawable. A new row needs both string resources for
     * its index.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_01), getResources().getString(R.string.english_german_lesson_67_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_02), getResources().getString(R.string.english_german_lesson_67_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_03), getResources().getString(R.string.english_german_lesson_67_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_04), getResources().getString(R.string.english_german_lesson_67_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_05), getResources().getString(R.string.english_german_lesson_67_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_06), getResources().getString(R.string.english_german_lesson_67_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_07), getResources().getString(R.string.english_german_lesson_67_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_08), getResources().getString(R.string.english_german_lesson_67_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_09), getResources().getString(R.string.english_german_lesson_67_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_10), getResources().getString(R.string.english_german_lesson_67_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_11), getResources().getString(R.string.english_german_lesson_67_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_12), getResources().getString(R.string.english_german_lesson_67_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_13), getResources().getString(R.string.english_german_lesson_67_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_67_english_text_14), getResources().getString(R.string.english_german_lesson_67_german_text_14), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView(){
        // Vertical and not reversed, so row 01 appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EnglishGermanLesson67.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The method reference forwards row taps to selectedUser, which speaks that row's German
        // text.
        allLessonsAdapter=new AllLessonsAdapter(allLessonsModelList,EnglishGermanLesson67.this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {
        String foreignText = user.getTextForeign();
        // QUEUE_FLUSH drops whatever is playing or queued, so tapping row 3 while row 2 is
        // speaking cuts row 2 off and starts row 3 at once.
        textToSpeech.speak(foreignText,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the three views registered in onCreate; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.backIcon:
                // Starts a new lessons-list activity instead of finishing, so this lesson stays on
                // the back stack beneath it.
                startActivity(new Intent(EnglishGermanLesson67.this, EnglishGermanLessonsP4.class));
                break;
            case R.id.nextLessonCard:
                startActivity(new Intent(EnglishGermanLesson67.this,
                        EnglishGermanLesson68.class));
                break;
            case R.id.shareIcon:
                // Builds a plain-text send intent whose subject and body come from string
                // resources.
                Intent mIntent = new Intent(Intent.ACTION_SEND);
                String shareMainTitle = getResources().getString(R.string.txt_share_with);
                String shareTitle = getResources().getString(R.string.txt_share_body);
                String shareBody = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                mIntent.setType("text/plain");
                // If txt_share_body is "Learn German" and txt_share_link is "L", the text is
                // "Learn German \n L \n ", with a space on each side of every line break.
                String text = shareTitle + " \n " + shareLink + " \n " ;
                mIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                mIntent.putExtra(Intent.EXTRA_TEXT,text);
                // The chooser lets the user pick a sharing app, with txt_share_with as its title.
                startActivity(Intent.createChooser(mIntent, shareMainTitle));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped only when an utterance is in progress; the engine is then shut down
        // here.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The null checks cover ads that were never created; both are normally set during
        // onCreate.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adViewFb != null) {
            adViewFb.destroy();
        }

        // Called last, after speech and both ads have been released.
        super.onDestroy();
    }
}
