/*
 * Reads the text typed into a field aloud in German through the platform TextToSpeech engine, with
 * pitch and rate taken from two seek bars, and offers clear, copy and paste actions on that field.
 * onCreate places a banner ad, requests an interstitial, wires every card and icon to onClick and
 * starts the engine. The engine's onInit callback sets the German locale asynchronously, after
 * onCreate has returned. Each play press runs speak(), and a counter shows the interstitial on
 * every third press. onDestroy stops and shuts down the engine and destroys both ads.
 */
package com.tortator.learn.german;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Locale;

public class GermanSpeaker extends AppCompatActivity implements View.OnClickListener {
    // Variables
    private final String TAG = GermanSpeaker.class.getSimpleName();

    // Banner
    private AdView adView;

    // Interstitial
    private InterstitialAd interstitialAd;

    // Text to speech, edit text, scroll view and seek bar variables
    TextToSpeech MyTTS;
    EditText MyEditText;
    ScrollView myScrollView;
    private SeekBar PitchSeekBar;
    private SeekBar SpeedSeekBar;

    // Int variable
    int counter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.german_speaker);

        // Facebook
        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // Instantiate an AdView object.
        adView = new AdView(this, getResources().getString(R.string.meta_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to the ad container
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.meta_interstitial));

        // The listener only logs, and nothing waits on dismissal here. The ad is shown over this
        // screen while speech starts right after show().
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(TAG, "Interstitial ad impression logged!");
            }
        };

        // The interstitial is requested once, at creation; onClick checks isAdLoaded before
        // showing it.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


        // EditText
        MyEditText = findViewById(R.id.MyEditText);

        // SeekBars
        PitchSeekBar = findViewById(R.id.PitchSeekBar);
        SpeedSeekBar = findViewById(R.id.SpeedSeekBar);

        // Scroll view
        myScrollView = findViewById(R.id.myScrollView);

        // Card view buttons
        CardView clearCard = findViewById(R.id.ClearCard);
        CardView copyCard = findViewById(R.id.CopyCard);
        CardView pastCard = findViewById(R.id.PastCard);
        CardView playAudioCard = findViewById(R.id.PlayAudioCard);

        // Image views
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView speakerIcon = findViewById(R.id.speakerIcon);

        // All six views share this activity as their listener, and onClick tells them apart by
        // view id.
        clearCard.setOnClickListener(this);
        copyCard.setOnClickListener(this);
        pastCard.setOnClickListener(this);
        playAudioCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);

        //  Text to Speech
        MyTTS = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The locale is set inside the callback because the engine is usable only
                    // after initialization succeeds.
                    int result = MyTTS.setLanguage(Locale.GERMAN);
                    // A missing or unsupported German voice is only logged; the screen stays open.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "Language not supported");
                    }
                } else {
                    Log.e("TTS", "Initialization failed");
                    // The toast joins a localized resource string with a fixed English suffix on a
                    // second line.
                    Toast.makeText(GermanSpeaker.this, getResources().getString(R.string
                            .txt_tts_initialization_failed) + "\n Initialization failed", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {

        // calling on backPressed()
        // of Activity Class
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
                startActivity(new Intent(this, ActivityMain.class));
                break;

            case R.id.speakerIcon:
                // getIntent returns the intent that launched this screen. Starting it and then
                // finishing replaces this instance with a fresh one, so the text, engine and ads
                // are all created again.
                Intent intent = getIntent();
                startActivity(intent);
                finish();
                break;

            // Clear empties the text field, Copy puts its text on the clipboard and Paste puts the
            // clipboard's text into it; each confirms with a toast.
            case R.id.ClearCard:
                MyEditText.setText("");
                Toast.makeText(this, "Clear", Toast.LENGTH_SHORT).show();

                break;
            case R.id.CopyCard:
                // The label passed to newPlainText only describes the clip; the field's whole text
                // becomes its single item.
                clipboard().setPrimaryClip(ClipData.newPlainText("text", MyEditText.getText().toString()));
                Toast.makeText(this, "Copy", Toast.LENGTH_SHORT).show();
                break;
            case R.id.PastCard:
                ClipData clip = clipboard().getPrimaryClip();
                // Guards against an empty clipboard. coerceToText turns the first item into text
                // even when it holds a URI or an intent. The toast below appears whether or not
                // anything was pasted.
                if (clip != null && clip.getItemCount() > 0) {
                    MyEditText.setText(clip.getItemAt(0).coerceToText(this));
                }
                Toast.makeText(this, "Past", Toast.LENGTH_SHORT).show();

                break;
            case R.id.PlayAudioCard:
                // Show the interstitial on every third play
                if (counter == 3) {
                    // counter starts at 1 and the else branch raises it, so presses one and two
                    // take it to 2 and then 3. The third press lands here, shows the ad only if it
                    // is loaded, and resets counter to 1 whether or not the ad appeared.
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    counter = 1;
                } else {
                    Log.d("TAG", "Meta interstitial wasn't loaded yet.");
                    counter = counter + 1;

                }
                // Speech starts on every press, including the one that shows the ad.
                speak();
                // After speaking starts, the view scrolls back to the top.
                myScrollView.fullScroll(ScrollView.FOCUS_UP);

                break;
        }
    }

    /**
     * Looked up on each use instead of being cached in a field.
     */
    private ClipboardManager clipboard() {
        return (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    private void speak() {
        String toSpeak = MyEditText.getText().toString();
        // The progress is divided by 50, so progress 50 gives the normal value 1.0 and 100 gives
        // 2.0. Any result below 0.1, such as 0 or 3/50 = 0.06, is raised to 0.1.
        float pitch = (float) PitchSeekBar.getProgress() / 50;
        if (pitch < 0.1) pitch = 0.1f;
        float speed = (float) SpeedSeekBar.getProgress() / 50;
        if (speed < 0.1) speed = 0.1f;
        MyTTS.setPitch(pitch);
        MyTTS.setSpeechRate(speed);
        // QUEUE_FLUSH drops whatever is still being spoken or queued, so each press replaces the
        // previous utterance instead of following it.
        MyTTS.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    protected void onDestroy() {
        // The engine is stopped and shut down to release its service binding; the banner adView is
        // destroyed below.
        if (MyTTS != null) {
            MyTTS.stop();
            MyTTS.shutdown();
        }
        // The interstitial is destroyed like the banner below, releasing both before
        // super.onDestroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        adView.destroy();
        super.onDestroy();
    }
}
