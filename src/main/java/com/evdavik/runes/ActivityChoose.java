/*
 * Lists every spread from MyLab, dims those that need the full version, and sends a tap either to
 * the purchase screen or to a new divination that carries the spread number. A checkbox above the
 * list decides whether the empty rune takes part in drawing; its value is kept both in shared
 * preferences and in MyLab. The spreads list is read once in onCreate and the adapter indexes into
 * it, so it must be set before the adapter is attached.
 */
package com.evdavik.runes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.runes.Localization.ActivityBase;
import com.evdavik.runes.Objects.Reklama;
import com.evdavik.runes.Objects.Spread;

import java.util.ArrayList;

/**
 * The spreads to choose from. Spreads of the full version stay locked while the app is not full
 * and lead to the purchase; a free one starts a new divination.
 */
public class ActivityChoose extends ActivityBase {
    /**
     * Filled in onCreate from MyLab; the adapter's row count and every bound row come from this
     * list.
     */
    ArrayList<Spread> spreads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        spreads = MyLab.get(this).getSpreads();

        CheckBox emptyRune = findViewById(R.id.emptyRune);
        emptyRune.setButtonDrawable(MyLab.get(this).getCurrentStyle().getCheckBox());
        // With no stored value the empty rune is on, as the default true shows.
        emptyRune.setChecked(getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).getBoolean(MyLab.GET_EMPTY, true));
        emptyRune.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written to preferences for later launches and to MyLab for draws in this
                // session; skipping either would let the two disagree.
                getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).edit().putBoolean(MyLab.GET_EMPTY, isChecked).apply();
                MyLab.get(ActivityChoose.this).setEmptyRune(isChecked);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewAdapter());

        // Found in the layout after setContentView, so it exists here; its text view is then
        // styled together with the header.
        FragmentReklama reklama = (FragmentReklama) getSupportFragmentManager().findFragmentById(R.id.reklama);
        reklama.setReklama(Reklama.CHOOSE);
        setScreenStyle(R.id.activity_choose, findViewById(R.id.header), emptyRune, reklama.txt);
    }

    /**
     * Locked only when both hold: a full-version spread and an app that is not full. Once the app
     * is full, this returns false for every spread.
     */
    private boolean isLocked(Spread spread) {
        return spread.isFullVersion() && !MyLab.get(this).isFullVersion();
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_choose, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Spread spread = spreads.get(position);
            holder.img.setImageResource(spread.getImage());
            holder.name.setText(spread.getName());
            holder.sphere.setText(spread.getSphere());
            holder.description.setText(spread.getDescription());
            // A locked spread is dimmed.
            holder.itemView.setAlpha(isLocked(spread) ? 0.5f : 1f);
        }

        @Override
        public int getItemCount() {
            return spreads.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            private TextView name, sphere, description;

            ViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.spreadImg);
                name = view.findViewById(R.id.spreadName);
                sphere = view.findViewById(R.id.spreadSphere);
                description = view.findViewById(R.id.spreadDescription);
                setTextStyle(name, sphere, description);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's position at tap time, not the one it
                        // was bound with.
                        Spread spread = spreads.get(getAdapterPosition());
                        if (isLocked(spread)) {
                            // A locked row does not open its spread; it leads to ActivityBuy
                            // instead.
                            startActivity(new Intent(ActivityChoose.this, ActivityBuy.class));
                        } else {
                            // A new divination, not the replay of the last reading.
                            MyLab.get(ActivityChoose.this).setCurrentSave(null);
                            // The spread is passed by its number under ActivityDivination.SPREAD,
                            // not as an object.
                            startActivity(new Intent(ActivityChoose.this, ActivityDivination.class)
                                    .putExtra(ActivityDivination.SPREAD, spread.getNumber()));
                        }
                    }
                });
            }
        }
    }
}
