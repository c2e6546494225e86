/*
 * Shows the app's about screen and sends every tap on it to one click handler, which picks an
 * action by the tapped view's id. Sharing builds a plain-text send intent and shows a chooser;
 * rating opens the Play Store listing through a market URI; the privacy and terms cards open web
 * pages. Those three external launches catch ActivityNotFoundException and show a short toast
 * instead of crashing. The back icon acts like the system back key, the about icon scrolls the
 * page to its end, and the more-apps card opens the in-app SponsoredApps screen.
 */
package com.tortator.learn.german;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class AboutApp extends AppCompatActivity implements View.OnClickListener {

    ScrollView myScrollView;      // scrolled to the bottom by the about icon

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null
        // and the setOnClickListener calls throw.
        setContentView(R.layout.about_app);

        // Get a reference to each CardView from "about_app.xml" and set a click listener.

        CardView rate_app = findViewById(R.id.rateAppCard);
        CardView share_app = findViewById(R.id.shareAppCard);
        CardView more_apps = findViewById(R.id.moreAppsCard);
        CardView privacyPolicy = findViewById(R.id.privacyPolicyCard);
        CardView termsOfService = findViewById(R.id.termsOfServiceCard);
        myScrollView = findViewById(R.id.myScrollView);

        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView aboutIcon = findViewById(R.id.aboutIcon);
        TextView reviewApp = findViewById(R.id.reviewAppText);

        // The activity itself is the listener for all eight views, so every tap lands in onClick
        // and is told apart only by view id.
        rate_app.setOnClickListener(this);
        share_app.setOnClickListener(this);
        more_apps.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        termsOfService.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        aboutIcon.setOnClickListener(this);
        reviewApp.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids not matched by any case fall out of the switch and do nothing.
        switch (v.getId()) {
            case R.id.shareAppCard:
                intent = new Intent(Intent.ACTION_SEND);

                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // The link goes after the body text on its own line, so the shared text reads as
                // body, line break, link, each padded with spaces.
                shareBody += " \n "+shareLink+" \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);

                // The chooser lists every app that accepts text/plain, titled with the
                // txt_share_with string.
                startActivity(Intent.createChooser(intent, shareWith));
                break;

            case R.id.rateAppCard:
            // Both the rate card and the review text fall through to the same Play Store launch.
            case R.id.reviewAppText:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.tortator.learn.german"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AboutApp.this, "Google Play Store not found!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.moreAppsCard:
                // An explicit in-app screen, so no ActivityNotFoundException handling is needed
                // here.
                startActivity(new Intent(this, SponsoredApps.class));

                break;

            case R.id.privacyPolicyCard:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://studio.example/Privacy-Policy"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AboutApp.this, "Browser not found!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.termsOfServiceCard:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://studio.example/Terms-of-Service"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AboutApp.this, "Browser not found!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.backIcon:
                // Calls the superclass back handling directly, so the icon behaves the same as the
                // system back key.
                super.onBackPressed();
                break;

            case R.id.aboutIcon:
                // FOCUS_DOWN scrolls the ScrollView all the way to its bottom edge.
                myScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;

        }

    }

}
