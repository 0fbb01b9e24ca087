/*
 * Shows a description text in a text switcher, built by newInstance, which stores the text in the
 * argument bundle under DESCRIPTION. onCreateView inflates the page, installs this fragment as the
 * view factory so makeView builds the switcher's text views, and passes the stored text to
 * setText. setText also writes each new text back into the arguments, so a recreated fragment
 * shows the latest text rather than the first one.
 */
package com.evdavik.runes;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

public class FragmentPager extends Fragment implements ViewSwitcher.ViewFactory {

    TextSwitcherMy txt;

    public static final String DESCRIPTION = "description";
    public static FragmentPager newInstance(String text) {
        Bundle args = new Bundle();
        args.putString(DESCRIPTION, text);
        FragmentPager fragment = new FragmentPager();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_description_pager, container, false);

        txt = v.findViewById(R.id.galleryDescriptionText);
        txt.setFactory(this);
        // Needs arguments from newInstance; without them getArguments() returns null and this call
        // throws.
        setText(getArguments().getString(DESCRIPTION));
        return v;
    }

    /**
     * Only valid after onCreateView has set txt.
     */
    public void setText(String text){
        getArguments().putString(DESCRIPTION, text);
        // Scrolling is taken off the outgoing view and given to the incoming one, so only the
        // visible text reacts to drags.
        final TextView currentShownTv = (TextView) txt.getCurrentView();
        currentShownTv.setMovementMethod(null);
        final TextView newlyShownTv = (TextView) txt.getNextView();
        newlyShownTv.setMovementMethod(new ScrollingMovementMethod());
        txt.setText(text);
        // Starts the new text at its top, whatever scroll position that view had left from earlier
        // text.
        newlyShownTv.setScrollY(0);
    }


    @Override
    public View makeView() {
        TextView t = new TextView(getActivity());
        // getDimension returns pixels, so dividing by scaledDensity turns it back into sp: 24 px
        // at a scaledDensity of 2 gives 12 sp.
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.mediumTextSize) / getResources().getDisplayMetrics().scaledDensity);
        t.setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        t.setBackgroundColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getBack_text()));
        t.setTypeface(TypeFaces.get(getActivity(), 1));
        t.setGravity(Gravity.CENTER);
        t.setVerticalScrollBarEnabled(true);
        return t;
    }
}
