/*
 * Shows the language choices as a two-column grid of flag images, one cell per entry of
 * LocaleManager.LocaleDef.SUPPORTED_LOCALES. A cell's position is used both as its index into
 * langImgs and as the number sent to the host activity through ChangeLanguage when the cell is
 * tapped. The selected cell and getImg both follow LocaleManager.currentLanguage. hide and show
 * toggle the inflated view.
 */
package com.evdavik.runes.Localization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.runes.MyLab;
import com.evdavik.runes.R;

public class FragmentLanguage extends Fragment {

    private RecyclerView recycler;
    /**
     * Order matches SUPPORTED_LOCALES, e.g. index 1 is English in both. A new locale needs an
     * image here, or binding its cell runs past this array.
     */
    private int[] langImgs = {R.drawable.locale_ru, R.drawable.locale_eng, R.drawable.locale_german,
    R.drawable.locale_france, R.drawable.locale_spain, R.drawable.locale_portu, R.drawable.locale_turk,
    R.drawable.locale_hindi};

    private View view;

    public FragmentLanguage() {
        // Required empty public constructor
    }

    public interface ChangeLanguage {
        /**
         * number is an index into LocaleDef.SUPPORTED_LOCALES, the form LocaleManager.setNewLocale
         * takes.
         */
        void changeLanguage(int number);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_language, container, false);
        recycler = view.findViewById(R.id.recycler);
        recycler.setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getLangRecBack());
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycler.setLayoutManager(gridLayoutManager);
        LanguageAdapter adapter = new LanguageAdapter();
        recycler.setAdapter(adapter);
        return view;

    }

    /**
     * view is assigned in onCreateView, so calling hide or show before that throws
     * NullPointerException.
     */
    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public int getImg(){
        return  langImgs[LocaleManager.currentLanguage];
    }

    private class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView img;

            ViewHolder(final View view) {
                super(view);

                img = view.findViewById(R.id.langImg);

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ChangeLanguage) getActivity()).changeLanguage(getAdapterPosition());
                    }
                });
            }

        }

        LanguageAdapter() {
        }

        @Override
        public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = inflater.inflate(R.layout.item_language, parent, false);

            return new LanguageAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder( LanguageAdapter.ViewHolder holder, int position) {

            holder.img.setImageResource(langImgs[position]);
            // Both branches set the flag because holders are recycled. Without the else, a reused
            // cell would keep its old selection.
            if ( position == LocaleManager.currentLanguage)
            holder.img.setSelected(true);
            else     holder.img.setSelected(false);

        }

        @Override
        public int getItemCount() {
            return LocaleManager.LocaleDef.SUPPORTED_LOCALES.length;
        }

    }

}
