package com.evdavik.runes.Adapters;

import android.content.Context;

import com.evdavik.runes.MyLab;

/**
 * Lists MyLab's other divinations, as ContactsAdapter lists the contacts.
 */
public class DivinationAdapter extends ContactsAdapter {

    public DivinationAdapter(Context context) {
        // Same rows and taps as ContactsAdapter; only the list differs.
        super(context, MyLab.get(context).getDivinations());
    }
}
