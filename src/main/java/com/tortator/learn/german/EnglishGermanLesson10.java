/*
 * Shows lesson 10 of the English–German course as a vertical list of twelve phrase rows, and reads
 * a tapped row aloud with the platform text-to-speech engine set to German at half speed. onCreate
 * starts the Audience Network SDK, loads a fixed banner and requests a native banner ad. It then
 * fills the phrase list from string resources, hands it to AllLessonsAdapter on the RecyclerView,
 * and routes the next-lesson card and the back and share icons to onClick. The native banner is
 * inflated only when its load callback sees the current ad object. onDestroy stops and shuts down
 * speech and destroys whichever ads exist.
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
 * The same instance is the adapter's row callback through selectedUser and the click listener for
 * the card and both icons, so every row tap and navigation tap ends up in this class.
 */
public class EnglishGermanLesson10 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{

    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate and released in onDestroy; selectedUser uses it for each row tap.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    /**
     * Populated once by setData and given to the adapter in preAdapter; row order follows
     * insertion order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    private AdView adView;

    /**
     * Held in a field so onAdLoaded can check that a callback belongs to this ad and onDestroy can
     * destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Set by inflateAd to the inflated ad row, which is then registered with the SDK for
     * interaction.
     */
    private LinearLayout nativeAdView;
    private final String TAG = EnglishGermanLesson10.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up in this method must exist in this layout; findViewById returns null
        // for a missing one and the following call on it throws a NullPointerException.
        setContentView(R.layout.activity_latin_lesson);

        /* Meta Start */
        AudienceNetworkAds.initialize(this);
        // Built only after the SDK initialisation above; the placement id is the meta_banner
        // string and the size is the 50 dp banner.
        adView = new AdView(this, getResources().getString(R.string.meta_banner),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Loads asynchronously with no listener, so a failure leaves the banner area blank and
        // writes nothing to the log.
        adView.loadAd();

        // The native ad becomes visible only if the request succeeds and onAdLoaded calls
        // inflateAd.
        loadNativeBanner();
        /* Meta End */

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Has to come before prepareRecyclerView, since the adapter is created from the list this
        // call fills.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The status callback arrives after the constructor has stored the engine in the field,
        // which is why the lambda can call it. Language and rate are set only for a non-ERROR
        // status; 0.5 means half the default 1.0 speed, and after a failed start the engine keeps
        // its defaults.
        textToSpeech=new TextToSpeech(getApplicationContext(), i -> {
            if(i != TextToSpeech.ERROR){
                textToSpeech.setLanguage(Locale.GERMAN);
                textToSpeech.setSpeechRate((float) 0.5);
            }
        });

        // The header gets lesson 10's number and title, and the footer card shows lesson 11, the
        // target of the next-lesson click.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_10));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_10));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_11));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_11));

    }

    /**
     * Creates the native banner for the meta_native_banner_ad placement, builds a load config
     * carrying the listener, and requests the ad; display is deferred to onAdLoaded.
     */
    private void loadNativeBanner() {
        nativeBannerAd=new NativeBannerAd(this,
                getResources().getString(R.string.meta_native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A load failure is only logged; nothing is retried and the native container stays
                // empty.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // After this log line, the identity check below skips inflating when the field is
                // null or the callback's ad is a different object from the one the field now
                // holds.
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Race condition, load() called again before last ad was displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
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

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Receives the field's ad from onAdLoaded, so the parameter shadows the field but names the
     * same object. The method resets any earlier binding, inflates the ad row into the
     * NativeAdLayout, fills in the text from the ad's metadata, and registers the row, icon view
     * and clickable views with the SDK.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Removes any previous binding before the new views are registered at the end of this
        // method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated without attaching so the container's layout params apply, then added
        // explicitly; every call adds another row to the container.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdChoices view needs both the ad and the NativeAdLayout; removing all views first
        // and inserting at index 0 leaves this one icon in the container.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the text and button type.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's footprint, so the title and labels stay in place when the
        // ad carries no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and Call To Action
        List<View> clickableViews = new ArrayList<>();
        // Only these two views react to clicks; the icon view is passed on its own as the second
        // argument of registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds twelve rows in order 01 to 12, each from the lesson_10 english_text_NN and
     * german_text_NN resources, the fixed "Description" text and the play-icon drawable. Nothing
     * clears the list first, so a second call would show each row twice.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_01),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_01),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_02),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_02),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_03),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_03),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_04),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_04),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_05),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_05),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_06),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_06),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_07),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_07),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_08),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_08),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_09),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_09),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_10),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_10),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_11),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_11),
                "Description",R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.
                english_german_lesson_10_english_text_12),
                getResources().getString(R.string.
                        english_german_lesson_10_german_text_12),
                "Description",R.drawable.onclick_play_icon ));


    }

    /**
     * A vertical, non-reversed LinearLayoutManager is set before the adapter, so rows appear top
     * to bottom in list order.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();

    }

    /**
     * The adapter receives the list, this activity and a reference to selectedUser; myRecyclerView
     * must have been found in onCreate, otherwise setAdapter throws.
     */
    public void preAdapter() {
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList
                , this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    /**
     * Reads the row's getTextForeign value aloud. QUEUE_FLUSH drops any speech still playing or
     * queued, so a second tap interrupts the first phrase instead of waiting behind it.
     */
    @Override
    public void selectedUser(AllLessonsModel user) {

        String text = user.getTextForeign();
        textToSpeech.speak(text,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by the clicked view's id; any other id does nothing.
        switch (v.getId()){
            case R.id.nextLessonCard:
                // Opens lesson 11 while leaving this activity on the back stack, so Back from
                // lesson 11 comes here.
                startActivity(new Intent(this, EnglishGermanLesson11.class));
                break;

            case R.id.backIcon:
                // Starts a fresh ActivityMain rather than finishing, so this lesson remains below
                // it on the back stack.
                startActivity(new Intent(this, ActivityMain.class));
                break;

            case R.id.shareIcon :
                // Builds a plain-text ACTION_SEND. The local sub holds txt_share_body and txt
                // holds txt_share_sub, which is used as the subject. For body B and link L the
                // text is B, a line break, L and a trailing line break, with a space on each side
                // of every break. The chooser is titled with txt_share_with.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String with = getResources().getString(R.string.txt_share_with);
                String sub = getResources().getString(R.string.txt_share_body);
                String txt = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                sharingIntent.setType("text/plain");
                String shareBody = sub + " \n " + shareLink + " \n ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, txt);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, with));
                break;

        }
    }
    @Override
    protected void onDestroy() {
        // Stops speech only if it is playing, then shuts the engine down to free it. Both ads are
        // destroyed only when non-null, so a field that was never assigned is skipped.
        // super.onDestroy is called last, after these resources are released.
        if(textToSpeech.isSpeaking())
        textToSpeech.stop();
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
