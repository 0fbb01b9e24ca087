/*
 * Runs the home screen. It loads stored flags into MyLab, shows a one-time novelty toast, applies
 * the current style and starts the billing singleton. A broadcast receiver relabels the
 * full-version button whenever the fullCheck action arrives, and checkFull is also called once
 * directly. Menu taps open dialogs or other activities. The style toggle recreates this activity,
 * and choosing a language stores the locale and relaunches the task so every screen picks it up.
 */
package com.evdavik.runes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.runes.CustomViews.MyButton;
import com.evdavik.runes.Localization.ActivityBase;
import com.evdavik.runes.Localization.FragmentLanguage;
import com.evdavik.runes.Localization.LocaleManager;

public class ActivityStart extends ActivityBase implements FragmentLanguage.ChangeLanguage {
    /**
     * Compared with the value stored under NOVELTY; raising this number makes the novelty toast
     * show once more on the next launch.
     */
    public static final int NOV_NUMBER = 14;
    public static final String NOVELTY = "novelty6";
    ImageView iconAuthor;
    FragmentLanguage fragmentLanguage;

    /**
     * Reacts only to the action named by R.string.fullCheck and refreshes the full-version button
     * label.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck))) {
                checkFull();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Both flags are loaded into MyLab before the style is applied further down; the
        // empty-rune flag defaults to true and the style flag to false.
        MyLab.get(this).setEmptyRune(getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).getBoolean(MyLab.GET_EMPTY, true));
        MyLab.get(this).setBlack(getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).getBoolean(MyLab.WHITE_STYLE, false));

        // show the "what's new" toast once per novelty number
        if (getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).getInt(NOVELTY, -1) < NOV_NUMBER) {
            // A missing value reads as -1, so a first launch always shows the toast, and storing
            // NOV_NUMBER stops it from showing again.
            StaticToaster.makeToaster(this, getString(R.string.novelty), true, true);
            getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).edit().putInt(NOVELTY, NOV_NUMBER).apply();
        }

        iconAuthor = findViewById(R.id.iconAuthor);
        findViewById(R.id.startStyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeStyle's result is saved under WHITE_STYLE, and recreate runs onCreate
                // again, which reads that flag back through setBlack.
                getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).edit().putBoolean(MyLab.WHITE_STYLE, MyLab.get(ActivityStart.this).changeStyle()).apply();
                recreate();
            }
        });
        setStyle();
        //initialize billing helper class to connect with google play
        BillingHelper.get(this);
        // The receiver is registered here and unregistered in onDestroy. checkFull is called right
        // away because a broadcast sent before registration is not delivered to this receiver.
        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));
        checkFull();

        fragmentLanguage = (FragmentLanguage) getSupportFragmentManager().findFragmentById(R.id.fragmentLanguage);
        // The language picker stays hidden until onLangClick, and the icon shows the image for the
        // current language.
        fragmentLanguage.hide();
        ((ImageView) findViewById(R.id.langIcon)).setImageResource(fragmentLanguage.getImg());
        iconAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom.newInstance(DialogCustom.AUTHOR).show(getSupportFragmentManager(), Psfs.DIALOG_TAG);
            }
        });
        findViewById(R.id.reklamaFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom.newInstance(DialogCustom.REKLAMA).show(getSupportFragmentManager(), Psfs.DIALOG_TAG);
            }
        });
        // The ad frame and the author icon stay visible only while the divination button's text
        // equals this fixed label, which depends on the active locale's strings.
        if (!((Button) findViewById(R.id.startDivination)).getText().equals("Гадать")) {
            findViewById(R.id.reklamaFrame).setVisibility(View.INVISIBLE);
            findViewById(R.id.iconAuthor).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the language picker and hides its icon; changeLanguage reverses both.
     */
    public void onLangClick(View view) {

        fragmentLanguage.show();
        findViewById(R.id.langIcon).setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeLanguage(int id) {
        findViewById(R.id.langIcon).setVisibility(View.VISIBLE);
        fragmentLanguage.hide();
        // Restarts this screen under the chosen locale; the icon below is then updated from the
        // fragment.
        setNewLocale(this, id);
        ((ImageView) findViewById(R.id.langIcon)).setImageResource(fragmentLanguage.getImg());
    }

    /**
     * Saves the chosen locale, then relaunches this activity's own intent with NEW_TASK and
     * CLEAR_TASK, which clears the back stack so every screen is rebuilt with the new locale.
     */
    private void setNewLocale(AppCompatActivity mContext, int flag) {
        LocaleManager.setNewLocale(this, flag);
        Intent i = mContext.getIntent();
        startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void setStyle() {
        findViewById(R.id.activity_start).setBackgroundResource(MyLab.get(this).getCurrentStyle().getBack_main());
        ((ImageView) findViewById(R.id.startImg1)).setImageResource(MyLab.get(this).getCurrentStyle().getRow_of_runes());
        ((ImageView) findViewById(R.id.startImg2)).setImageResource(MyLab.get(this).getCurrentStyle().getRow_of_runes());
        ((ImageView) findViewById(R.id.startAboutImg)).setImageResource(MyLab.get(this).getCurrentStyle().getBack_button());
        ((ImageView) findViewById(R.id.startDivinationImg)).setImageResource(MyLab.get(this).getCurrentStyle().getBack_button());
        ((ImageView) findViewById(R.id.startGalleryImg)).setImageResource(MyLab.get(this).getCurrentStyle().getBack_button());
        ((ImageView) findViewById(R.id.startFullImg)).setImageResource(MyLab.get(this).getCurrentStyle().getBack_button());
        ((ImageView) findViewById(R.id.startMoreImg)).setImageResource(MyLab.get(this).getCurrentStyle().getBack_button());
        ((ImageView) findViewById(R.id.startStyle)).setImageResource(MyLab.get(this).getCurrentStyle().getIcon_style());
        ((ImageView) findViewById(R.id.prefs)).setImageResource(MyLab.get(this).getCurrentStyle().getTextPrefsIcon());
        ((MyButton) findViewById(R.id.startAbout)).setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        ((MyButton) findViewById(R.id.startDivination)).setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        ((MyButton) findViewById(R.id.startGallery)).setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        ((MyButton) findViewById(R.id.startFull)).setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        ((MyButton) findViewById(R.id.startMore)).setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        iconAuthor.setImageResource(MyLab.get(this).getCurrentStyle().getIconAuthor());
        // On API 23 and above the Lollipop block below also runs and sets the visibility flags
        // again, so its rune_back check decides the final value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getStatusbarColor()));
            if (MyLab.get(this).getCurrentStyle().getRune_back() == R.drawable.rune_back) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Dispatches a menu tap by view id, either to a DialogCustom or to an activity intent; ids not
     * listed leave both null, so nothing happens.
     */
    public void onClick(View view) {
        Intent intent = null;
        DialogCustom dialog = null;

        switch (view.getId()) {
            case R.id.startAboutFrame:
                dialog = DialogCustom.newInstance(DialogCustom.ABOUT);
                break;
            case R.id.startMoreFrame:
                dialog = DialogCustom.newInstance(DialogCustom.DIVINATIONS);
                break;
            case R.id.startDivinationFrame:
                intent = new Intent(this, ActivityChoose.class);
                break;
            case R.id.startGalleryFrame:
                intent = new Intent(this, ActivityGallery.class);
                break;
            case R.id.startFullFrame:
                // The same button opens the saved spreads once the full version is owned, and the
                // purchase screen otherwise.
                if (MyLab.get(this).isFullVersion()) {
                    intent = new Intent(this, ActivitySave.class);
                } else {
                    intent = new Intent(this, ActivityBuy.class);
                }
                break;
        }
        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), Psfs.DIALOG_TAG);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void onPrefsClick(View view) {
        DialogCustom.newInstance(DialogCustom.TEXT_PREFS).show(getSupportFragmentManager(), Psfs.DIALOG_TAG);
    }

    @Override
    public void onBackPressed() {
        // The exit dialog is shown unless SHOW_EXIT is stored as true, in which case back works
        // normally.
        if (!getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).getBoolean(DialogCustom.SHOW_EXIT, false)) {
            DialogCustom.newInstance(DialogCustom.EXIT).show(getSupportFragmentManager(), Psfs.DIALOG_TAG);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Labels the full-version button as a purchase offer or as the saved-spreads entry, based on
     * MyLab's full-version flag.
     */
    private void checkFull() {
        if (!MyLab.get(this).isFullVersion()) {
            ((Button) findViewById(R.id.startFull)).setText(getString(R.string.full));
        } else {
            ((Button) findViewById(R.id.startFull)).setText(getString(R.string.startSave));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
