package com.evdavik.runes.Localization;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.runes.MyLab;

/**
 * Base for activities that should follow the saved language and text size; both are applied before
 * subclasses build their views.
 */
public abstract class ActivityBase extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is reloaded from the manifest label so it uses the context's locale rather
        // than the one in effect when the label was first read.
        resetTitles();
        resizeText();
    }

    protected void resizeText(){
        SharedPreferences prefs = this.getSharedPreferences("runesPrefs", Context.MODE_PRIVATE);
        // Falls back to 3 when the slider position was never saved.
        int number = prefs.getInt("seekbar", 3);
        MyLab.get(this).setTextSizeCoef(number);
        Resources res = getResources();

        Configuration config = new Configuration(res.getConfiguration());
        // The value stored from the slider is read back through MyLab before it becomes the font
        // scale.
        config.fontScale = MyLab.get(this).getTextSizeCoef();
        res.updateConfiguration(config, res.getDisplayMetrics() );
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale must be applied here, before the activity's resources are first used.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    protected void resetTitles() {
            try {
                ActivityInfo info = getPackageManager().getActivityInfo(
                        getComponentName(), PackageManager.GET_META_DATA);
                // A labelRes of 0 means the manifest gives no label resource, so the current title
                // is kept.
                if (info.labelRes != 0) {
                    setTitle(info.labelRes);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

}
