/*
 * Shows a toast with a custom layout styled from the current MyLab theme: the message in the rune
 * font, the theme's toast background and text colour, a long or short duration, and optionally a
 * centred position.
 */
package com.evdavik.runes;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class StaticToaster {

    public static void makeToaster(Context context, String text, boolean customPos, boolean lengthLong)
    {
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_layout, null);

        ((TextView)layout.findViewById(R.id.toasterText)).setText(text);
        ((TextView)layout.findViewById(R.id.toasterText)).setTypeface(TypeFaces.get(context, 1));
        // MyLab.get builds the shared instance if this is its first use, so a toast works even
        // before anything else has touched MyLab.
        layout.findViewById(R.id.toasterRL).setBackgroundResource(MyLab.get(context).getCurrentStyle().getBack_toaster());
        ((TextView)layout.findViewById(R.id.toasterText)).setTextColor(context.getResources().getColor(MyLab.get(context).getCurrentStyle().getText_color()));

        toast.setView(layout);
        if(lengthLong)
        toast.setDuration(Toast.LENGTH_LONG);
            else
        toast.setDuration(Toast.LENGTH_SHORT);

        if(customPos)
        toast.setGravity(Gravity.CENTER, 0, 60);
        toast.show();


    }
}
