/*
 * Lays out one divination spread, picked by its index in the arguments, and keeps a Rune per
 * position in runes next to its ImageView in runeImages, both indexed from 0. Until endOfFlip is
 * set, a tap opens the rune choice dialog only at the position the hosting ActivityDivination is
 * choosing. The host shows each result with flipRune, can pulse a position with setPulse, and ends
 * the spread with setEndOfSpread, which copies every rune number into MyLab. After that, taps open
 * a rune's description. A spread loaded from a save is restored face up and ends at once.
 */
package com.evdavik.runes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.evdavik.runes.Objects.Rune;
import com.evdavik.runes.Objects.SavedSpread;
import com.evdavik.runes.Objects.Spread;

import java.util.ArrayList;

public class FragmentSpread extends Fragment {


    public static final String SPREAD = "spread";

    /**
     * One animation object serves every position, and setPulse gives it a new listener on each
     * call.
     */
    Animation anim;
    ArrayList<Rune> runes;
    private ArrayList<ImageView> runeImages;
    /**
     * False while runes are being chosen; true once the spread has ended or been restored. It
     * decides which dialog a tap opens.
     */
    private boolean endOfFlip;

    /**
     * Leaves FROM_SAVE unset, and reading it later defaults to false, so the spread starts face
     * down.
     */
    public static FragmentSpread newInstance(int spread) {
        Bundle args = new Bundle();
        args.putInt(SPREAD, spread);
        FragmentSpread fragment = new FragmentSpread();
        fragment.setArguments(args);
        return fragment;
    }

