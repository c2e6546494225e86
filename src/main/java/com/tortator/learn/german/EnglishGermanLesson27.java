/*
 * Shows lesson 27 of English–German phrases as a vertical list and speaks an entry's German text
 * aloud when the list adapter reports a selection through selectedUser. onCreate runs in a fixed
 * order: it sets the layout, starts the banner and native banner ads, fills the phrase list, binds
 * the RecyclerView, wires the header buttons, creates the TextToSpeech engine and fills the lesson
 * titles. The speech engine is set up asynchronously in its init callback, and the native banner
 * is only laid out once its load callback confirms the current ad. onDestroy releases the speech
 * engine and both ads.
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
 * Acts as its own listener twice: as AllLessonsAdapter.UserClickListener it receives the chosen
 * entry, and as View.OnClickListener one onClick serves the next-lesson card, back icon and share
 * icon by switching on the view id.
 */
public class EnglishGermanLesson27 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener,
        View.OnClickListener
{
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and handed by reference to the adapter, so entries appear in the
     * order they are added; nothing clears it, so a second setData call would append all entries
     * again.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate; German and the slower rate are applied only inside onInit, and only
     * when initialisation did not report ERROR.
     */
    TextToSpeech textToSpeech;

    // Fields Related to Native Banner Ad
    private NativeBannerAd nativeBannerAd;
    /**
     * Assigned in inflateAd, which runs only after the current native banner ad has loaded, so
     * both stay null until then.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    // Fields Related to Loading Banner Ad
    private AdView adView;

    /**
     * Log tag for the ad listener messages below.
     */
    private final String TAG = "EnglishGermanLesson27";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in this class; findViewById returns null for
        // a missing one and the following calls would throw NullPointerException.
        setContentView(R.layout.activity_latin_lesson);

        // The Audience Network SDK is initialised before either ad object is created or asked to
        // load.
        AudienceNetworkAds.initialize(EnglishGermanLesson27.this);

        // Create the banner AdView
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Load Native Banner Ad
        loadNativeBanner();

        // Find the ID
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Set Data into List
        setData();

        // Call the function to prepare Recycler View List for Show
        prepareRecyclerView();

        // These three views share this activity as click listener; onClick tells them apart by id.
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);


        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Built with the application context; the init callback runs later, so the engine may not
        // yet be configured when the first entry is selected.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                // Any status other than ERROR counts as success; a speech rate of 0.5f is half the
                // normal rate of 1.0.
                if (status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.GERMAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        // The header shows this lesson (27) and the next one (28), which matches the activity the
        // next-lesson card opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_27));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_27));

        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_28));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_28));
    }

    /**
     * Creates the native banner with the placement id from resources, attaches a listener and
     * starts the load; nothing is shown here, because display happens only in onAdLoaded through
     * inflateAd.
     */
    private void loadNativeBanner()
    {
        // Load Native Banner Ad
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.meta_native_banner_ad));

        NativeAdListener nativeAdListener = new NativeAdListener()
        {
            @Override
            public void onMediaDownloaded(Ad ad)
            {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");

                // Only the ad object currently held in the field is shown; a callback for a
                // different or already cleared ad returns without touching the layout.
                if (nativeBannerAd == null || nativeBannerAd != ad)
                {
                    // Ignore ads that are not the current one
                    return;
                }
                // Inflate Ad into the layout
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                //Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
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
     * The parameter shadows the field of the same name. The ad is unregistered from earlier views
     * first, then a fresh ad layout is inflated into the container, filled from the ad's metadata
     * and registered for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd)
    {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(EnglishGermanLesson27.this);
        // With attachToRoot false the inflater returns the inflated LinearLayout itself, which
        // makes the cast valid; it is then added to the container explicitly on the next line.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson27.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first keeps exactly one AdOptionsView in it, placed at index 0.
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
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action, so
        // the other ad views do not shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable; the MediaView
        // is passed as the ad icon view.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Only delegates to the default back handling, so the system back button finishes this screen,
     * unlike the back icon, which starts the lesson list activity.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Adds 19 entries, each pairing an English and a German string resource with the same number
     * (01 to 19), the literal "Description" and the play icon. It must run before preAdapter,
     * because the adapter is given this list and is not notified of later additions.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_01),
                getResources().getString(R.string.english_german_lesson_27_german_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_02),
                getResources().getString(R.string.english_german_lesson_27_german_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_03),
                getResources().getString(R.string.english_german_lesson_27_german_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_04),
                getResources().getString(R.string.english_german_lesson_27_german_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_05),
                getResources().getString(R.string.english_german_lesson_27_german_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_06),
                getResources().getString(R.string.english_german_lesson_27_german_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_07),
                getResources().getString(R.string.english_german_lesson_27_german_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_08),
                getResources().getString(R.string.english_german_lesson_27_german_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_09),
                getResources().getString(R.string.english_german_lesson_27_german_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_10),
                getResources().getString(R.string.english_german_lesson_27_german_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_11),
                getResources().getString(R.string.english_german_lesson_27_german_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_12),
                getResources().getString(R.string.english_german_lesson_27_german_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_13),
                getResources().getString(R.string.english_german_lesson_27_german_text_13),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_14),
                getResources().getString(R.string.english_german_lesson_27_german_text_14),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_15),
                getResources().getString(R.string.english_german_lesson_27_german_text_15),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_16),
                getResources().getString(R.string.english_german_lesson_27_german_text_16),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_17),
                getResources().getString(R.string.english_german_lesson_27_german_text_17),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_18),
                getResources().getString(R.string.english_german_lesson_27_german_text_18),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_27_english_text_19),
                getResources().getString(R.string.english_german_lesson_27_german_text_19),
                "Description",
                R.drawable.onclick_play_icon));
    }

    /**
     * Vertical, non-reversed layout, so the first entry added in setData is shown at the top.
     */
    public void prepareRecyclerView()
    {
        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        myRecyclerView.setLayoutManager(recyclerLayoutManager);

        preAdapter();
    }

    /**
     * Builds the adapter over the filled list and passes selectedUser as a method reference, which
     * is the route by which a selection reaches the speech engine.
     */
    public void preAdapter()
    {
        // Pass the lesson data into the adapter
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);

        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel usersModel)
    {
        // Reads the foreign-language text of the chosen entry, which is what gets spoken.
        String queryText = usersModel.getTextForeign();

        // QUEUE_FLUSH drops anything still playing or queued, so quick successive selections only
        // speak the latest entry.
        textToSpeech.speak(queryText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v)
    {
        // Any view id not listed below falls through the switch and does nothing.
        switch (v.getId())
        {
            case R.id.nextLessonCard:
                // The current activity is not finished, so it stays on the back stack beneath
                // lesson 28.
                startActivity(new Intent(this, EnglishGermanLesson28.class));
                break;

            case R.id.backIcon:
                // This starts a new instance of the lesson list instead of returning to an earlier
                // one, leaving this lesson on the back stack.
                startActivity(new Intent(this, EnglishGermanLessonsP2.class));
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // Joins the body and link with spaces and line breaks; for example body "B" and
                // link "L" become "B \n L \n ".
                shareBody = shareBody + " " + "\n " + shareLink + " " + "\n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser uses the txt_share_with string as its title and lets the user pick
                // the app that receives the plain-text share.
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // The speech engine is always created in onCreate, so no null check is needed; playback is
        // stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Null check covers the ad never having been created. The banner AdView is destroyed below.
        if (nativeBannerAd != null)
        {
            nativeBannerAd.destroy();
        }
        // adView is always created in onCreate, so it is destroyed without a null check.
        adView.destroy();
        // The superclass is called last, after the speech engine and both ads are released.
        super.onDestroy();
    }
}
