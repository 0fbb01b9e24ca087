/*
 * Fills a small promotional block with an icon and a line of text and opens a web link when either
 * is tapped. The fragment form builds a Reklama in onCreateView and shows an entry only when
 * setReklama is called. The static doReklama wires the same block inside any given view and always
 * shows entry 1. Both read their texts from a string array and the link from the second contact in
 * MyLab.
 */
package com.evdavik.runes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdavik.runes.Objects.Reklama;

public class FragmentReklama extends Fragment {

    Reklama reklama;

    ImageView img;
    TextView txt;

    /**
     * Number of entries. Indices 0 to 2 are filled, so getIcon and getText take only those
     * numbers.
     */
    public static final int REKLAMA_SIZE = 3;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reklama, container, false);
        reklama = new Reklama(REKLAMA_SIZE);
        reklama.setText(getResources().getStringArray(R.array.reklama_text));
        // Reads index 1, so the contact list must hold at least two entries.
        reklama.setUrl(MyLab.get(getActivity()).getContacts().get(1).getUrl());
        for (int i = 0; i < REKLAMA_SIZE; i++) {
            // Every entry gets the same icon.
            reklama.setIcon(i, R.drawable.icon_author_b);
        }

        img = v.findViewById(R.id.toReklamaImg);
        txt = v.findViewById(R.id.toReklamaText);

        View.OnClickListener reklamaListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image is passed on as a tap on the text, so the link is opened from
                // one place only.
                if (v == img)
                    txt.performClick();
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with the parsed URL lets the system choose the app that opens
                    // the link.
                    intent.setData(Uri.parse(reklama.getUrl()));
                    startActivity(intent);
                }
            }
        };

        txt.setOnClickListener(reklamaListener);
        img.setOnClickListener(reklamaListener);

        txt.setTypeface(TypeFaces.get(getActivity(), 1));
        return v;
    }

    /**
     * Must run after onCreateView, since img, txt and reklama are set there.
     */
    void setReklama (int number) {
        img.setImageResource(reklama.getIcon(number));
        txt.setText(reklama.getText(number));
    }

    /**
     * Needs a view holding both toReklamaImg and toReklamaText. The activity is started from ctx,
     * not from a fragment.
     */
    static void doReklama(Context ctx, View v) {
        Reklama reklama = new Reklama(REKLAMA_SIZE);
        reklama.setText(ctx.getResources().getStringArray(R.array.reklama_text));
        reklama.setUrl(MyLab.get(ctx).getContacts().get(1).getUrl());
        for (int i = 0; i < REKLAMA_SIZE; i++) {
            reklama.setIcon(i, R.drawable.icon_author_b);
        }

        ImageView img;
        TextView txt;

        img = v.findViewById(R.id.toReklamaImg);
        txt = v.findViewById(R.id.toReklamaText);
        // Index 1 is the middle one of the three entries.
        img.setImageResource(reklama.getIcon(1));
        txt.setText(reklama.getText(1));

        View.OnClickListener reklamaListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == img)
                    txt.performClick();
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(reklama.getUrl()));
                    ctx.startActivity(intent);
                }
            }
        };

        txt.setOnClickListener(reklamaListener);
        img.setOnClickListener(reklamaListener);

        txt.setTypeface(TypeFaces.get(ctx, 1));
    }
}
