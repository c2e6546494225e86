/*
 * Shows one German lesson screen: a vertical list of fourteen English and German phrase pairs.
 * Tapping an item speaks that item's foreign text through the device text-to-speech engine, in
 * German at half speed. onCreate sets everything up in order: it starts a fixed-height banner ad
 * and a native banner ad, fills allLessonsModelList from string resources, and attaches a
 * RecyclerView adapter that reports taps back to selectedUser. It then registers this activity as
 * the click handler for the next, back and share controls, and labels the header with lesson 50
 * and the next-lesson card with lesson 51. onDestroy releases the speech engine and both ads.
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
 * Serves both as the adapter's tap listener and as the single click listener for the next-lesson
 * card, back icon and share icon, so onClick tells those three apart by view id.
 */
public class EnglishGermanLesson50 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Created empty when the activity is constructed so setData can append to it before preAdapter
     * hands it to the adapter; rows appear in the order items are added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned once in onCreate. Its init callback reads this same field, and selectedUser and
     * onDestroy both use it.
     */
    TextToSpeech textToSpeech;
    //Add meta audience of banner ad
    private AdView adView;

    //Add meta audience network native banner ad
    private final String TAG = "EnglishGermanLesson50";
    /**
     * Kept so onAdLoaded can check that a callback belongs to the ad requested here, and so
     * onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Set only inside inflateAd, so it stays null until a native ad has actually loaded.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any findViewById below, because every lookup in onCreate reads views
        // from this content layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        //Banner ad start
        AudienceNetworkAds.initialize(this);
        // The placement id comes from a string resource and the height is fixed by the
        // BANNER_HEIGHT_50 size constant; the SDK is initialised on the line above, before any ad
        // object is built.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // The view is already in banner_container when loading starts.
        adView.loadAd();
        //Banner ad finish

        //Native banner ad start
        loadNativeBanner();
        //Native banner ad finish

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData appends fourteen items, one per numbered english and german string pair 01 to
        // 14, each with the literal "Description" and the play icon drawable. It runs before
        // prepareRecyclerView so the adapter is built over the full list; adding a phrase means
        // adding both strings and another add call, in the position the row should take.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView back = findViewById(R.id.backIcon);
        ImageView share = findViewById(R.id.shareIcon);

        nextLesson.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);

        // Initialisation finishes later, in the callback. On any status other than ERROR it
        // selects German and sets the rate to 0.5, half the normal rate of 1.0.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        //Setting the english lesson number
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 50, while the card below is labelled with lesson 51, the
        // activity onClick opens from that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_50));

        //Setting the english lesson title
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_50));

        //Setting the english next lesson number
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_51));

        //Setting the english next lesson title
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_51));
    }

    //Native banner ad method start
    private void loadNativeBanner() {
        // Builds the native banner from its placement id; the listener below reaches the ad only
        // through the load config built at the end of this method.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // This and the click and impression callbacks only log; no view changes happen
                // here.
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure nothing is inflated, so native_banner_ad_container stays empty and
                // the rest of the screen is unaffected.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores the callback if the field is null or points to a different ad object, so
                // only the ad requested here is rendered.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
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

        // Starts the asynchronous load; inflateAd runs later from onAdLoaded only on success.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Renders a loaded native banner into native_banner_ad_container. It inflates the row layout,
     * puts the ad-choices control in its slot, copies the ad's texts into the row, and registers
     * the row so the SDK handles clicks and impressions. The parameter shadows the field of the
     * same name, and the listener passes the field itself.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Drops any earlier view registration for this ad before the new row is registered at the
        // end of the method.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson50.this);
        // Inflated against the container for its layout parameters but with attachToRoot false, so
        // the addView on the next line is what attaches the row.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson50.this,nativeBannerAd,nativeAdLayout);
        // Clears the slot before inserting the options view at index 0, so the slot holds just
        // that control.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView,0);

        TextView nativeAdTitle =  nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext =  nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel =  nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView =  nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction =  nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action, so the other views do not move.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button go in the click list; the icon is passed
        // separately as the media view, and the social-context and sponsored labels are not
        // listed.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }
//Native banner ad method finish


    @Override
    public void onBackPressed() {
        // Keeps the default system back behaviour, which finishes this activity; the on-screen
        // back icon works differently, see onClick.
        super.onBackPressed();
    }

    //this method is used to set whole lesson data to list
    public void setData() {

        //Here set 01 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_01),
                getResources().getString(R.string.english_german_lesson_50_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 02 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_02),
                getResources().getString(R.string.english_german_lesson_50_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 03 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_03),
                getResources().getString(R.string.english_german_lesson_50_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 04 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_04),
                getResources().getString(R.string.english_german_lesson_50_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 05 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_05),
                getResources().getString(R.string.english_german_lesson_50_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 06 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_06),
                getResources().getString(R.string.english_german_lesson_50_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 07 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_07),
                getResources().getString(R.string.english_german_lesson_50_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 08 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_08),
                getResources().getString(R.string.english_german_lesson_50_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 09 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_09),
                getResources().getString(R.string.english_german_lesson_50_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 10 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_10),
                getResources().getString(R.string.english_german_lesson_50_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 11 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_11),
                getResources().getString(R.string.english_german_lesson_50_german_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 12 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_12),
                getResources().getString(R.string.english_german_lesson_50_german_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 13 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_13),
                getResources().getString(R.string.english_german_lesson_50_german_text_13),
                "Description",
                R.drawable.onclick_play_icon));

        //Here set 14 example to list
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_50_english_text_14),
                getResources().getString(R.string.english_german_lesson_50_german_text_14),
                "Description",
                R.drawable.onclick_play_icon));
    }


    public void prepareRecyclerView() {
        // Vertical and not reversed, so item 01 sits at the top of the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter gets the list and a method reference to selectedUser, so item taps come back
        // to this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the item's foreign text is spoken. QUEUE_FLUSH drops anything still playing or
        // queued, so tapping a second row cuts off the first.
        String textForeign = allLessonsModel.getTextForeign();
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any view id other than the three checked here falls through and does nothing.
        if (id == R.id.nextLessonCard) {
            // Starts lesson 51 on top of this one without finishing it, so back from lesson 51
            // returns here.
            Intent call_english_lesson_51 = new Intent(this, EnglishGermanLesson51.class);
            startActivity(call_english_lesson_51);

        } else if (id == R.id.backIcon) {
            // Starts the lesson list as a new activity instead of finishing this one.
            Intent back_english_lesson_list = new Intent(this, EnglishGermanLessonsP3.class);
            startActivity(back_english_lesson_list);

        } else if (id == R.id.shareIcon) {
            Intent share = new Intent(Intent.ACTION_SEND);
            String shareText = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            share.setType("text/plain");
            // Body and link are joined with spaced newlines; for example, body "Learn" and link
            // "L" give "Learn \n L \n ".
            shareBody = shareBody + " \n " + shareLink + " \n ";
            share.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            share.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Wrapped in a chooser titled with txt_share_with, so the user picks the receiving app
            // each time.
            startActivity(Intent.createChooser(share, shareText));

        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only while it is playing. The engine is then shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        //Native banner ad start
        if (nativeBannerAd != null) {
            // The native ad and the banner are both destroyed before the superclass call.
            nativeBannerAd.destroy();
        }
        //Native banner ad finish
        adView.destroy();
        // Called last, after speech and ad cleanup have run.
        super.onDestroy();
    }
}
