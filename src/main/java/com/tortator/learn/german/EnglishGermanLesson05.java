/*
 * Shows one vocabulary lesson as a vertical list of English/German phrase pairs, speaks a row's
 * German phrase aloud when the row is tapped, and displays a banner ad and a native banner ad.
 * onCreate starts both ad loads, fills allLessonsModelList through setData, then binds that list
 * to the RecyclerView through prepareRecyclerView and preAdapter, so the list is complete before
 * the adapter is built. Row taps return through selectedUser, which uses the TextToSpeech instance
 * created in onCreate; taps on the header card and icons go to onClick. onDestroy releases the
 * speech engine and both ads.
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
 * Serves as the adapter's row listener and as the single click listener for the next-lesson card,
 * back icon and share icon, telling them apart by view id.
 */
public class EnglishGermanLesson05 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * The adapter in preAdapter receives this same list object, and setData has filled it by then.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Created in onCreate, but German and the slower rate are applied only in the asynchronous
     * init callback. Any speak call made before that callback reports success runs without them.
     */
    TextToSpeech textToSpeech;

    private AdView adView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    private final String TAG = EnglishGermanLesson05.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latin_lesson);

        // The ads SDK is initialised here, before any ad object below is created or loaded.
        AudienceNetworkAds.initialize(this);

        // The banner is created in code and added to its container before loadAd is called, so it
        // already has a parent to render into when the ad arrives.
        adView = new AdView(this,getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        adView.loadAd();

        // The native banner loads asynchronously; its views are built only later, in the
        // onAdLoaded callback.
        loadNativeBanner();

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter hands the filled list to
        // the adapter.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {

                // On ERROR the engine keeps its default language and rate; any other status
                // applies the German locale and the slower rate.
                if(status != TextToSpeech.ERROR) {

                    textToSpeech.setLanguage(Locale.GERMAN);
                    // A rate of 1.0 is normal speed, so 0.5 speaks at half speed.
                    textToSpeech.setSpeechRate((float)0.5);

                }

            }

        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header names lesson 5, and the next-lesson card previews lesson 6, the lesson that
        // onClick opens from that card.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_5));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_5));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_6));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_6));

    }

    //----------Ads Loading--------//

    private void loadNativeBanner()
    {

        // The placement id comes from a string resource; the load request itself is sent at the
        // end of this method.
        nativeBannerAd = new NativeBannerAd(this,getResources().getString(R.string.meta_native_banner_ad));

        // Every callback except onAdLoaded only writes a log line; onAdLoaded alone changes the
        // UI.
        NativeAdListener nativeAdListener = new NativeAdListener()
        {
            @Override
            public void onMediaDownloaded(Ad ad)
            {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
            @Override
            public void onError (Ad ad, AdError adError)
            {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad)
            {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only inflate the ad this activity currently holds
                if (nativeBannerAd == null || nativeBannerAd != ad)
                {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }
            @Override
            public void onAdClicked(Ad ad)
            {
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
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Fills the native ad layout from the loaded ad's metadata and registers views for
     * interaction. The parameter shadows the field, but onAdLoaded passes the field itself, so
     * both refer to the same ad object.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd)
    {

        // Unregister last ad
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is built from both the ad and the enclosing NativeAdLayout, so it needs
        // nativeAdLayout to be found first.
        AdOptionsView adOptionsView = new AdOptionsView(EnglishGermanLesson05.this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first means one options view sits at index 0, even if this
        // container already held one.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the rest of the row
        // does not shift when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        // Every text here comes from the ad object rather than from app resources.
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view is registered as the ad's icon; only the title and the call-to-action
        // button are in the clickable list, so the social-context and sponsored labels do not
        // start the ad's click.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Builds the 18 rows in display order, 01 to 18. Each row holds an English string, the
     * matching German string, the literal "Description" and the play icon; string keys must exist
     * for every number from 01 to 18.
     */
    public void setData()
    {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_01), getResources().getString(R.string.english_german_lesson_5_german_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_02), getResources().getString(R.string.english_german_lesson_5_german_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_03), getResources().getString(R.string.english_german_lesson_5_german_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_04), getResources().getString(R.string.english_german_lesson_5_german_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_05), getResources().getString(R.string.english_german_lesson_5_german_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_06), getResources().getString(R.string.english_german_lesson_5_german_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_07), getResources().getString(R.string.english_german_lesson_5_german_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_08), getResources().getString(R.string.english_german_lesson_5_german_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_09), getResources().getString(R.string.english_german_lesson_5_german_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_10), getResources().getString(R.string.english_german_lesson_5_german_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_11), getResources().getString(R.string.english_german_lesson_5_german_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_12), getResources().getString(R.string.english_german_lesson_5_german_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_13), getResources().getString(R.string.english_german_lesson_5_german_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_14), getResources().getString(R.string.english_german_lesson_5_german_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_15), getResources().getString(R.string.english_german_lesson_5_german_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_16), getResources().getString(R.string.english_german_lesson_5_german_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_17), getResources().getString(R.string.english_german_lesson_5_german_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.english_german_lesson_5_english_text_18), getResources().getString(R.string.english_german_lesson_5_german_text_18), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView()
    {

        // Vertical and not reversed, so row 01 appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter()
    {

        // The adapter receives the list, this activity, and a method reference to selectedUser as
        // its row-click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    /**
     * Speaks only the German side, read with getTextForeign. QUEUE_FLUSH drops speech already in
     * progress, so tapping row 3 and then row 5 cuts off row 3 and plays row 5 at once instead of
     * queuing it.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel)
    {

        String spokenText = allLessonsModel.getTextForeign();
        textToSpeech.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v)
    {

        switch(v.getId())
        {

            case R.id.nextLessonCard:

                // Opens lesson 6; finish is not called, so this lesson stays on the back stack
                // beneath it.
                startActivity(new Intent(EnglishGermanLesson05.this, EnglishGermanLesson06.class));

            break;

            case R.id.backIcon:

                // Opens ActivityMain through a new intent; this activity is not finished here.
                startActivity(new Intent(EnglishGermanLesson05.this, ActivityMain.class));

            break;

            case R.id.shareIcon:

                // Share builds a plain-text ACTION_SEND intent and shows it in a chooser titled
                // with the txt_share_with string.
                Intent intent = new Intent(Intent.ACTION_SEND);

                String stringShareWith = getResources().getString(R.string.txt_share_with);

                String stringShareBody = getResources().getString(R.string.txt_share_body);
                String stringShareSub = getResources().getString(R.string.txt_share_sub);
                String stringShareLink = getResources().getString(R.string.txt_share_link);

                //Type of Data
                intent.setType("text/plain");

                // Appends the link after the body, with newline separators; for body "B" and link
                // "L" the shared text is "B \n L \n ".
                stringShareBody += " \n " + stringShareLink + " \n ";

                //Adding text, subject to intent
                intent.putExtra(Intent.EXTRA_SUBJECT, stringShareSub);
                intent.putExtra(Intent.EXTRA_TEXT, stringShareBody);

                //Adding Chooser
                startActivity(Intent.createChooser(intent, stringShareWith));

            break;

        }

    }

    /**
     * Stops any speech still playing, then shutdown releases the engine, so textToSpeech must not
     * be used after this. The native ad is null-checked before destroy; adView is not, since
     * onCreate always creates it. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy()
    {

        if(textToSpeech.isSpeaking())
        {

            textToSpeech.stop();

        }

        textToSpeech.shutdown();

        if(nativeBannerAd != null)
        {

            nativeBannerAd.destroy();

        }

        adView.destroy();
        super.onDestroy();

    }

}
