/*
 * Shows one face-down card per rune not yet drawn, each with the current style's back image. A tap
 * does not reveal the tapped card. It asks MyLab for a rune, marks that rune drawn and reports its
 * number, together with the stored position, to the host context through EndOfFlip. The count is
 * recomputed from MyLab on each call, so a drawn rune removes one card the next time the list
 * asks.
 */
package com.evdavik.runes.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.runes.MyLab;
import com.evdavik.runes.R;
import com.evdavik.runes.Objects.Rune;

/**
 * The deck face down: each rune not drawn yet shows its back. A tap draws a random rune for the
 * position and hands it to the host, which must implement EndOfFlip.
 */
public class RuneChooseAdapter extends RecyclerView.Adapter<RuneChooseAdapter.ViewHolder> {

    private final Context context;
    /**
     * The spread position being filled; it is passed back unchanged with each drawn rune.
     */
    private final int position;

    public interface EndOfFlip {
        void endOfFlip(int currentPositionOfChoosing, int runeNumber);
    }

    public RuneChooseAdapter(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rune_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.img.setImageResource(MyLab.get(context).getCurrentStyle().getRune_back());
    }

    @Override
    public int getItemCount() {
        // Counts undrawn runes on every call. With 25 runes of which 3 are drawn, this returns 22.
        int count = 0;
        for (Rune rune : MyLab.get(context).getRunes()) {
            if (!rune.isDrawed()) count++;
        }
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.runeChooseImg);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rune rune = MyLab.get(context).drawRune();
                    // Marked drawn at once, so getItemCount stops counting it.
                    rune.setDrawed(true);
                    ((EndOfFlip) context).endOfFlip(position, rune.getNumber());
                }
            });
        }
    }
}
