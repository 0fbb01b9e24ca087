/*
 * Shows a gallery of runes. A horizontal RecyclerView lists every rune, and tapping one sets
 * currentItem, rewrites the two ViewPager pages (the rune's straight and rotated meanings, and its
 * combinations with the other runes) and rebinds the list so only the chosen row is fully opaque.
 * The two tab labels switch pages, and selecting a page moves the highlight to its label and
 * rewrites the texts. currentItem starts at -1, so no text is written until a rune is picked.
 */
package com.evdavik.runes;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.evdavik.runes.Localization.ActivityBase;
import com.evdavik.runes.Objects.Rune;

import java.util.ArrayList;

public class ActivityGallery extends ActivityBase {
    ArrayList<Rune> runes;
    RecyclerView recyclerView;
    /**
     * Kept so setDescription can write into the pages; instantiateItem points them at the
     * fragments the pager actually uses.
     */
    FragmentPager pageSingle, pageCombination;
    ViewPager pager;
    TextView single, combination;

    /**
     * Adapter position of the selected rune, also its index into runes; -1 means none is selected.
     */
    int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        currentItem = -1;

        runes = MyLab.get(this).getRunes();
        recyclerView = findViewById(R.id.recyclerView);
        pager = findViewById(R.id.pager);
        single = findViewById(R.id.singleDesc);
        combination = findViewById(R.id.combinationDesc);
        ((TextView) findViewById(R.id.header)).setTypeface(TypeFaces.get(this, 1));
        single.setTypeface(TypeFaces.get(this, 1));
        combination.setTypeface(TypeFaces.get(this, 1));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerViewAdapter());
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        combination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        // Both pages start empty, and their text arrives only from setDescription.
        pageSingle = FragmentPager.newInstance("");
        pageCombination = FragmentPager.newInstance("");
        // Two pages: position 0 shows the single meaning, any other position shows the
        // combinations.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return pageSingle;
                else return pageCombination;
            }

            // After recreation the pager reuses the restored pages, so the fields follow them.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FragmentPager page = (FragmentPager) super.instantiateItem(container, position);
                if (position == 0)
                    pageSingle = page;
                else pageCombination = page;
                return page;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Only page selection matters: it moves the style's back_other color to the chosen label,
        // clears the other label, and rewrites the texts.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    single.setBackgroundColor(getResources().getColor(MyLab.get(ActivityGallery.this).getCurrentStyle().getBack_other()));
                    combination.setBackgroundColor(0);
                } else {
                    combination.setBackgroundColor(getResources().getColor(MyLab.get(ActivityGallery.this).getCurrentStyle().getBack_other()));
                    single.setBackgroundColor(0);
                }
                setDescription();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setStyle();


    }

    /**
     * The single label gets the highlight at start because the pager opens on page 0. The status
     * bar takes the style color, with light-bar icons unless the rune back is the default
     * rune_back.
     */
    private void setStyle() {
        findViewById(R.id.activity_gallery).setBackgroundResource(MyLab.get(this).getCurrentStyle().getBack_main());
        ((TextView) findViewById(R.id.header)).setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        single.setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        combination.setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        single.setBackgroundColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getBack_other()));
        ((LinearLayout) findViewById(R.id.activity_gallery)).setDividerDrawable(getResources().getDrawable(MyLab.get(this).getCurrentStyle().getDivider()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getStatusbarColor()));
            if (MyLab.get(this).getCurrentStyle().getRune_back() == R.drawable.rune_back) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Does nothing until a rune is picked. The straight part uses the rune's combination entry at
     * its own index, followed by its rotated name and description.
     */
    private void setDescription() {
        if (currentItem < 0) return;
        StringBuilder description = new StringBuilder(getString(R.string.straight) + runes.get(currentItem).getStraightName() + "\n" +
                runes.get(currentItem).getCombination(currentItem) + "\n\n" + getString(R.string.rotated) + runes.get(currentItem).getRotatedName() + "\n" + runes.get(currentItem).getRotatedDescription());
        // A NullPointerException from setText is logged, and the combinations text is still built
        // and set.
        try {
            pageSingle.setText(description.toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        StringBuilder combinations = new StringBuilder();
        // A rune whose number is 24 gets the noCombinations text instead of a list.
        if (runes.get(currentItem).getNumber() != 24) {
            // Lists every other rune, separated by blank lines. With three runes and currentItem
            // 1, the entry for 0 ends with ";" and a blank line, and the entry for 2 ends with
            // ".".
            for (int i = 0; i < runes.size(); i++) {
                if (i != currentItem) {
                    combinations.append(getString(R.string.together))
                            .append(" ")
                            .append(runes.get(i).getName())
                            .append(": ")
                            .append(runes.get(currentItem).getCombination(i));
                    if (i < runes.size() - 1)
                        combinations.append(";\n\n");
                    else combinations.append(".");
                }
            }
        } else combinations = new StringBuilder(getString(R.string.noCombinations));

        try {
            pageCombination.setText(combinations.toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds one row per rune in runes, in list order.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        RecyclerViewAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_gallery, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.txt.setText(runes.get(position).getName());
            // Picasso loads the rune's image resource into the row asynchronously.
            Picasso.with(ActivityGallery.this).load(runes.get(position).getImage()).into(holder.img);

            // The selected row is fully opaque and every other row is drawn at half alpha.
            if (currentItem == position)
                holder.ll.setAlpha(1);
            else holder.ll.setAlpha(0.5f);
        }

        @Override
        public int getItemCount() {
            return runes.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txt;
            private ImageView img;
            private LinearLayout ll;

            ViewHolder(View itemView) {
                super(itemView);
                txt = itemView.findViewById(R.id.galleryRuneText);
                txt.setTypeface(TypeFaces.get(ActivityGallery.this, 1));
                txt.setTextColor(getResources().getColor(MyLab.get(ActivityGallery.this).getCurrentStyle().getText_color()));
                img = itemView.findViewById(R.id.galleryImg);
                ll = itemView.findViewById(R.id.galleryLL);
                // One listener serves the image, the row and the text. It records the row's
                // adapter position, rewrites the pages, and rebinds every row so the alpha
                // highlight follows the new selection.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentItem = getAdapterPosition();
                        setDescription();
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                };
                img.setOnClickListener(clickListener);
                ll.setOnClickListener(clickListener);
                txt.setOnClickListener(clickListener);
            }
        }

    }
}
