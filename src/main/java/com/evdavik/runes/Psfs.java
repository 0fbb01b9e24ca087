/*
 * Picks the Russian form of the word for "day" that agrees with the count x.
 */
package com.evdavik.runes;

public class Psfs {
    public static final String DIALOG_TAG = "dialog";

    public static String getDay(int x)
    {
        // Counts 5 to 20 take the plural form at once, which also covers 11 to 14.
        if(x > 4 && x < 21)
            return("дней");

        String test = String.valueOf(x);
        int last = Integer.parseInt(test.substring(test.length()-1,test.length()));

        // 11-14 and numbers ending in 0 or 5-9 take the genitive plural
        int lastTwo = Math.abs(x % 100);
        if((lastTwo > 10 && lastTwo < 15) || last == 0 || last > 4)
            return("дней");

        return (last == 1) ? "день" : "дня" ;
    }
}
