/*
 * Builds a four-page swipe screen for making dice rolls, rolling them, keeping saved dice,
 * reviewing past rolls and opening outside links. The activity loads stored preferences into the
 * object returned by Memory.getInstance(), links a ViewPager to a TabLayout with icon tabs, and
 * prepares an interstitial ad that the roll flow shows. Each page is a PlaceholderFragment whose
 * section number, 1 to 4, picks its layout and the group of view fields it binds, and each
 * fragment's click handler switches on view id. Dice state is shared through Memory: the roll
 * being built, a separate custom-die roller, the saved list, the history list, and the root views
 * of the roll, saved and history pages. Because those root views are shared, a dialog opened on
 * one page can rebind and redraw another page, and saved-dice changes are written back through
 * Memory.savePrefs.
 */
package com.obsarex.diceroller;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Dice Roller:
 *
 * This app allows the user to simulate the dice roll,
 * with these features:
 *  - Roll the d2, d4, d6, d8, d10, d12, d20 or d100 die, or a custom die
 *  - Add a bonus to the roll
 *  - Save your usual rolls with the option of naming them
 *  - Use a history register to save the rolls made
 */

public class DiceRollerActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * Order matters in this method: preferences are loaded into Memory before the pager adapter
     * exists, so when the pages build their views they read the restored roller, saved dice and
     * history instead of starting from empty state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_roller);

        //Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard closed when the screen opens, even though the roll page holds an
        // editable bonus field that could otherwise take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Restore saved preferences
        Memory.getInstance().loadPrefs(this);

        // Create the adapter that will return a fragment for each of the four
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        // The adapter supplies one PlaceholderFragment per page, and the section number it passes
        // decides which layout each page inflates in onCreateView.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With four pages, a limit of 3 keeps every page alive whichever one is showing, so the
        // root views that the roll, saved and history pages store in Memory stay attached and can
        // be redrawn from a dialog opened on another page.
        mViewPager.setOffscreenPageLimit(3);

        // The two listeners below link tabs and pager in both directions: swiping moves the tab
        // indicator, and tapping a tab moves the pager to the matching page.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // Tabs are added by hand rather than taken from the adapter, so their order here (roll,
        // saved, history, settings) must stay in step with sections 1 to 4 produced by
        // SectionsPagerAdapter.getItem. Inflating with a null parent leaves the layout params for
        // the TabLayout to assign.
        View tabRoll = this.getLayoutInflater().inflate(R.layout.tab_model, null);
        ImageView imageViewRoll = (ImageView) tabRoll.findViewById(R.id.icon);
        imageViewRoll.setImageResource(R.drawable.pad);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabRoll));

        View tabSaved = this.getLayoutInflater().inflate(R.layout.tab_model, null);
        ImageView imageViewSaved = (ImageView) tabSaved.findViewById(R.id.icon);
        imageViewSaved.setImageResource(R.drawable.saved);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabSaved));

        View tabHistory = this.getLayoutInflater().inflate(R.layout.tab_model, null);
        ImageView imageViewHistory = (ImageView) tabHistory.findViewById(R.id.icon);
        imageViewHistory.setImageResource(R.drawable.history);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabHistory));

        View tabSettings = this.getLayoutInflater().inflate(R.layout.tab_model, null);
        ImageView imageViewSettings = (ImageView) tabSettings.findViewById(R.id.icon);
        imageViewSettings.setImageResource(R.drawable.settings);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabSettings));

        // The interstitial is stored in Memory so that doRollDice in the fragments can show it;
        // the first load starts here so an ad has time to arrive before the first roll.
        Memory.getInstance().every9InterstitialAd = new InterstitialAd(this);
        Memory.getInstance().every9InterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        Memory.getInstance().every9InterstitialAd.loadAd(new AdRequest.Builder().build());
        // Only onAdClosed does work; the other callbacks are left empty, so a failed load is not
        // retried until the next close.
        Memory.getInstance().every9InterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // A loaded interstitial can be shown once, so closing it requests the next ad
                // right away for the following show in doRollDice.
                Memory.getInstance().every9InterstitialAd.loadAd((new AdRequest.Builder().build()));
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu with no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The activity implements the click interface but does nothing here; all button handling
     * happens in PlaceholderFragment.onClick.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Pager positions count from 0 while sections count from 1, so position 0 becomes section
         * 1 (roll) and position 3 becomes section 4 (settings). FragmentPagerAdapter calls this
         * only when no fragment exists yet for that position.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        /**
         * This count, the four hand-added tabs and the four branches in onCreateView must change
         * together; a section number with no branch falls through to the fragment_404 layout.
         */
        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }
    }

    /**
     * A fragment showing one of the sections: roll, saved, history or settings.
     */
    public static class PlaceholderFragment extends Fragment implements View.OnClickListener {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        //Roll
        TextInputLayout valueDicesLayout, bonusMalusLayout;
        /**
         * Roll page views. Each fragment instance binds only the group for its own section, so in
         * other instances these stay null until createRoll is called on the stored roll root view.
         */
        EditText valueDicesText, bonusMalusText;
        ImageButton cancelDiceImageButton, remBonusMalusImageButton, addBonusMalusImageButton;
        ImageButton  settingsDiceButton, saveButton, rollButton;
        ImageButton dSpecialButton, d100Button, d20Button, d12Button, d10Button;
        ImageButton d8Button, d6Button, d4Button, d2Button;
        TextView d2View, d4View, d6View, d8View, d10View, d12View, d20View, d100View, dSpecialView;

        //Saved
        ScrollView savedDicesListScroll;
        /**
         * Saved page views, bound by createSaved; dialogs call createSaved on Memory.savedRootView
         * before redrawing because the fragment running the dialog may not own this page.
         */
        LinearLayout savedDicesLayout;

        //History
        Button totalButton;
        /**
         * History page views; initHistory looks them up again from the root view it is given, so
         * it also works from the roll and saved fragment instances.
         */
        ImageButton clearImageButton;
        LinearLayout historyDicesLayout;

        //Settings
        TextView websiteView, feedbackView, removeAdsView, rateView, appnameView, versionView;
        /**
         * Settings page views; the image buttons get a click listener but no font, since they show
         * icons only.
         */
        Button websiteButton, feedbackButton, removeAdsButton, rateButton;
        ImageButton facebookImageButton, instagramImageButton, twitterImageButton;

        /**
         * The framework re-creates fragments through this public no-argument constructor, which is
         * why the section number travels in the arguments bundle rather than a constructor
         * parameter.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Arguments set on the fragment survive re-creation, so onCreateView can always read
            // ARG_SECTION_NUMBER from them to decide which page to build.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView;
            // The bold font asset is read once per view creation here and handed to the setFont
            // helper of whichever section is built.
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comfortaa_bold.ttf");

            if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
                //ROLL
                rootView = inflater.inflate(R.layout.fragment_roll, container, false);

                // createRoll must run first, because setFontRoll, setListenerRoll and
                // updateDiceRoller all use the fields it binds.
                createRoll(rootView);
                setFontRoll(tf);
                setListenerRoll(this);

                // Fills the read-only dice field and the bonus field from the roller held in
                // Memory, which may already hold dice restored by loadPrefs.
                updateDiceRoller();

                // Stored so a dialog opened from another page can rebind the roll fields through
                // createRoll and refresh them after a save.
                Memory.getInstance().rollRootView = rootView;

                SharedPreferences prefs = getContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                // The stored count decides the promo: with 0 stored the promo shows and 1 is
                // written back; at 1 through 15 it stays hidden; at 16 it shows again, then at 32,
                // so it appears on every sixteenth roll page creation, starting with the first.
                int restoredInt = prefs.getInt("CSheetPROMO2", 0);
                if (restoredInt % 16 == 0)
                    promoDialog();

                SharedPreferences.Editor editor = getContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit();
                // The count is raised and written on every roll page creation whether or not the
                // promo showed; apply writes the change asynchronously.
                editor.putInt("CSheetPROMO2", ++restoredInt);
                editor.apply();
            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
                //SAVED
                rootView = inflater.inflate(R.layout.fragment_saved, container, false);

                // createSaved binds the container that initSaved then fills with one row per saved
                // die.
                createSaved(rootView);
                initSaved(rootView);

                Memory.getInstance().savedRootView = rootView;
            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 3) {
                //HISTORY
                rootView = inflater.inflate(R.layout.fragment_history, container, false);
                // The root view is published before the list is built, so from this point a roll
                // on another page, which checks historyRootView for null, can redraw this page.
                Memory.getInstance().historyRootView = rootView;

                createHistory(rootView);
                setFontHistory(tf);
                setListenerHistory(this);

                // Builds the history rows and the total count from Memory's history list as it
                // stands when the page is created.
                initHistory(rootView);
            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 4) {
                //SETTINGS
                rootView = inflater.inflate(R.layout.fragment_settings, container, false);

                // Settings carries only links, so after binding, fonts and listeners there is no
                // data to load.
                createSettings(rootView);
                setFontSettings(tf);
                setListenerSettings(this);
            } else {
                //DEFAULT(NOT FOUND)
                rootView = inflater.inflate(R.layout.fragment_404, container, false);
            }
            // Every branch assigns rootView, so the method always returns an inflated layout, with
            // fragment_404 for unknown section numbers.
            return rootView;
        }

        @Override
        public void onClick(View v) {
            // One handler serves all four pages because each setListener helper passes this
            // fragment; each case touches only the fields bound by the page whose buttons carry
            // that id.
            switch(v.getId()) {
                case R.id.cancelDiceImageButton:
                    // Discards the roll being built by swapping in a fresh Dice, then redraws the
                    // dice text and bonus from it.
                    Memory.getInstance().setDiceRoller(new Dice());
                    updateDiceRoller();
                    break;
                case R.id.remBonusMalusImageButton:
                    // The bonus buttons change the bonus on the shared roller; the field is then
                    // rewritten from getBonus, not read back from the text.
                    Memory.getInstance().getDiceRoller().removeBonus();
                    updateDiceRoller();
                    break;
                case R.id.addBonusMalusImageButton:
                    Memory.getInstance().getDiceRoller().addBonus();
                    updateDiceRoller();
                    break;
                case R.id.dSpecialButton:
                    // The custom-die dialog writes face names into its own roller in Memory,
                    // separate from the roll being built, so a fresh Dice is installed before the
                    // dialog opens.
                    Memory.getInstance().setSpecialDiceRoller(new Dice());

                    specialDiceDialog();
                    break;
                case R.id.d100Button:
                    // Each die button adds one to that size's counter on the shared roller and
                    // redraws the dice text, so three taps on the d6 button add three d6.
                    Memory.getInstance().getDiceRoller().getD100().add(1);
                    updateDiceRoller();
                    break;
                case R.id.d20Button:
                    Memory.getInstance().getDiceRoller().getD20().add(1);
                    updateDiceRoller();
                    break;
                case R.id.d12Button:
                    Memory.getInstance().getDiceRoller().getD12().add(1);
                    updateDiceRoller();
                    break;
                case R.id.d10Button:
                    Memory.getInstance().getDiceRoller().getD10().add(1);
                    updateDiceRoller();
                    break;
                case R.id.d8Button:
                    Memory.getInstance().getDiceRoller().getD8().add(1);
                    updateDiceRoller();
                    break;
                case R.id.d6Button:
                    Memory.getInstance().getDiceRoller().getD6().add(1);
                    updateDiceRoller();
                    break;
                case R.id.d4Button:
                    Memory.getInstance().getDiceRoller().getD4().add(1);
                    updateDiceRoller();
                    break;
                case R.id.d2Button:
                    Memory.getInstance().getDiceRoller().getD2().add(1);
                    updateDiceRoller();
                    break;
                case R.id.rollButton:
                    // A roll needs at least one die; otherwise only a message is shown and the
                    // roller is left as it is.
                    if (Memory.getInstance().getDiceRoller().getNumberOfDice() == 0) {
                        Toast.makeText(Memory.getInstance().rollRootView.getContext(), "Select minimum 1 die!", Toast.LENGTH_LONG).show();
                    } else {
                        // The dialog gets what getCopy returns rather than the roller itself,
                        // leaving the roller in place for further rolls.
                        doRollDice(Memory.getInstance().getDiceRoller().getCopy());
                        updateDiceRoller();
                    }
                    // History is redrawn even when the roll was refused, but only after the
                    // history page has built its view; before that, the page builds from the
                    // current list when it is created.
                    if (Memory.getInstance().historyRootView != null) {
                        initHistory(Memory.getInstance().historyRootView);
                    }
                    break;
                case R.id.saveButton:
                    // Here the empty-roll test is on the displayed dice text, which
                    // updateDiceRoller fills from the roller's toString, rather than on
                    // getNumberOfDice.
                    if (valueDicesText.getText().toString().equals("")) {
                        Toast.makeText(Memory.getInstance().rollRootView.getContext(), "Select minimum 1 die!", Toast.LENGTH_LONG).show();
                    } else {
                        // -1 tells saveDiceDialog to store the current roller as a new entry
                        // instead of editing a saved position.
                        saveDiceDialog(-1);
                        updateDiceRoller();
                    }
                    break;
                case R.id.settingsDiceButton:
                    if (valueDicesText.getText().toString().equals("")) {
                        Toast.makeText(Memory.getInstance().rollRootView.getContext(), "Select minimum 1 die!", Toast.LENGTH_LONG).show();
                    } else {
                        settingsDiceDialog();
                    }
                    break;
                case R.id.clearImageButton:
                    // Installs a new empty list and redraws the page, so the earlier entries are
                    // dropped from Memory.
                    Memory.getInstance().setHistory(new ArrayList<Dice>());
                    initHistory(Memory.getInstance().historyRootView);
                    break;
                case R.id.websiteButton:
                    String urlWebsite = "http://links.example/website";
                    // Opens the page in a Custom Tab tinted with the primary color, keeping the
                    // user inside a browser view styled like the app.
                    CustomTabsIntent.Builder builderWebsite = new CustomTabsIntent.Builder();
                    builderWebsite.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    CustomTabsIntent customTabsIntentWebsite = builderWebsite.build();
                    customTabsIntentWebsite.launchUrl(getContext(), Uri.parse(urlWebsite));
                    break;
                case R.id.feedbackButton:
                    // A plain ACTION_VIEW intent lets the system pick the store app or a browser
                    // for the developer page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                    break;
                case R.id.removeAdsButton:
                    try {
                        // The market: scheme opens the store app; when no activity handles it,
                        // ActivityNotFoundException leads to the https form of the same listing so
                        // a browser can show it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obsarex.dicerollerpro")));
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obsarex.dicerollerpro")));
                    }
                    break;
                case R.id.rateButton:
                    try {
                        // Same store-then-browser fallback as above, pointed at this app's own
                        // listing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obsarex.diceroller")));
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obsarex.diceroller")));                    }
                    break;
                case R.id.facebookImageButton:
                    // The three social buttons repeat the Custom Tab pattern used for the website,
                    // each with its own address.
                    String urlFacebook = "http://links.example/facebook";
                    CustomTabsIntent.Builder builderFacebook = new CustomTabsIntent.Builder();
                    builderFacebook.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    CustomTabsIntent customTabsIntentFacebook = builderFacebook.build();
                    customTabsIntentFacebook.launchUrl(getContext(), Uri.parse(urlFacebook));
                    break;
                case R.id.instagramImageButton:
                    String urlInstagram = "http://links.example/instagram";
                    CustomTabsIntent.Builder builderInstagram = new CustomTabsIntent.Builder();
                    builderInstagram.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    CustomTabsIntent customTabsIntentInstagram = builderInstagram.build();
                    customTabsIntentInstagram.launchUrl(getContext(), Uri.parse(urlInstagram));
                    break;
                case R.id.twitterImageButton:
                    String urlTwitter = "http://links.example/twitter";
                    CustomTabsIntent.Builder builderTwitter = new CustomTabsIntent.Builder();
                    builderTwitter.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    CustomTabsIntent customTabsIntentTwitter = builderTwitter.build();
                    customTabsIntentTwitter.launchUrl(getContext(), Uri.parse(urlTwitter));
                    break;
            }
        }

        /**
         * Binds the roll page fields from the given root view. Dialog code calls it again with
         * Memory.rollRootView, so a fragment instance for another page can drive the roll fields.
         */
        public void createRoll(View rootView) {
            valueDicesLayout = (TextInputLayout) rootView.findViewById(R.id.valueDicesLayout);
            bonusMalusLayout = (TextInputLayout) rootView.findViewById(R.id.bonusMalusLayout);
            // The dice field is display-only: it is filled from the roller and cannot take focus,
            // so tapping it never opens the keyboard.
            valueDicesText = (EditText) rootView.findViewById(R.id.valueDicesText); valueDicesText.setFocusable(false);
            bonusMalusText = (EditText) rootView.findViewById(R.id.bonusMalusText);
            cancelDiceImageButton = (ImageButton) rootView.findViewById(R.id.cancelDiceImageButton);
            remBonusMalusImageButton = (ImageButton) rootView.findViewById(R.id.remBonusMalusImageButton);
            addBonusMalusImageButton = (ImageButton) rootView.findViewById(R.id.addBonusMalusImageButton);
            settingsDiceButton = (ImageButton) rootView.findViewById(R.id.settingsDiceButton);
            saveButton = (ImageButton) rootView.findViewById(R.id.saveButton);
            rollButton = (ImageButton) rootView.findViewById(R.id.rollButton);
            dSpecialButton = (ImageButton) rootView.findViewById(R.id.dSpecialButton);
            d100Button = (ImageButton) rootView.findViewById(R.id.d100Button);
            d20Button = (ImageButton) rootView.findViewById(R.id.d20Button);
            d12Button = (ImageButton) rootView.findViewById(R.id.d12Button);
            d10Button = (ImageButton) rootView.findViewById(R.id.d10Button);
            d8Button = (ImageButton) rootView.findViewById(R.id.d8Button);
            d6Button = (ImageButton) rootView.findViewById(R.id.d6Button);
            d4Button = (ImageButton) rootView.findViewById(R.id.d4Button);
            d2Button = (ImageButton) rootView.findViewById(R.id.d2Button);
            d2View = (TextView) rootView.findViewById(R.id.d2View);
            d4View = (TextView) rootView.findViewById(R.id.d4View);
            d6View = (TextView) rootView.findViewById(R.id.d6View);
            d8View = (TextView) rootView.findViewById(R.id.d8View);
            d10View = (TextView) rootView.findViewById(R.id.d10View);
            d12View = (TextView) rootView.findViewById(R.id.d12View);
            d20View = (TextView) rootView.findViewById(R.id.d20View);
            d100View = (TextView) rootView.findViewById(R.id.d100View);
            dSpecialView = (TextView) rootView.findViewById(R.id.dSpecialView);
        }

        public void setFontRoll(Typeface tf) {
            valueDicesLayout.setTypeface(tf);
            bonusMalusLayout.setTypeface(tf);
            valueDicesText.setTypeface(tf);
            bonusMalusText.setTypeface(tf);
            dSpecialView.setTypeface(tf);
            d100View.setTypeface(tf);
            d20View.setTypeface(tf);
            d12View.setTypeface(tf);
            d10View.setTypeface(tf);
            d8View.setTypeface(tf);
            d6View.setTypeface(tf);
            d4View.setTypeface(tf);
            d2View.setTypeface(tf);
        }

        /**
         * All roll buttons share one listener, this fragment, so a new roll button must be wired
         * here and given a case in onClick.
         */
        public void setListenerRoll(View.OnClickListener onClickListener) {
            cancelDiceImageButton.setOnClickListener(onClickListener);
            dSpecialButton.setOnClickListener(onClickListener);
            d100Button.setOnClickListener(onClickListener);
            d20Button.setOnClickListener(onClickListener);
            d12Button.setOnClickListener(onClickListener);
            d10Button.setOnClickListener(onClickListener);
            d8Button.setOnClickListener(onClickListener);
            d6Button.setOnClickListener(onClickListener);
            d4Button.setOnClickListener(onClickListener);
            d2Button.setOnClickListener(onClickListener);
            addBonusMalusImageButton.setOnClickListener(onClickListener);
            remBonusMalusImageButton.setOnClickListener(onClickListener);
            rollButton.setOnClickListener(onClickListener);
            settingsDiceButton.setOnClickListener(onClickListener);
            saveButton.setOnClickListener(onClickListener);
        }

        public void updateDiceRoller() {
            // Other pages' fragments bind the roll fields first with createRoll, as saveDiceDialog
            // does. The catch absorbs an exception from unbound fields so the rest of the flow
            // continues.
            try {
                valueDicesText.setText(Memory.getInstance().getDiceRoller().toString());
                bonusMalusText.setText(Memory.getInstance().getDiceRoller().getBonus()+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows a full-width result dialog for the given dice, logs an analytics event, and counts
         * the roll toward the interstitial schedule held in Memory.
         */
        public void doRollDice(final Dice dice) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.alert_roll_result);
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows
            // around the dialog content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Copying the window's current attributes first keeps its other settings; only width
            // and height are then changed before they are applied back.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comfortaa_bold.ttf");

            TextView titleResultView = (TextView) dialog.findViewById(R.id.titleResultView);
            TextView resultView = (TextView) dialog.findViewById(R.id.resultView);
            EditText resultText = (EditText) dialog.findViewById(R.id.resultText);

            titleResultView.setTypeface(font);
            resultView.setTypeface(font);
            resultText.setTypeface(font);

            // doRoll returns a raw list. Element 0 is an Integer total, or -1 for a die with named
            // faces. Element 1 is text passed through Html.fromHtml, so it may carry markup. For
            // named faces, that text also fills the main result field.
            ArrayList res = dice.doRoll();
            // An empty getNameFaces list marks ordinary numbered dice; any entries mark a die with
            // named faces.
            if (dice.getNameFaces().size() == 0) {
                resultView.setText("" + res.get(0));
                resultText.setText(Html.fromHtml("" + res.get(1)));
            } else {
                resultView.setText("" + res.get(1));
                resultText.setText(Html.fromHtml("" + res.get(1)));
            }

            // The keyboard is hidden with the fragment's view rather than the dialog's, since the
            // dialog's views are going away when this runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideSoftKeyboard(getView());
                }
            });

            dialog.show();

            // One DiceRolled event is logged per roll, from both the roll button and a saved-die
            // roll button.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("DiceRolled", "1.0");
            mFirebaseAnalytics.logEvent("DiceRolled", bundle);

            // The counter lives in Memory, so rolls from every page count together for the
            // session; the ad shows on roll 1 and then on rolls 9, 18, 27 and so on.
            Memory.getInstance().nDiceRolledSession++;
            if ( Memory.getInstance().nDiceRolledSession % 9 == 0 || Memory.getInstance().nDiceRolledSession == 1 ) {
                Memory.getInstance().every9InterstitialAd.show();
            }
        }

        /**
         * index is -1 to save the roller being built as a new entry, or a position in Memory's
         * saved list to rename or remove that entry; the dice text is shown in both cases.
         */
        public void saveDiceDialog(final int index) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.alert_dice_save);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comfortaa_bold.ttf");

            TextView diceView = (TextView) dialog.findViewById(R.id.diceView);
            TextInputLayout diceNameLayout = (TextInputLayout) dialog.findViewById(R.id.diceNameLayout);
            TextInputLayout diceListLayout = (TextInputLayout) dialog.findViewById(R.id.diceListLayout);
            EditText diceNameText = (EditText) dialog.findViewById(R.id.diceNameText);
            EditText diceListText = (EditText) dialog.findViewById(R.id.diceListText);
            Button removeDiceButton = (Button) dialog.findViewById(R.id.removeDiceButton);
            Button confirmDiceButton = (Button) dialog.findViewById(R.id.confirmDiceButton);

            diceView.setTypeface(font);
            diceNameLayout.setTypeface(font);
            diceListLayout.setTypeface(font);
            diceNameText.setTypeface(font);
            diceListText.setTypeface(font);
            removeDiceButton.setTypeface(font);
            confirmDiceButton.setTypeface(font);

            if (index != -1) {
                // For an existing entry both its name and its dice text are prefilled; for a new
                // one only the dice text is, so a name must be typed.
                diceNameText.setText(Memory.getInstance().getDices().get(index).getName());
                diceListText.setText(Memory.getInstance().getDices().get(index).toString());
            } else {
                diceListText.setText(Memory.getInstance().getDiceRoller().toString());
            }

            removeDiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With index -1 nothing has been stored yet, so this button only closes the
                    // dialog; otherwise it deletes the entry at that position.
                    if (index == -1) {
                        hideSoftKeyboard(dialog.getCurrentFocus());
                        dialog.dismiss();
                    } else {
                        Memory.getInstance().getDices().remove(index);
                        // createSaved rebinds first because this fragment may be the roll
                        // fragment, whose own saved fields were never bound. Removal shifts later
                        // entries down, for example index 2 of 3 becomes 1, and initSaved rebuilds
                        // every row so each row's captured index matches again.
                        createSaved(Memory.getInstance().savedRootView);
                        initSaved(Memory.getInstance().savedRootView);
                        hideSoftKeyboard(dialog.getCurrentFocus());
                        dialog.dismiss();

                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("DiceRemoved", "1.0");
                        mFirebaseAnalytics.logEvent("DiceRemoved", bundle);
                    }
                    // Preferences are written on both branches, including the plain close of a
                    // new, unsaved entry.
                    Memory.getInstance().savePrefs(getActivity());
                }
            });

            confirmDiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index == -1) {
                        // Returning here skips the shared refresh and save below and keeps the
                        // dialog open so a name can be entered.
                        if (diceNameText.getText().toString().equals("")) {
                            Toast.makeText(dialog.getContext(), "Name cannot be empty!", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Memory.getInstance().getDiceRoller().setName(diceNameText.getText().toString());
                            // The roller object itself is named and appended to the saved list;
                            // the setDiceRoller(new Dice()) call further down then detaches the
                            // roll page from it, so later die taps do not change the saved entry.
                            Memory.getInstance().getDices().add(Memory.getInstance().getDiceRoller());
                            hideSoftKeyboard(dialog.getCurrentFocus());
                            dialog.dismiss();

                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            Bundle bundle = new Bundle();
                            bundle.putString("DiceSaved", "1.0");
                            mFirebaseAnalytics.logEvent("DiceSaved", bundle);
                        }
                    } else {
                        if (diceNameText.getText().toString().equals("")) {
                            Toast.makeText(dialog.getContext(), "Name cannot be empty!", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // An edit changes only the name; the dice text field is not focusable,
                            // so the entry's dice cannot be changed here.
                            Memory.getInstance().getDices().get(index).setName(diceNameText.getText().toString());
                            hideSoftKeyboard(dialog.getCurrentFocus());
                            dialog.dismiss();

                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            Bundle bundle = new Bundle();
                            bundle.putString("DiceUpdated", "1.0");
                            mFirebaseAnalytics.logEvent("DiceUpdated", bundle);
                        }
                    }
                    // Shared by both branches: rebuild the saved list, start a fresh roller,
                    // rebind the roll fields through the stored root view because this dialog may
                    // come from the saved page's edit button, and persist. An edit therefore also
                    // clears whatever was being built on the roll page.
                    createSaved(Memory.getInstance().savedRootView);
                    initSaved(Memory.getInstance().savedRootView);
                    Memory.getInstance().setDiceRoller(new Dice());
                    createRoll(Memory.getInstance().rollRootView);
                    updateDiceRoller();
                    Memory.getInstance().savePrefs(getActivity());
                }
            });

            // Set after the text is filled so the dice list stays read-only while the name field
            // remains editable.
            diceListText.setFocusable(false);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideSoftKeyboard(getView());
                }
            });

            dialog.show();
        }

        /**
         * Callers pass dialog.getCurrentFocus(), which is null when nothing in the dialog has
         * focus; the exception that follows is caught and printed, so the dismiss after this call
         * still runs.
         */
        public void hideSoftKeyboard(View view) {
            try {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        view.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Edits the modifier of the roller being built: a DiceFunction type, an optional
         * MathOperator comparison and a numeric input. Spinner positions map to those constants in
         * three places (the apply listener, the selection listener and the opening switch), so
         * reordering either string array means updating all three.
         */
        public void settingsDiceDialog() {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.alert_dice_settings);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comfortaa_bold.ttf");

            final LinearLayout fnDetailsLayout = (LinearLayout) dialog.findViewById(R.id.fnDetailsLayout);
            TextView diceView = (TextView) dialog.findViewById(R.id.diceView);
            final TextInputLayout inputLayout = (TextInputLayout) dialog.findViewById(R.id.inputLayout);
            final EditText inputText = (EditText) dialog.findViewById(R.id.inputText);
            final Spinner operatorSpinner = (Spinner) dialog.findViewById(R.id.operatorSpinner);
            // The operator spinner starts hidden; only the re-roll and count functions show it,
            // because only they compare against a value.
            operatorSpinner.setVisibility(View.GONE);

            // Position order maps in the apply listener to EQUAL_TO, NOT_EQUAL_TO, GREATER_THAN
            // and LESS_THAN for positions 0 to 3.
            String[] opSpinnerStrings = {"= Equal", "≠ Different", "> Greater", "< Less"};
            ArrayAdapter<String> opAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, R.id.idSpinnerText, opSpinnerStrings);
            opAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
            operatorSpinner.setAdapter(opAdapter);

            final Spinner functionsSpinner = (Spinner) dialog.findViewById(R.id.functionsSpinner);

            // Position order maps to DROP_HIGHEST, DROP_LOWEST, ADVANTAGE, DISADVANTAGE, REROLL_IF
            // and COUNT_DICE for positions 0 to 5.
            String[] fuSpinnerStrings = {"Drop Highest", "Drop Lowest", "Advantage", "Disadvantage", "Re-Roll If...", "Count Dice"};
            ArrayAdapter<String> funcAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, R.id.idSpinnerText, fuSpinnerStrings);
            funcAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
            functionsSpinner.setAdapter(funcAdapter);

            Button applyDiceButton = (Button) dialog.findViewById(R.id.applyDiceButton);
            Button discardDiceButton = (Button) dialog.findViewById(R.id.discardDiceButton);

            diceView.setTypeface(font);
            inputLayout.setTypeface(font);
            inputText.setTypeface(font);
            discardDiceButton.setTypeface(font);
            applyDiceButton.setTypeface(font);

            discardDiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Discard puts the roller back to no function, no operator and input 0,
                    // undoing both an earlier apply and the DROP_HIGHEST set when the dialog
                    // opened on a roller with no function.
                    Memory.getInstance().getDiceRoller().setFunctionType(DiceFunction.NONE);
                    Memory.getInstance().getDiceRoller().setOperator(MathOperator.NONE);
                    Memory.getInstance().getDiceRoller().setInput(0);
                    hideSoftKeyboard(dialog.getCurrentFocus());
                    dialog.dismiss();
                }
            });

            applyDiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Apply writes the choice for the selected position into the roller and closes
                    // the dialog; only positions 4 and 5 can refuse, when the value box is empty.
                    switch (functionsSpinner.getSelectedItemPosition()) {
                        case 0:
                            //DROP HIGHEST
                            Memory.getInstance().getDiceRoller().setFunctionType(DiceFunction.DROP_HIGHEST);
                            Memory.getInstance().getDiceRoller().setOperator(MathOperator.NONE);
                            // For drop highest and drop lowest the value box is hidden and preset
                            // to "1" by the selection listener and the opening switch, so the
                            // parsed count is 1 and one die is dropped.
                            Memory.getInstance().getDiceRoller().setInput(Integer.parseInt(inputText.getText().toString()));
                            hideSoftKeyboard(dialog.getCurrentFocus());
                            dialog.dismiss();
                            break;
                        case 1:
                            //DROP LOWEST
                            Memory.getInstance().getDiceRoller().setFunctionType(DiceFunction.DROP_LOWEST);
                            Memory.getInstance().getDiceRoller().setOperator(MathOperator.NONE);
                            Memory.getInstance().getDiceRoller().setInput(Integer.parseInt(inputText.getText().toString()));
                            hideSoftKeyboard(dialog.getCurrentFocus());
                            dialog.dismiss();
                            break;
                        case 2:
                            //ADVANTAGE
                            Memory.getInstance().getDiceRoller().setFunctionType(DiceFunction.ADVANTAGE);
                            Memory.getInstance().getDiceRoller().setOperator(MathOperator.NONE);
                            // Advantage and disadvantage take no value or operator, so both are
                            // reset to store a clean modifier.
                            Memory.getInstance().getDiceRoller().setInput(0);
                            hideSoftKeyboard(dialog.getCurrentFocus());
                            dialog.dismiss();
                            break;
                        case 3:
                            //DISADVANTAGE
                            Memory.getInstance().getDiceRoller().setFunctionType(DiceFunction.DISADVANTAGE);
                            Memory.getInstance().getDiceRoller().setOperator(MathOperator.NONE);
                            Memory.getInstance().getDiceRoller().setInput(0);
                            hideSoftKeyboard(dialog.getCurrentFocus());
                            dialog.dismiss();
                            break;
                        case 4:
                            //RE-ROLL IF...
                            if (inputText.getText().toString().equals("")) {
                                // The message leaves the dialog open and the roller unchanged
                                // until a value is entered.
                                Toast.makeText(dialog.getContext(), "Before to continue, choose a value!", Toast.LENGTH_LONG).show();
                            } else {
                                Memory.getInstance().getDiceRoller().setFunctionType(DiceFunction.REROLL_IF);
                                // Maps the operator position to its constant using the order of
                                // opSpinnerStrings; any other position leaves the operator as it
                                // was.
                                switch (operatorSpinner.getSelectedItemPosition()) {
                                    case 0:
                                        Memory.getInstance().getDiceRoller().setOperator(MathOperator.EQUAL_TO);
                                        break;
                                    case 1:
                                        Memory.getInstance().getDiceRoller().setOperator(MathOperator.NOT_EQUAL_TO);
                                        break;
                                    case 2:
                                        Memory.getInstance().getDiceRoller().setOperator(MathOperator.GREATER_THAN);
                                        break;
                                    case 3:
                                        Memory.getInstance().getDiceRoller().setOperator(MathOperator.LESS_THAN);
                                        break;
                                }
                                Memory.getInstance().getDiceRoller().setInput(Integer.parseInt(inputText.getText().toString()));
                                hideSoftKeyboard(dialog.getCurrentFocus());
                                dialog.dismiss();
                            }
                            break;
                        case 5:
                            //COUNT DICES IF...
                            if (inputText.getText().toString().equals("")) {
                                Toast.makeText(dialog.getContext(), "Before to continue, choose a value!", Toast.LENGTH_LONG).show();
                            } else {
                                // Counting dice uses the same value check and operator mapping as
                                // re-roll, differing only in the function type stored.
                                Memory.getInstance().getDiceRoller().setFunctionType(DiceFunction.COUNT_DICE);
                                switch (operatorSpinner.getSelectedItemPosition()) {
                                    case 0:
                                        Memory.getInstance().getDiceRoller().setOperator(MathOperator.EQUAL_TO);
                                        break;
                                    case 1:
                                        Memory.getInstance().getDiceRoller().setOperator(MathOperator.NOT_EQUAL_TO);
                                        break;
                                    case 2:
                                        Memory.getInstance().getDiceRoller().setOperator(MathOperator.GREATER_THAN);
                                        break;
                                    case 3:
                                        Memory.getInstance().getDiceRoller().setOperator(MathOperator.LESS_THAN);
                                        break;
                                }
                                Memory.getInstance().getDiceRoller().setInput(Integer.parseInt(inputText.getText().toString()));
                                hideSoftKeyboard(dialog.getCurrentFocus());
                                dialog.dismiss();
                            }
                            break;
                    }
                }
            });

            functionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Selecting a function shows the value box and operator spinner only for
                    // positions 4 and 5; positions 0 and 1 reset the hidden value to "1", while 2
                    // and 3 leave it alone because apply stores 0 for them.
                    switch (position) {
                        case 0:
                            //DROP HIGHEST
                            inputLayout.setVisibility(View.GONE);
                            operatorSpinner.setVisibility(View.GONE);
                            inputText.setText("1");
                            fnDetailsLayout.setVisibility(View.GONE);
                            break;
                        case 1:
                            //DROP LOWEST
                            inputLayout.setVisibility(View.GONE);
                            operatorSpinner.setVisibility(View.GONE);
                            inputText.setText("1");
                            fnDetailsLayout.setVisibility(View.GONE);
                            break;
                        case 2:
                            //ADVANTAGE
                            inputLayout.setVisibility(View.GONE);
                            operatorSpinner.setVisibility(View.GONE);
                            fnDetailsLayout.setVisibility(View.GONE);
                            break;
                        case 3:
                            //DISADVANTAGE
                            inputLayout.setVisibility(View.GONE);
                            operatorSpinner.setVisibility(View.GONE);
                            fnDetailsLayout.setVisibility(View.GONE);
                            break;
                        case 4:
                            //RE-ROLL IF...
                            inputLayout.setVisibility(View.VISIBLE);
                            operatorSpinner.setVisibility(View.VISIBLE);
                            inputLayout.setHint("Value");
                            // Prefills with the roller's stored input, so reopening on re-roll or
                            // count shows the value applied earlier.
                            inputText.setText("" + Memory.getInstance().getDiceRoller().getInput());
                            fnDetailsLayout.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            //COUNT DICES IF...
                            inputLayout.setVisibility(View.VISIBLE);
                            operatorSpinner.setVisibility(View.VISIBLE);
                            inputLayout.setHint("Value");
                            inputText.setText("" + Memory.getInstance().getDiceRoller().getInput());
                            fnDetailsLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            // Sets the dialog to match the roller's current function type. It runs after the
            // selection listener is attached, and both give each position the same visibility, so
            // the result is the same whichever is applied last.
            switch (Memory.getInstance().getDiceRoller().getFunctionType()) {
                case DiceFunction.NONE:
                    // A roller with no function gets DROP_HIGHEST as soon as the dialog opens, so
                    // the roller already holds it while the dialog is open; only the discard
                    // button sets it back to NONE.
                    Memory.getInstance().getDiceRoller().setFunctionType(DiceFunction.DROP_HIGHEST);
                    functionsSpinner.setSelection(0);
                    inputText.setText("1");
                    operatorSpinner.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    fnDetailsLayout.setVisibility(View.GONE);
                    break;
                case DiceFunction.DROP_HIGHEST:
                    functionsSpinner.setSelection(0);
                    inputText.setText("1");
                    operatorSpinner.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    fnDetailsLayout.setVisibility(View.GONE);
                    break;
                case DiceFunction.DROP_LOWEST:
                    functionsSpinner.setSelection(1);
                    inputText.setText("1");
                    operatorSpinner.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    fnDetailsLayout.setVisibility(View.GONE);
                    break;
                case DiceFunction.ADVANTAGE:
                    functionsSpinner.setSelection(2);
                    inputText.setText("0");
                    operatorSpinner.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    fnDetailsLayout.setVisibility(View.GONE);
                    break;
                case DiceFunction.DISADVANTAGE:
                    functionsSpinner.setSelection(3);
                    inputText.setText("0");
                    operatorSpinner.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    fnDetailsLayout.setVisibility(View.GONE);
                    break;
                case DiceFunction.REROLL_IF:
                    functionsSpinner.setSelection(4);
                    // The stored operator constant is used directly as a spinner position, so this
                    // relies on the MathOperator values lining up with the order of
                    // opSpinnerStrings.
                    operatorSpinner.setSelection(Memory.getInstance().getDiceRoller().getOperator());
                    inputText.setText("" + Memory.getInstance().getDiceRoller().getInput());
                    operatorSpinner.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.VISIBLE);
                    fnDetailsLayout.setVisibility(View.VISIBLE);
                    break;
                case DiceFunction.COUNT_DICE:
                    functionsSpinner.setSelection(5);
                    operatorSpinner.setSelection(Memory.getInstance().getDiceRoller().getOperator());
                    Log.d("CNDICE", "" + inputText);
                    inputText.setText("" + Memory.getInstance().getDiceRoller().getInput());
                    operatorSpinner.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.VISIBLE);
                    fnDetailsLayout.setVisibility(View.VISIBLE);
                    break;
            }

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideSoftKeyboard(getView());
                }
            });

            dialog.show();
        }

        /**
         * Builds a custom die with named faces. It edits the separate special roller in Memory,
         * reset by the dSpecialButton case just before this dialog opens, and confirming stores
         * that roller straight into the saved list rather than into the roll being built.
         */
        public void specialDiceDialog() {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.alert_dice_custom);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comfortaa_bold.ttf");

            TextView diceView = (TextView) dialog.findViewById(R.id.diceView);
            TextInputLayout diceNameLayout = (TextInputLayout) dialog.findViewById(R.id.diceNameLayout);
            TextInputLayout diceFacesLayout = (TextInputLayout) dialog.findViewById(R.id.diceFacesLayout);
            EditText diceNameText = (EditText) dialog.findViewById(R.id.diceNameText);
            final EditText diceFacesText = (EditText) dialog.findViewById(R.id.diceFacesText);
            final LinearLayout facesListLayout = (LinearLayout) dialog.findViewById(R.id.facesListLayout);
            Button removeDiceButton = (Button) dialog.findViewById(R.id.removeDiceButton);
            Button confirmDiceButton = (Button) dialog.findViewById(R.id.confirmDiceButton);

            diceView.setTypeface(font);
            diceNameLayout.setTypeface(font);
            diceFacesLayout.setTypeface(font);
            diceNameText.setTypeface(font);
            diceFacesText.setTypeface(font);
            removeDiceButton.setTypeface(font);
            confirmDiceButton.setTypeface(font);

            diceFacesText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit to the face count rebuilds both the face fields and the name list
                    // from scratch, so names typed earlier are replaced; typing 3 gives names "0",
                    // "1" and "2" and three fields hinted Face 0 to Face 2.
                    facesListLayout.removeAllViews();

                    try {
                        // The name list is rebuilt with one entry per face before any field
                        // exists, so each field's watcher always writes to an index that is
                        // already present.
                        Memory.getInstance().getSpecialDiceRoller().setNameFaces(new ArrayList<String>());
                        for (int i = 0; i < Integer.parseInt(diceFacesText.getText().toString()); i++) {
                            Memory.getInstance().getSpecialDiceRoller().getNameFaces().add("" + i);
                        }

                        for (int i = 0; i < Integer.parseInt(diceFacesText.getText().toString()); i++) {
                            // ContextThemeWrapper applies the floating-label style to these views
                            // created in code, since they have no XML attributes.
                            TextInputLayout teInLa = new TextInputLayout(new ContextThemeWrapper(dialog.getContext(), R.style.FloatingInputTheme));
                            EditText edTe = new EditText(new ContextThemeWrapper(dialog.getContext(), R.style.FloatingInputTheme));

                            LinearLayout.LayoutParams teInLaLp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            teInLaLp.weight = 1;
                            LinearLayout.LayoutParams edTeLp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                            teInLa.setLayoutParams(teInLaLp);
                            edTe.setLayoutParams(edTeLp);

                            teInLa.setTypeface(font);
                            edTe.setTypeface(font);

                            teInLa.setId(i);
                            edTe.setId(i);

                            // The loop index is copied into a final local so each field's watcher
                            // writes into its own slot of the name list.
                            final int finalI = i;
                            edTe.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    Memory.getInstance().getSpecialDiceRoller().getNameFaces().set(finalI, s.toString());
                                }
                            });

                            edTe.setHint("Face " + i);
                            // The watcher is attached before this setText, so the default text
                            // also passes through it into the same slot, leaving the list
                            // unchanged.
                            edTe.setText("" + i);

                            teInLa.addView(edTe);

                            facesListLayout.addView(teInLa);
                        }
                    } catch (Exception e) {
                        // Not a valid number of faces: leave the list empty
                    }
                }
            });

            removeDiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard(dialog.getCurrentFocus());
                    dialog.dismiss();
                }
            });

            confirmDiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A count that is not a number, or is below 1, gets the same message; the
                        // catch covers the parse error, so the dialog stays open in both cases.
                        int toConvert = Integer.parseInt(diceFacesText.getText().toString());
                        if (toConvert > 0) {
                            if (diceNameText.getText().toString().equals("")) {
                                Toast.makeText(dialog.getContext(), "Name cannot be empty!", Toast.LENGTH_SHORT).show();
                            } else {
                                Memory.getInstance().getSpecialDiceRoller().setName(diceNameText.getText().toString());
                                // The special roller object is stored in the saved list as is,
                                // named from the dialog, with the face names the field watchers
                                // wrote into it.
                                Memory.getInstance().getDices().add(Memory.getInstance().getSpecialDiceRoller());
                                hideSoftKeyboard(dialog.getCurrentFocus());
                                dialog.dismiss();

                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                                Bundle bundle = new Bundle();
                                bundle.putString("DiceSaved", "1.0");
                                mFirebaseAnalytics.logEvent("DiceSaved", bundle);

                                createSaved(Memory.getInstance().savedRootView);
                                initSaved(Memory.getInstance().savedRootView);
                                // Replacing the special roller afterwards means the saved entry no
                                // longer shares the object Memory keeps for the next custom die.
                                Memory.getInstance().setSpecialDiceRoller(new Dice());
                                // Refreshes the roll fields; the roll being built is not touched
                                // by a custom-die save, so this only redraws its current state.
                                updateDiceRoller();
                                Memory.getInstance().savePrefs(getActivity());
                            }
                        } else {
                            Toast.makeText(dialog.getContext(), "Number of faces not valid!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(dialog.getContext(), "Number of faces not valid!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideSoftKeyboard(getView());
                }
            });

            dialog.show();
        }

        public void promoDialog() {
            // The view event is logged before the dialog is built, so each call counts once even
            // if the dialog is dismissed right away.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("PromoDialogView", "1.0");
            mFirebaseAnalytics.logEvent("PromoDialogView", bundle);

            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.alert_promo);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comfortaa_bold.ttf");

            TextView messageView = (TextView) dialog.findViewById(R.id.messageView);
            Button cancelPromoButton = (Button) dialog.findViewById(R.id.cancelPromoButton);
            Button viewPromoButton = (Button) dialog.findViewById(R.id.viewPromoButton);

            messageView.setTypeface(font);
            cancelPromoButton.setTypeface(font);
            viewPromoButton.setTypeface(font);

            cancelPromoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            viewPromoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click is logged separately from the view, then the store is opened with
                    // the same market-to-https fallback as the settings page.
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    Bundle bundle = new Bundle();
                    bundle.putString("PromoDialogClick", "1.0");
                    mFirebaseAnalytics.logEvent("PromoDialogClick", bundle);

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obsarex.dicerollerpro")));
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obsarex.dicerollerpro")));
                    }
                }
            });

            dialog.show();
        }

        /**
         * Kept separate from initSaved so dialogs can rebind these fields on the stored saved root
         * view before redrawing.
         */
        public void createSaved(View rootView) {
            savedDicesListScroll = (ScrollView) rootView.findViewById(R.id.savedDicesListScroll);
            savedDicesLayout = (LinearLayout) rootView.findViewById(R.id.savedDicesLayout);
        }

        /**
         * Rebuilds the whole saved list from Memory's saved dice on every call; removing all views
         * first keeps rows from piling up on repeat calls.
         */
        public void initSaved(View rootView) {
            savedDicesLayout.removeAllViews();

            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comfortaa_bold.ttf");

            for (int i = 0; i < Memory.getInstance().getDices().size(); i++) {
                Dice auxD = Memory.getInstance().getDices().get(i);

                // Each saved die becomes a horizontal row made of a text column, an edit button
                // and a roll button, followed by a thin separator line.
                final LinearLayout parentLayout = new LinearLayout(rootView.getContext());
                parentLayout.setOrientation(LinearLayout.HORIZONTAL);

                final LinearLayout textLayout  = new LinearLayout(rootView.getContext());
                textLayout.setOrientation(LinearLayout.VERTICAL);

                final LinearLayout separatorLayout  = new LinearLayout(rootView.getContext());
                separatorLayout.setOrientation(LinearLayout.HORIZONTAL);

                final TextView nameDiceView = new TextView(rootView.getContext());
                nameDiceView.setTextColor(getResources().getColor(R.color.colorVeryLigthGray));
                nameDiceView.setTypeface(tf, Typeface.BOLD);

                final TextView diceView = new TextView(rootView.getContext());
                diceView.setTextColor(getResources().getColor(R.color.colorVeryLigthGray));
                diceView.setTypeface(tf);

                final ImageButton editImageButton = new ImageButton(rootView.getContext());
                final ImageButton rollImageButton = new ImageButton(rootView.getContext());

                LinearLayout.LayoutParams parentLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utility.dpToPixels(rootView.getContext(), 54));
                parentLayout.setLayoutParams(parentLP);

                LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                // The text column has width 0 so weights alone share the row: 60 for text and 20
                // each for the two buttons, that is 60, 20 and 20 percent of the width.
                textLP.weight = 60;
                textLayout.setLayoutParams(textLP);

                LinearLayout.LayoutParams separatorLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utility.dpToPixels(rootView.getContext(), 1));
                separatorLP.setMargins(0, Utility.dpToPixels(rootView.getContext(), 12), 0, Utility.dpToPixels(rootView.getContext(), 12));
                separatorLayout.setLayoutParams(separatorLP);
                separatorLayout.setBackgroundResource(R.color.colorGray);

                LinearLayout.LayoutParams nameDiceViewLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utility.dpToPixels(rootView.getContext(), 27));
                LinearLayout.LayoutParams diceViewLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utility.dpToPixels(rootView.getContext(), 27));

                LinearLayout.LayoutParams editImageButtonLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                editImageButtonLP.weight = 20;
                LinearLayout.LayoutParams rollImageButtonLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                // A 1 dp left margin leaves a small gap between the edit and roll buttons.
                rollImageButtonLP.setMargins(Utility.dpToPixels(rootView.getContext(), 1), 0, 0, 0);
                rollImageButtonLP.weight = 20;

                editImageButton.setLayoutParams(editImageButtonLP);
                editImageButton.setBackgroundResource(R.drawable.corner_button_accent_rounded_left_all);
                editImageButton.setImageResource(R.drawable.edit_dark);
                editImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                editImageButton.setPadding(Utility.dpToPixels(rootView.getContext(), 5), Utility.dpToPixels(rootView.getContext(), 5),
                        Utility.dpToPixels(rootView.getContext(), 5), Utility.dpToPixels(rootView.getContext(), 5));

                rollImageButton.setLayoutParams(rollImageButtonLP);
                rollImageButton.setBackgroundResource(R.drawable.corner_button_accent_rounded_right_all);
                rollImageButton.setImageResource(R.drawable.roll_dark);
                rollImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                rollImageButton.setPadding(Utility.dpToPixels(rootView.getContext(), 5), Utility.dpToPixels(rootView.getContext(), 5),
                        Utility.dpToPixels(rootView.getContext(), 5), Utility.dpToPixels(rootView.getContext(), 5));

                // The captured index stays valid until the list changes, and the remove and add
                // paths in the dialogs above all call initSaved to rebuild the rows.
                final int finalI = i;
                editImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveDiceDialog(finalI);
                    }
                });

                rollImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The saved entry itself is passed to doRollDice, unlike the roll button,
                        // which passes getCopy of the roller; history is then redrawn if its page
                        // exists.
                        doRollDice(Memory.getInstance().getDices().get(finalI));
                        if (Memory.getInstance().historyRootView != null) {
                            initHistory(Memory.getInstance().historyRootView);
                        }
                    }
                });

                nameDiceView.setText(auxD.getName());
                // Dice text longer than 25 characters is cut to its first 25 and followed by
                // "...", so a 30-character text shows 25 characters plus the dots.
                if (auxD.toString().length() > 25)
                    diceView.setText(auxD.toString().substring(0, 25) + "...");
                else
                    diceView.setText(auxD.toString());

                nameDiceView.setLayoutParams(nameDiceViewLP);
                diceView.setLayoutParams(diceViewLP);

                textLayout.addView(nameDiceView);
                textLayout.addView(diceView);

                parentLayout.addView(textLayout);
                parentLayout.addView(editImageButton);
                parentLayout.addView(rollImageButton);

                savedDicesLayout.addView(parentLayout);
                savedDicesLayout.addView(separatorLayout);
            }
        }

        public void createHistory(View rootView) {
            totalButton = (Button) rootView.findViewById(R.id.totalButton);
            clearImageButton = (ImageButton) rootView.findViewById(R.id.clearImageButton);
            historyDicesLayout = (LinearLayout) rootView.findViewById(R.id.historyDicesLayout);
        }

        public void setFontHistory(Typeface tf) {
            totalButton.setTypeface(tf);
        }

        public void setListenerHistory(View.OnClickListener onClickListener) {
            clearImageButton.setOnClickListener(onClickListener);
        }

        /**
         * The history fields are looked up again from the given root view because this method also
         * runs from the roll and saved fragment instances, whose own history fields are unbound.
         */
        public void initHistory(View rootView) {
            //History
            totalButton = (Button) rootView.findViewById(R.id.totalButton);
            historyDicesLayout = (LinearLayout) rootView.findViewById(R.id.historyDicesLayout);

            // Clearing first makes each call a full rebuild from Memory's history list, oldest
            // entry first in list order.
            historyDicesLayout.removeAllViews();

            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comfortaa_bold.ttf");
            for (int i = 0; i < Memory.getInstance().getHistory().size(); i++) {
                Dice auxD = Memory.getInstance().getHistory().get(i);

                final LinearLayout parentLayout = new LinearLayout(rootView.getContext());
                parentLayout.setOrientation(LinearLayout.HORIZONTAL);

                final LinearLayout textLayout  = new LinearLayout(rootView.getContext());
                textLayout.setOrientation(LinearLayout.VERTICAL);

                final LinearLayout separatorLayout  = new LinearLayout(rootView.getContext());
                separatorLayout.setOrientation(LinearLayout.HORIZONTAL);

                final TextView entryView = new TextView(rootView.getContext());

                // An unnamed entry shows its dice text and a named one shows its name; either is
                // cut to 30 characters plus "..." when longer.
                if (auxD.getName().equals("")) {
                    entryView.setTextColor(getResources().getColor(R.color.colorVeryLigthGray));
                    entryView.setTypeface(tf, Typeface.BOLD);
                    entryView.setText(auxD.toString());
                    if (auxD.toString().length() > 30)
                        entryView.setText(auxD.toString().substring(0, 30) + "...");
                    else
                        entryView.setText(auxD.toString());
                } else {
                    entryView.setTextColor(getResources().getColor(R.color.colorVeryLigthGray));
                    entryView.setTypeface(tf, Typeface.BOLD);
                    entryView.setText(auxD.getName());
                    if (auxD.getName().length() > 30)
                        entryView.setText(auxD.getName().substring(0, 30) + "...");
                    else
                        entryView.setText(auxD.getName());
                }

                // The last result of each entry is shown on an outlined button that takes the
                // right-hand part of the row.
                Button resButton = new Button(rootView.getContext());
                resButton.setTextColor(getResources().getColor(R.color.colorAccent));
                resButton.setBackgroundResource(R.drawable.corner_button_outline_rounded_accent);
                resButton.setTypeface(tf);

                LinearLayout.LayoutParams parentLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utility.dpToPixels(rootView.getContext(), 50));
                parentLayout.setLayoutParams(parentLP);

                LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                textLP.weight = 60;
                textLayout.setLayoutParams(textLP);

                LinearLayout.LayoutParams separatorLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utility.dpToPixels(rootView.getContext(), 1));
                separatorLP.setMargins(0, Utility.dpToPixels(rootView.getContext(), 12), 0, Utility.dpToPixels(rootView.getContext(), 12));
                separatorLayout.setLayoutParams(separatorLP);
                separatorLayout.setBackgroundResource(R.color.colorGray);

                LinearLayout.LayoutParams entryViewLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utility.dpToPixels(rootView.getContext(), 50));
                entryView.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams editImageButtonLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                editImageButtonLP.weight = 20;
                LinearLayout.LayoutParams rollImageButtonLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                rollImageButtonLP.setMargins(Utility.dpToPixels(rootView.getContext(), 1), 0, 0, 0);
                rollImageButtonLP.weight = 20;

                resButton.setLayoutParams(editImageButtonLP);
                // Long results shrink the text in two steps: a 7- or 8-character result uses the
                // pixel size dpToPixels gives for 6, and 9 or more characters use the size for 4,
                // since the second check overrides the first.
                if (auxD.getLastRes().length() > 6)
                    resButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.dpToPixels(rootView.getContext(), 6));
                if (auxD.getLastRes().length() > 8)
                    resButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.dpToPixels(rootView.getContext(), 4));
                resButton.setText(auxD.getLastRes());

                entryView.setLayoutParams(entryViewLP);

                textLayout.addView(entryView);

                parentLayout.addView(textLayout);
                parentLayout.addView(resButton);

                historyDicesLayout.addView(parentLayout);
                historyDicesLayout.addView(separatorLayout);

            }
            // The total counts history entries, not the sum of results: five past rolls show
            // "Total: 5".
            totalButton.setText("Total: "+ Memory.getInstance().getHistory().size());
        }

        /**
         * Binds the settings page fields: the label views, the four link buttons and the three
         * icon-only social buttons.
         */
        public void createSettings(View rootView) {
            websiteView = (TextView) rootView.findViewById(R.id.websiteView);
            feedbackView = (TextView) rootView.findViewById(R.id.feedbackView);
            removeAdsView = (TextView) rootView.findViewById(R.id.removeAdsView);
            rateView = (TextView) rootView.findViewById(R.id.rateView);
            appnameView = (TextView) rootView.findViewById(R.id.appnameView);
            versionView = (TextView) rootView.findViewById(R.id.appversionView);

            websiteButton = (Button) rootView.findViewById(R.id.websiteButton);
            feedbackButton = (Button) rootView.findViewById(R.id.feedbackButton);
            removeAdsButton = (Button) rootView.findViewById(R.id.removeAdsButton);
            rateButton = (Button) rootView.findViewById(R.id.rateButton);

            facebookImageButton = (ImageButton) rootView.findViewById(R.id.facebookImageButton);
            instagramImageButton = (ImageButton) rootView.findViewById(R.id.instagramImageButton);
            twitterImageButton = (ImageButton) rootView.findViewById(R.id.twitterImageButton);
        }

        /**
         * Only text views and text buttons get the font; the social buttons are images and are
         * left out.
         */
        public void setFontSettings(Typeface tf) {
            websiteView.setTypeface(tf);
            feedbackView.setTypeface(tf);
            removeAdsView.setTypeface(tf);
            rateView.setTypeface(tf);
            appnameView.setTypeface(tf);
            versionView.setTypeface(tf);

            websiteButton.setTypeface(tf);
            feedbackButton.setTypeface(tf);
            removeAdsButton.setTypeface(tf);
            rateButton.setTypeface(tf);
        }

        /**
         * All settings buttons route to PlaceholderFragment.onClick, where each id opens its own
         * store page or Custom Tab.
         */
        public void setListenerSettings(View.OnClickListener onClickListener) {
            websiteButton.setOnClickListener(onClickListener);
            feedbackButton.setOnClickListener(onClickListener);
            removeAdsButton.setOnClickListener(onClickListener);
            rateButton.setOnClickListener(onClickListener);

            facebookImageButton.setOnClickListener(onClickListener);
            instagramImageButton.setOnClickListener(onClickListener);
            twitterImageButton.setOnClickListener(onClickListener);
        }

    }

}
