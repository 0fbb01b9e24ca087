/*
 * Base activity that applies the saved language, title and text size before a screen is built, and
 * paints views from the current style. attachBaseContext swaps in a context from
 * LocaleManager.setLocale, so resources already carry the stored locale when onCreate runs.
 * onCreate then reloads the manifest label under that locale and sets the font scale from the
 * stored slider value through MyLab. Subclasses call setScreenStyle or setTextStyle after their
 * layout is set, because both look up or style existing views.
 */
package com.evdavik.runes.Localization;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.runes.DialogCustom;
import com.evdavik.runes.MyLab;
import com.evdavik.runes.Objects.Style;
import com.evdavik.runes.R;
import com.evdavik.runes.TypeFaces;

public abstract class ActivityBase extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetTitles();
        resizeText();
    }

    protected void resizeText(){
        SharedPreferences prefs = this.getSharedPreferences(DialogCustom.PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to 3 when no value was saved. MyLab receives this raw value and the font scale
        // is read back from it, so any mapping between the two lives there.
        int number = prefs.getInt(DialogCustom.SEEKBAR, 3);
        MyLab.get(this).setTextSizeCoef(number);
        Resources res = getResources();

        // A copy is edited, then updateConfiguration pushes the new fontScale into these Resources
        // so later text sizes use it.
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = MyLab.get(this).getTextSizeCoef();
        res.updateConfiguration(config, res.getDisplayMetrics() );
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    protected void resetTitles() {
            try {
                ActivityInfo info = getPackageManager().getActivityInfo(
                        getComponentName(), PackageManager.GET_META_DATA);
                // A labelRes of 0 means the manifest gives no label resource, so the title is left
                // as it is.
                if (info.labelRes != 0) {
                    setTitle(info.labelRes);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    /**
     * Paints a screen in the current style: the background and dividers of its root layout, the
     * given texts in the runes font and the style's colour, and the status bar.
     */
    protected void setScreenStyle(int rootId, TextView... texts) {
        Style style = MyLab.get(this).getCurrentStyle();
        findViewById(rootId).setBackgroundResource(style.getBack_main());
        ((LinearLayout) findViewById(rootId)).setDividerDrawable(getResources().getDrawable(style.getDivider()));
        setTextStyle(texts);
        Window window = getWindow();
        // Translucency is cleared and bar background drawing is enabled so that the status bar
        // colour set next is actually drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(style.getStatusbarColor()));
        // With rune_back all system UI flags are cleared. Any other drawable requests the light
        // status bar, which draws dark icons.
        window.getDecorView().setSystemUiVisibility(style.getRune_back() == R.drawable.rune_back ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Draws the given texts in the runes font and the current style's colour.
     */
    protected void setTextStyle(TextView... texts) {
        for (TextView text : texts) {
            text.setTypeface(TypeFaces.get(this, 1));
            text.setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        }
    }
}
