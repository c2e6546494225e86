/*
 * Shows a vertical list of other store apps and opens the chosen one's store page. onCreate finds
 * the RecyclerView, fills dataAppModelList with fixed entries, then builds the layout manager and
 * the DataAdapterApps over that same list. This order matters, because the adapter is created from
 * the filled list and needs the RecyclerView field already set. A tap on a row comes back through
 * selectedApp, and the header icons go through onClick, which either leaves the screen or opens
 * the developer page.
 */
package com.tortator.learn.german;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SponsoredApps extends AppCompatActivity implements DataAdapterApps.UserClickListener, View.OnClickListener
{
    /**
     * Filled by setData before preAdapter hands it to the adapter; setData only appends, so
     * calling it a second time would list each app twice.
     */
    List<DataModelApps> dataAppModelList = new ArrayList<>();
    RecyclerView myAppsRecyclerView;
    DataAdapterApps dataAdapterApps;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsored_apps);
        myAppsRecyclerView = findViewById(R.id.myAppsRecyclerView);
        setData();
        prepareRecyclerView();
        // Both icons share this activity as their click listener, and onClick tells them apart by
        // view id.
        ImageView backIcon = (findViewById(R.id.backIcon));
        ImageView AlphaMStudioIcon = (findViewById(R.id.AlphaMStudioIcon));
        backIcon.setOnClickListener(this);
        AlphaMStudioIcon.setOnClickListener(this);
    }
    /**
     * Only delegates to the default back handling, so the system back button and backIcon end the
     * same way.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    public void setData()
    {
        // Each entry holds a title, a description, a market: URI for its store page and a drawable
        // resource. Entries keep the order they are added in, nine in all.
        dataAppModelList.add(new DataModelApps("Learn French: Free Lessons",
                "Invest in your future and learn French to accelerate your career. With the rapid pace of change," +
                        " you must continually update your skills & knowledge. Stand out from the crowd with French language skills.",
                "market://details?id=com.tortator.learn.french",R.drawable.ic_english_french_desktop));

        dataAppModelList.add(new DataModelApps("TEC Library",
                "Best information technology books, Programming, Design, Artificial Intelligence, Cyber Security," +
                        " Marketing, SEO, Start-ups..",
                "market://details?id=com.tec.library", R.drawable.ic_tec_library));

        dataAppModelList.add(new DataModelApps("Most Popular Hashtags",
                "Helps to find trending hashtags for its users," +
                        " so they do not have to waste their time making it themselves. this app generate hot hashtags & provide more than +1000 tags.",
                "market://details?id=com.most.popular.hashtags",R.drawable.ic_most_popular_hashtags));

        dataAppModelList.add(new DataModelApps("Memo Notepad",
                "Taking notes with Memo Notepad® is easier than any other notepad or memo pad app, It gives you a quick and simple" +
                        " notepad editing experience when you write notes, memos," +
                        " ideas, plain text, shopping lists and to-do lists, e-mails & messages or any other important information.",
                "market://details?id=com.memo.notepad",R.drawable.ic_memo_notepad));

        dataAppModelList.add(new DataModelApps("Trading Library - Forex Books",
                "+500 Forex Books, CFDs, Cryptocurrency, Strategies, Market Trading Psychology, Money Management..",
                "market://details?id=com.forex.trading.library",R.drawable.ic_forex_trading_library_free));

        dataAppModelList.add(new DataModelApps("E-Commerce Business Simulator",
                "Must Have app for Any eCommerce specialist responsible for the design and execution of an eCommerce marketing strategy to promote the products and services of online businesses using all available marketing channels.",
                "market://details?id=com.devstudio.ecomsimulator",R.drawable.ic_e_com_simulator));

        dataAppModelList.add(new DataModelApps("E-Commerce Drop-shipping Calculator",
                "Help you determine selling prices for your products in order to save money and increase profits.",
                "market://details?id=com.ecom.calculator",R.drawable.ic_e_commerce_calculator));

        dataAppModelList.add(new DataModelApps("Cash On Delivery Calculator",
                "Fundamental calculator to understanding the viability of your business plan. Before you start, find out detailed costs of an e-commerce business.",
                "market://details?id=com.cashondelivery.calculator",R.drawable.ic_cash_on_delivery_calculator));

        dataAppModelList.add(new DataModelApps("Funny Prank Sound Effects",
                "The coolest free prank app that contains a large variety of 100% realistic and vibrant clippers prank sounds effect." +
                        " add to your life more fascinating than ever with Haircut prank, fart & air horn..","market://details?id=com.prank.sound.effects",R.drawable.ic_prank_sound_effects));
    }
    public void prepareRecyclerView()
    {
        // The layout is vertical and not reversed, so the first entry added in setData sits at the
        // top.
        LinearLayoutManager my_linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL, false);
        myAppsRecyclerView.setLayoutManager(my_linearLayoutManager);
        preAdapter();
    }
    public void preAdapter() {

        // The listener is a method reference to selectedApp, so taps on rows land there.
        dataAdapterApps = new DataAdapterApps(dataAppModelList, this,this :: selectedApp);
        myAppsRecyclerView.setAdapter(dataAdapterApps);
    }
    @Override
    public void selectedApp(DataModelApps userModel)
    {
        // The stored market: URI is opened with ACTION_VIEW. startActivity throws
        // ActivityNotFoundException when no installed app handles that scheme, and the catch turns
        // it into a short toast instead of a crash.
        String linkText = userModel.getAppLink();
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(linkText));
            startActivity(intent);
        }
        catch (ActivityNotFoundException e2)
        {
            Toast.makeText(this, "Google Play Store not found!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View view)
    {
        // The switch compares view ids, and an id that matches neither case does nothing.
        int viewId = view.getId();
        switch (viewId)
        {
            case R.id.backIcon:
                // Calls the superclass back handling directly, which closes this screen just as
                // the system back button does.
                super.onBackPressed();
                break;
            case R.id.AlphaMStudioIcon:
                try
                {
                    // Opening an https page only needs an app that handles web links. If none
                    // exists, the same exception is caught and reported with its own toast.
                    String linkText = "https://play.google.com/store/apps/dev?id=1234567890123456789";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(linkText));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e2)
                {
                    Toast.makeText(this, "Browser not found!", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
}