    public static FragmentSpread newInstance(int spread, boolean save) {
        Bundle args = new Bundle();
        args.putInt(SPREAD, spread);
        args.putBoolean(ActivityDivination.FROM_SAVE, save);
        FragmentSpread fragment = new FragmentSpread();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ArrayList<Spread> spreads = MyLab.get(getActivity()).getSpreads();
        // Index 0 is used when SPREAD is missing. The chosen spread supplies both the layout and
        // the rune count.
        Spread currentSpread = spreads.get(getArguments().getInt(SPREAD, 0));
        View v = inflater.inflate(currentSpread.getLayout(), container, false);


        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_back_in);
        endOfFlip = false;
        runeImages = new ArrayList<ImageView>();
        runes = new ArrayList<Rune>();
        // Called with the count before any setPosition call, which writes indices 0 up to count
        // minus 1.
        MyLab.get(getActivity()).renewPositions(currentSpread.getNumberOfRunes());
        // Cases fall through so every rune view up to the spread size is collected in order
        switch (currentSpread.getNumberOfRunes()) {
            case 10:
                // Each view is inserted at index 0, so each later case pushes the earlier ones
                // right. For a 5-rune spread, cases 5, 4, 3 and 1 run, and the list ends as rune1
                // to rune5 at indices 0 to 4.
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune10));
                ((TextView) v.findViewById(R.id.textPosition10)).setTypeface(TypeFaces.get(getActivity(), 1));
                ((TextView) v.findViewById(R.id.textPosition10)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
            case 9:
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune9));
                ((TextView) v.findViewById(R.id.textPosition9)).setTypeface(TypeFaces.get(getActivity(), 1));
                ((TextView) v.findViewById(R.id.textPosition9)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
            case 8:
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune8));
                ((TextView) v.findViewById(R.id.textPosition8)).setTypeface(TypeFaces.get(getActivity(), 1));
                ((TextView) v.findViewById(R.id.textPosition8)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
            case 7:
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune7));
                ((TextView) v.findViewById(R.id.textPosition7)).setTypeface(TypeFaces.get(getActivity(), 1));
                ((TextView) v.findViewById(R.id.textPosition7)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
            case 6:
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune6));
                ((TextView) v.findViewById(R.id.textPosition6)).setTypeface(TypeFaces.get(getActivity(), 1));
                ((TextView) v.findViewById(R.id.textPosition6)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
            case 5:
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune5));
                ((TextView) v.findViewById(R.id.textPosition5)).setTypeface(TypeFaces.get(getActivity(), 1));
                ((TextView) v.findViewById(R.id.textPosition5)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
            case 4:
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune4));
                ((TextView) v.findViewById(R.id.textPosition4)).setTypeface(TypeFaces.get(getActivity(), 1));
                ((TextView) v.findViewById(R.id.textPosition4)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
            case 3:
                // This case also collects rune 2 and styles labels 2 and 3, so every spread that
                // reaches it gets both.
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune3));
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune2));
                ((TextView) v.findViewById(R.id.textPosition2)).setTypeface(TypeFaces.get(getActivity(), 1));
                ((TextView) v.findViewById(R.id.textPosition3)).setTypeface(TypeFaces.get(getActivity(), 1));
                ((TextView) v.findViewById(R.id.textPosition2)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
                ((TextView) v.findViewById(R.id.textPosition3)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
            case 1:
                runeImages.add(0, (ImageView) v.findViewById(R.id.spreadRune1));
                // A one-rune spread enters at case 1 and leaves label 1 unstyled. Larger spreads
                // style it here.
                if (currentSpread.getNumberOfRunes() > 1) {
                    ((TextView) v.findViewById(R.id.textPosition1)).setTypeface(TypeFaces.get(getActivity(), 1));
                    ((TextView) v.findViewById(R.id.textPosition1)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
                }
        }
        MyLab.get(getActivity()).setCurrentSpread(currentSpread);

        for (int i = 0; i < runeImages.size(); i++) {
            // A placeholder per view keeps runes the same size as runeImages, so set(position) in
            // flipRune and in the restore loop stays in range.
            runes.add(new Rune());

            // A final copy of the loop index, which the listener captures as its fixed position.
            final int runePosition = i;
            runeImages.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While choosing, only the position equal to the activity's
                    // currentPositionOfChoosing opens RUNE_CHOOSE, and other taps do nothing.
                    // After the end, any tap opens RUNE_DESCRIPTION with the view's index and the
                    // rune number stored there. The cast needs the host to be an
                    // ActivityDivination.
                    if (!endOfFlip) {
                        if (runePosition == ((ActivityDivination) getActivity()).currentPositionOfChoosing)
                            DialogCustom.newInstance(DialogCustom.RUNE_CHOOSE, runePosition, 0)
                                    .show(getActivity().getSupportFragmentManager(), Psfs.DIALOG_TAG);
                    } else
                        DialogCustom.newInstance(DialogCustom.RUNE_DESCRIPTION, runeImages.indexOf(v), runes.get(runeImages.indexOf(v)).getNumber())
                                .show(getActivity().getSupportFragmentManager(), Psfs.DIALOG_TAG);
                }
            });
            // Every position starts out showing the current style's rune back.
            Picasso.with(getActivity()).load(MyLab.get(getActivity()).getCurrentStyle().getRune_back()).into(runeImages.get(i));
        }

        // Restore path: each placeholder is replaced by the saved rune at that position, shown
        // face up.
        if (getArguments().getBoolean(ActivityDivination.FROM_SAVE, false)) {
            SavedSpread currentSave = MyLab.get(getActivity()).getCurrentSave();
            for (int i = 0; i < runeImages.size(); i++) {
                runes.set(i, MyLab.get(getActivity()).getRune(currentSave.getRuneAtPosition(i)));
                runes.get(i).setRotated(currentSave.getRuneRotation(i));
                Picasso.with(getActivity()).load(MyLab.get(getActivity()).getRune(currentSave.getRuneAtPosition(i)).getImage()).into(runeImages.get(i));
                // A reversed rune is drawn turned by 180 degrees, the same rule flipRune uses.
                if (runes.get(i).isRotated())
                    runeImages.get(i).setRotation(180);
                else
                    runeImages.get(i).setRotation(0);
                // Sets full opacity so restored runes look finished without playing the pulse
                // animation.
                runeImages.get(i).setAlpha(1f);
                // Writes the positions to MyLab directly, since setEndOfSpread is not called on
                // this path.
                MyLab.get(getActivity()).setPosition(i, runes.get(i).getNumber());
                // Set inside the loop, so it becomes true whenever at least one position is
                // restored.
                endOfFlip = true;
            }
        }
        return v;
    }

    /**
     * Returns the number held at that position, which is a placeholder's number until the position
     * is flipped.
     */
    public int getRune(int position) {return runes.get(position).getNumber();}

    /**
     * Shows the rune's face but does not change endOfFlip or the MyLab positions; setEndOfSpread
     * copies those later.
     */
    void flipRune(int position, Rune rune) {
        runes.set(position, rune);
        Picasso.with(getActivity()).load(rune.getImage()).into(runeImages.get(position));
        if (rune.isRotated())
            runeImages.get(position).setRotation(180);
        else
            runeImages.get(position).setRotation(0);
    }

    /**
     * Gives the orientation as an int, with 1 for reversed and 0 for upright.
     */
    public int getRuneRotation(int position) {
        return runes.get(position).isRotated()? 1 : 0;
    }

    public void setPulse(final int position) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Because the shared animation's listener is replaced on each call, this reset
                // applies to the position from the most recent setPulse.
                runeImages.get(position).setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        runeImages.get(position).startAnimation(anim);
    }

    /**
     * Copies each position's rune number into MyLab so the finished spread is recorded in order
     * from index 0.
     */
    public void setEndOfSpread(boolean e) {
        endOfFlip = e;
        for (int i = 0; i < runes.size(); i++)
            MyLab.get(getActivity()).setPosition(i, runes.get(i).getNumber());
    }

    /**
     * Runs the same listener as a real tap, so the choice dialog opens only if current is the
     * position being chosen, or the description opens once the spread has ended.
     */
    public void clickNext(int current) {
        runeImages.get(current).performClick();
    }
}
