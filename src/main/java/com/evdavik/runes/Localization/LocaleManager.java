/*
 * Keeps the app language. The chosen code is stored in the default shared preferences and applied
 * by giving a context a configuration with that locale. setLocale reapplies the stored choice, and
 * setNewLocale stores and applies an entry picked by index. updateResources also sets the default
 * Locale, records the language's index in the static currentLanguage and hands the new context to
 * MyLab.createAll. SUPPORTED_LOCALES fixes the index order used elsewhere.
 */
package com.evdavik.runes.Localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.StringDef;

import com.evdavik.runes.MyLab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class LocaleManager {

    public static final String ENGLISH = "en";
    public static final String HINDI  = "hi";
    public static final String RUSSIAN = "ru";
    public static final String GERMAN = "de";
    public static final String FRANCE = "fr";
    public static final String SPAIN = "es";
    public static final String PORTU= "pt";
    public static final String TURKEY = "tr";

    /**
     * Index in SUPPORTED_LOCALES of the last applied language. It is 0 until a code matches, and
     * it stays unchanged when the applied code is not listed.
     */
    public static int currentLanguage;


    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ENGLISH, RUSSIAN, GERMAN, FRANCE, SPAIN,PORTU, TURKEY, HINDI})
    public @interface LocaleDef {
        String[] SUPPORTED_LOCALES = {RUSSIAN, ENGLISH, GERMAN, FRANCE, SPAIN,PORTU,TURKEY, HINDI};
    }

    public static Context setLocale(Context c) {
        return updateResources(c, getLanguagePref(c));
    }

    public static Context setNewLocale(Context c, int number) {
        // number must be 0 to 7. The code is saved before it is applied.
        setLanguagePref(c, LocaleDef.SUPPORTED_LOCALES[number]);
        return updateResources(c, LocaleDef.SUPPORTED_LOCALES[number]);
    }

    public static String getLanguagePref(Context c) {
        // Without a saved choice, falls back to the default Locale's language, which
        // updateResources itself resets.
        return PreferenceManager.getDefaultSharedPreferences(c)
                .getString(LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    private static final String LANGUAGE_KEY = "language_key";
    private static void setLanguagePref(Context c, String localeKey) {
        PreferenceManager.getDefaultSharedPreferences(c)
                .edit()
                .putString(LANGUAGE_KEY, localeKey)
                .apply();
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        // From API 17 the configured context is a new object and must be the one used. Older
        // versions change the shared Resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        // E.g. "de" matches index 2, so currentLanguage becomes 2.
        for (int i = 0; i < LocaleDef.SUPPORTED_LOCALES.length; i++)
        if (language.equals(LocaleDef.SUPPORTED_LOCALES[i])) {
            currentLanguage = i;
            break;
        }
        MyLab.get(context).createAll(context);
        return context;
    }

    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }





}
