/*
 * Builds every modal dialog of the app inside one DialogFragment. A newInstance overload stores a
 * type code and any extra values in the fragment's argument Bundle, and onCreateDialog switches on
 * that code to a private builder. Each builder inflates a layout, wires click listeners and
 * colours the views from the current style. Results go back to the host activity through the
 * ChangeSpread interface, which is cast in onAttach and cleared in onDetach, or through the
 * runesPrefs SharedPreferences file and the object returned by MyLab.get. Every dialog except the
 * text-size one closes on an outside touch, and most also close when their text or images are
 * tapped, through the shared dismissListener.
 */
package com.evdavik.runes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evdavik.runes.Adapters.ContactsAdapter;
import com.evdavik.runes.Adapters.DivinationAdapter;
import com.evdavik.runes.Adapters.RuneChooseAdapter;
import com.evdavik.runes.CustomViews.MyButton;
import com.evdavik.runes.CustomViews.MyTextView;
import com.evdavik.runes.Objects.Rune;

public class DialogCustom extends DialogFragment {

    /**
     * Bundle keys. TYPE, RUNE, POSITION and COMMENT name fragment arguments. PREFERENCES names the
     * SharedPreferences file, and SHOW_EXIT and SEEKBAR are keys inside that file.
     */
    public static final String TYPE = "type";
    private static final String RUNE = "rune";
    private static final String POSITION = "position";
    private static final String COMMENT = "comment";
    public static final String PREFERENCES = "runesPrefs";
    public static final String SHOW_EXIT = "showExit";
    public static final String SEEKBAR = "seekbar";
    public static final String REKLAMA_CLICKED = "reklama";

    /**
     * Type codes passed to newInstance and matched in onCreateDialog. Any value not listed falls
     * through to the default DialogFragment dialog.
     */
    public static final int EXIT = 0;
    public static final int DELETE_SAVE = 1;
    public static final int DIVINATIONS = 2;
    public static final int ABOUT = 3;
    public static final int RUNE_DESCRIPTION = 4;
    public static final int SPREAD_RESULT = 5;
    public static final int RUNE_CHOOSE = 6;
    public static final int SAVE_COMMENT = 7;
    public static final int TEXT_PREFS = 8;
    public static final int AUTHOR = 9;
    public static final int REKLAMA = 10;


    /**
     * Host callbacks. It is set in onAttach only when the host activity implements ChangeSpread,
     * otherwise it stays null, and onDetach clears it.
     */
    private ChangeSpread changeSpread;
    /**
     * Preferences handle assigned in exitDialog and read later by that dialog's rate listener. It
     * stays null for every other dialog type.
     */
    SharedPreferences save;


    /**
     * For types that need no extra data, such as EXIT, ABOUT, TEXT_PREFS or AUTHOR.
     */
    public static DialogCustom newInstance(int type){
        Bundle args = new Bundle();
        args.putInt(TYPE, type);

        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For RUNE_DESCRIPTION and RUNE_CHOOSE. Both builders read POSITION with getInt, so they must
     * be created through this overload. RUNE is the index that runeDescription hands to getRune.
     */
    public static DialogCustom newInstance(int type, int position, int rune){
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(RUNE, rune);
        args.putInt(POSITION, position);

        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For SAVE_COMMENT. POSITION holds the header text as a String here and COMMENT holds the text
     * to prefill. The same key carries a String here and an int in the other overload, so each
     * dialog type has to be created with the overload whose value type its builder reads.
     */
    public static DialogCustom newInstance(int type, String position, String comment){
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(POSITION, position);
        args.putString(COMMENT, comment);

        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getArguments() is assumed non-null, so the fragment has to be created through a
        // newInstance overload. The dialog is rebuilt from these stored arguments each time the
        // fragment creates it.
        switch (getArguments().getInt(TYPE)){
            case EXIT:
                return exitDialog();

            case DELETE_SAVE:
                return deleteSave();

            case DIVINATIONS:
                return moreDivinations();

            case ABOUT:
                return about();

            case RUNE_DESCRIPTION:
                return runeDescription();

            case SPREAD_RESULT:
                return spreadResult();

            case RUNE_CHOOSE:
                return choosingRune();

            case SAVE_COMMENT:
                return saveComment();

            case TEXT_PREFS:
                return textPrefs();

            case AUTHOR:
                return aboutAuthor();

            case REKLAMA:
                return reklamaDialog();

            default:
                return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * The text, the image and the back view only dismiss. infoButton opens the URL of the contact
     * at index 1 of getContacts(), so this dialog depends on that list's order and on the list
     * having at least two entries.
     */
    private Dialog reklamaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_reklama, null, false);
        builder.setView(v);

        v.findViewById(R.id.text).setOnClickListener(dismissListener);
        v.findViewById(R.id.img).setOnClickListener(dismissListener);
        v.findViewById(R.id.back).setOnClickListener(dismissListener);

        v.findViewById(R.id.infoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyLab.get(getActivity()).getContacts().get(1).getUrl()));
                getActivity().startActivity(viewIntent);
            }
        });

        Dialog dialog = builder.create();
        // An outside touch also closes it, the same as tapping the content.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * One listener shared by most dialogs here. As a field initializer it exists before
     * onCreateDialog runs. It dismisses through the fragment rather than the Dialog, so the
     * DialogFragment is removed as well.
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogCustom.this.dismiss();
        }
    };

    /**
     * Each of the three link views opens the contact URL at a fixed index of getContacts(): 0, 2
     * and 3. Index 1 belongs to reklamaDialog, so reordering that list changes which view opens
     * which link. Tapping the body text or the image closes the dialog.
     */
    private Dialog aboutAuthor(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_about_author, null, false);
        builder.setView(v);

        v.findViewById(R.id.txt).setOnClickListener(dismissListener);
        v.findViewById(R.id.img).setOnClickListener(dismissListener);

        v.findViewById(R.id.toVK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyLab.get(getActivity()).getContacts().get(0).getUrl()));
                getActivity().startActivity(viewIntent);
            }
        });

        v.findViewById(R.id.toTelegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyLab.get(getActivity()).getContacts().get(2).getUrl()));
                getActivity().startActivity(viewIntent);
            }
        });

        v.findViewById(R.id.toInsta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyLab.get(getActivity()).getContacts().get(3).getUrl()));
                getActivity().startActivity(viewIntent);
            }
        });

        ((LinearLayout) v.findViewById(R.id.dialog_LL)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        // Colours, dividers and backgrounds are read from getCurrentStyle() each time a dialog is
        // built. A style change therefore shows on the next dialog, not on one already open. Small
        // dialogs use getBack_dialog_small and larger ones use getBack_dialog.
        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog_small());
        ((MyTextView) v.findViewById(R.id.header)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((MyTextView) v.findViewById(R.id.txt)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((MyTextView) v.findViewById(R.id.toTelegram)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((MyTextView) v.findViewById(R.id.toVK)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((MyTextView) v.findViewById(R.id.toInsta)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Lets the user pick a text-size step on a SeekBar and previews it on the header and both
     * buttons. Each move is written at once to prefs and to MyLab.setTextSizeCoef. The left button
     * rolls both back to the value read when the dialog opened. The right button keeps the value
     * and recreates the host activity.
     */
    private Dialog textPrefs() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        final View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_text_prefs, null, false);

        final SharedPreferences prefs = getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        final TextView msg = v.findViewById(R.id.msg);

        // The default step 3 is the 100% size: (3 + 7) * 10 = 100. The value is kept so the left
        // button can restore it.
        final int startValue = prefs.getInt(SEEKBAR, 3);

        final MyTextView header = v.findViewById(R.id.header);


        SeekBar seekBar = v.findViewById(R.id.seekBar);
        // The progress is set before the listener is attached, so onProgressChanged does not fire
        // for the initial value. That is why msg is filled in by hand further down.
        seekBar.setProgress(startValue);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saved on every step rather than on confirm, which is why the left button has to
                // write startValue back.
                prefs.edit().putInt(SEEKBAR, progress).apply();

                MyLab.get(getActivity()).setTextSizeCoef(progress);
                // The label maps a step to a percent: step 0 shows 70% and step 3 shows 100%.
                msg.setText((progress + 7) * 10 + "%");

                // The same scale as a factor: step 0 gives 0.7 and step 3 gives 1.0.
                float percent = (float)(7 + progress) / 10;
                // getDimension returns pixels, so dividing by scaledDensity scales the value back
                // down before it is applied in DIP units. Example: a 32 px dimension at
                // scaledDensity 2.0 and step 3 gives 32 * 1.0 / 2.0 = 16. At step 0 it gives 22.4
                // / 2.0 = 11.2, which the int cast truncates to 11.
                int textSize = (int) (getResources().getDimension(R.dimen.mediumTextSize) * percent / getResources().getDisplayMetrics().scaledDensity);

                header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                ((MyButton)v.findViewById(R.id.leftButton)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                ((MyButton)v.findViewById(R.id.rightButton)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        msg.setText((seekBar.getProgress() + 7) * 10 + "%");

        ((LinearLayout) v.findViewById(R.id.dialog_LL)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog_small());
        ((MyTextView) v.findViewById(R.id.header)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        msg.setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));

        v.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the value read at open time, undoing what the listener saved while the
                // user dragged.
                prefs.edit().putInt(SEEKBAR, startValue).apply();
                MyLab.get(getActivity()).setTextSizeCoef(startValue);
                DialogCustom.this.dismiss();
            }
        });


        v.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written here because the listener already saved the chosen step.
                // Recreating the activity rebuilds it after the change.
                getActivity().recreate();
                DialogCustom.this.dismiss();
            }
        });

        builder.setView(v);

        Dialog dialog = builder.create();
        // Outside touches and the back key are ignored so the dialog can only be left through one
        // of its two buttons, each of which decides whether the new size is kept.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    /**
     * Edits the comment for a saved item. The header shows the POSITION string, or stays blank if
     * it is absent. The field is prefilled from COMMENT and fully selected, so typing replaces the
     * old text.
     */
    private Dialog saveComment(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_save_comment, null, false);
        builder.setView(v);

        final EditText edt = v.findViewById(R.id.comment);
        edt.setText(getArguments().getString(COMMENT));
        edt.selectAll();


        TextView header = v.findViewById(R.id.header);
        // The "" default keeps the header empty when the dialog was created without a POSITION
        // string.
        header.setText(getArguments().getString(POSITION, ""));

        v.findViewById(R.id.saveDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeSpread is null whenever the host activity does not implement ChangeSpread.
                // In that case the comment is discarded and the dialog still closes. Saved comments
                // are joined by '#', so a '#' typed here is handed on as a full-width '＃'.
                if (changeSpread != null){
                    changeSpread.saveComment(edt.getText().toString().replace("#", "＃"));
                }
                DialogCustom.this.dismiss();
            }
        });

        edt.setTypeface(TypeFaces.get(getActivity(), 1));
        // Back only closes, so any edit is dropped and saveComment is not called.
        v.findViewById(R.id.backDialog).setOnClickListener(dismissListener);

        ((Button) v.findViewById(R.id.saveDialog)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((Button) v.findViewById(R.id.backDialog)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        v.findViewById(R.id.backDialog).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getDialog_button());
        v.findViewById(R.id.saveDialog).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getDialog_button());
        ((LinearLayout) v.findViewById(R.id.dialog_LL)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog_small());
        ((TextView) v.findViewById(R.id.header)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        edt.setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        edt.setHintTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getColorHint()));

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Shows a four-column grid of runes through RuneChooseAdapter and passes it the POSITION
     * argument, which is 0 if absent. This dialog sets no tap handling of its own, so what a
     * selection does is up to the adapter.
     */
    private Dialog choosingRune() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_rune_choose, null, false);

        int position = getArguments().getInt(POSITION);

        TextView header = v.findViewById(R.id.header);
        header.setTypeface(TypeFaces.get(getActivity(), 1));

        ((LinearLayout) v.findViewById(R.id.dialog_LL)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog());
        ((TextView) v.findViewById(R.id.header)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));

        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        // GridLayoutManager with span count 4 lays the runes out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(new RuneChooseAdapter(getActivity(), position));


        builder.setView(v);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * A read-only summary of the spread. Tapping the header, the subheader or the result text
     * closes it.
     */
    private Dialog spreadResult(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_spread_result, null, false);

        TextView header = v.findViewById(R.id.header);
        TextView subHeader = v.findViewById(R.id.subHeader);
        TextView spreadResultText = v.findViewById(R.id.spreadResultText);

        header.setTypeface(TypeFaces.get(getActivity(), 1));
        subHeader.setTypeface(TypeFaces.get(getActivity(), 1));
        spreadResultText.setTypeface(TypeFaces.get(getActivity(), 1));

        subHeader.setOnClickListener(dismissListener);
        header.setOnClickListener(dismissListener);

        spreadResultText.setOnClickListener(dismissListener);

        // The text comes from MyLab's getResult, which is given the localized R.string.together
        // word. runeDescription puts the same word before each pairing.
        spreadResultText.setText(MyLab.get(getActivity()).getResult(getString(R.string.together)));

        ((LinearLayout) v.findViewById(R.id.dialog_LL)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog());
        header.setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        subHeader.setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        spreadResultText.setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        spreadResultText.setBackgroundColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getBack_text()));


        builder.setView(v);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Describes one rune in the current spread. It shows the rune's name, the label of its
     * position, its image, turned 180 degrees when the rune is reversed, and its meaning. Unless
     * the rune is in the last position, it also adds the meaning of its pairing with the rune in
     * the next position. Tapping any of these views closes the dialog.
     */
    private Dialog runeDescription(){

        final Rune rune = MyLab.get(getActivity()).getRune(getArguments().getInt(RUNE));
        // POSITION defaults to 0, so a missing argument describes the first slot.
        final int position = getArguments().getInt(POSITION, 0);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_description, null, false);
        builder.setView(v);

        v.findViewById(R.id.descriptionName).setOnClickListener(dismissListener);
        v.findViewById(R.id.descriptionPosition).setOnClickListener(dismissListener);
        v.findViewById(R.id.descriptionImage).setOnClickListener(dismissListener);
        v.findViewById(R.id.descriptionRune).setOnClickListener(dismissListener);
        v.findViewById(R.id.descriptionRuneShort).setOnClickListener(dismissListener);


        ((TextView)v.findViewById(R.id.descriptionName)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView)v.findViewById(R.id.descriptionPosition)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView)v.findViewById(R.id.descriptionRune)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView)v.findViewById(R.id.descriptionRuneShort)).setTypeface(TypeFaces.get(getActivity(), 1));

        ((TextView)v.findViewById(R.id.descriptionName)).setText(rune.getName());

        String s;

        // If getCurrentSpread() or getPosition throws NullPointerException, the label falls back
        // to the bare R.string.runePosition text without a position name.
        try {

            s = getString(R.string.runePosition) + MyLab.get(getActivity()).getCurrentSpread().getPosition(position);

        } catch (NullPointerException e){
            s = getString(R.string.runePosition);
        }



        ((TextView)v.findViewById(R.id.descriptionPosition)).setText(s);
        // Picasso loads the rune image into the ImageView without blocking dialog creation.
        Picasso.with(getActivity()).load(rune.getImage()).into(((ImageView)v.findViewById(R.id.descriptionImage)));

        String runeText;

        // Reversed runes use the rotated description and rotated name. Upright runes use
        // getStraightName, and their text comes from getCombination called with the rune's own
        // number.
        if (rune.isRotated()) {
            v.findViewById(R.id.descriptionImage).setRotation(180f);
            runeText = rune.getRotatedDescription();
            ((TextView) v.findViewById(R.id.descriptionRuneShort)).setText(rune.getRotatedName());
        } else {
            v.findViewById(R.id.descriptionImage).setRotation(0f);
            ((TextView) v.findViewById(R.id.descriptionRuneShort)).setText(rune.getStraightName());
            runeText = rune.getCombination(rune.getNumber());
        }

        try{
            // Example: in a spread of 3 runes, positions 0 and 1 get a pairing with the runes in
            // positions 1 and 2, while position 2, the last, gets none. getPosition(position + 1)
            // gives the rune index in the next slot. That index is used both to name the rune and
            // to look up the combination.
            if (position < MyLab.get(getActivity()).getCurrentSpread().getNumberOfRunes() - 1) {
                runeText = runeText
                        + "\n\n" + getString(R.string.together) + " " + MyLab.get(getActivity()).getRune(MyLab.get(getActivity()).getPosition(position + 1)).getName()
                        + ":\n" + rune.getCombination(MyLab.get(getActivity()).getPosition(position + 1));
            }

        } catch (ArrayIndexOutOfBoundsException e){
            // An out-of-range index throws before runeText is reassigned, so the rune's own
            // meaning is still shown without the pairing.
            e.printStackTrace();
        }


        ((TextView)v.findViewById(R.id.descriptionRune)).setText(runeText);

        ((LinearLayout) v.findViewById(R.id.dialog_LL)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog());
        ((TextView) v.findViewById(R.id.descriptionName)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((TextView) v.findViewById(R.id.descriptionPosition)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((TextView) v.findViewById(R.id.descriptionRune)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        // The scroll area gets the style's text background so long descriptions stay readable
        // against the dialog background.
        v.findViewById(R.id.scrollView).setBackgroundColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getBack_text()));
        ((TextView) v.findViewById(R.id.descriptionRuneShort)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));

        Dialog dialog = builder.create();
        // The dialog closes on the back key and on an outside touch.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * An information dialog with the fixed R.string.aboutRunes text and a bundled image, either of
     * which dismisses it when tapped. Both nested LinearLayouts get the style's divider.
     */
    private Dialog about(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_about, null, false);
        builder.setView(v);
        ((TextView) v.findViewById(R.id.aboutText)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView) v.findViewById(R.id.aboutText)).setText(getString(R.string.aboutRunes));

        v.findViewById(R.id.aboutImg).setOnClickListener(dismissListener);
        v.findViewById(R.id.aboutText).setOnClickListener(dismissListener);

        // Picasso loads the bundled drawable resource the same way it loads rune images.
        Picasso.with(getActivity()).load(R.drawable.about_img).into(((ImageView) v.findViewById(R.id.aboutImg)));


        ((LinearLayout) v.findViewById(R.id.dialog_LL)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        ((LinearLayout) v.findViewById(R.id.dialog_LL_2)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog());
        ((TextView) v.findViewById(R.id.aboutText)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        v.findViewById(R.id.aboutText).setBackgroundColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getBack_text()));

        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Two header tabs share one RecyclerView. Each header's click marks itself selected, clears
     * the other, and installs a new LinearLayoutManager and a new adapter, so a switch always
     * rebuilds the list.
     */
    private Dialog moreDivinations(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_more_divination, null, false);
        builder.setView(v);

        final RecyclerView recyclerView = v.findViewById(R.id.recyclerView);

        v.findViewById(R.id.our).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "our" view switches to whichever header is not selected by clicking it. Both
                // paths therefore go through the same header listeners, and the selection state
                // stays in step with the list shown.
                if (v.findViewById(R.id.toDivinationHeader).isSelected()){
                    v.findViewById(R.id.toContactHeader).performClick();
                } else {
                    v.findViewById(R.id.toDivinationHeader).performClick();
                }
            }
        });

        v.findViewById(R.id.toDivinationHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.findViewById(R.id.toContactHeader).setSelected(false);
                v.findViewById(R.id.toDivinationHeader).setSelected(true);

                // A new layout manager is created on each switch because the previous one is still
                // attached to the RecyclerView.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new DivinationAdapter(getActivity()));
            }
        });

        v.findViewById(R.id.toContactHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.findViewById(R.id.toContactHeader).setSelected(true);
                v.findViewById(R.id.toDivinationHeader).setSelected(false);

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new ContactsAdapter(getActivity()));
            }
        });

        // Selects the divination tab on open, so the list starts populated. The styling below does
        // not depend on which tab is selected.
        v.findViewById(R.id.toDivinationHeader).performClick();

        ((LinearLayout) v.findViewById(R.id.ll)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog());
        ((TextView) v.findViewById(R.id.toDivinationHeader)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((TextView) v.findViewById(R.id.toContactHeader)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((TextView) v.findViewById(R.id.our)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((TextView) v.findViewById(R.id.externalLink)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        v.findViewById(R.id.toDivinationHeader).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getChooser_back());
        v.findViewById(R.id.toContactHeader).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getChooser_back());

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The exit prompt. The left button dismisses the dialog and then finishes the host activity.
     * The rate button records SHOW_EXIT, opens R.string.ratingUrl and only dismisses.
     */
    private Dialog exitDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_exit, null, false);
        builder.setView(v);

        // The preferences are stored in the field so the rate listener, created later, can write
        // to the same handle.
        save = getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        ((Button)v.findViewById(R.id.leftButton)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((Button)v.findViewById(R.id.dialogRate)).setTypeface(TypeFaces.get(getActivity(), 1));
        v.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom.this.dismiss();
                getActivity().finish();
            }
        });
        ((TextView) v.findViewById(R.id.msg)).setTypeface(TypeFaces.get(getActivity(), 1));

        // Once rate has been tapped, later exit dialogs hide the rate button with INVISIBLE, which
        // keeps its space in the layout, and remove the message entirely with GONE.
        if (save.getBoolean(SHOW_EXIT, false)) {
            v.findViewById(R.id.dialogRate).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.msg).setVisibility(View.GONE);
        }



        // Passes the activity and the inflated view to FragmentReklama.doReklama. The toReklama
        // views in this layout are styled further below.
        FragmentReklama.doReklama(getActivity(), v);

        v.findViewById(R.id.dialogRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = save.edit();
                editor.putBoolean(SHOW_EXIT, true);
                // apply() updates the in-memory preferences at once and persists them
                // asynchronously, so the next exit dialog sees the flag even before the write
                // reaches disk.
                editor.apply();

                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ratingUrl)));
                // Launched through the fragment's startActivity, whereas the other links in this
                // class go through getActivity().
                startActivity(viewIntent);

                DialogCustom.this.dismiss();
            }
        });

        ((LinearLayout) v.findViewById(R.id.dialog_LL)).setDividerDrawable(getResources().getDrawable(MyLab.get(getActivity()).getCurrentStyle().getDivider()));
        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog_small());
        ((Button) v.findViewById(R.id.leftButton)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((Button)v.findViewById(R.id.dialogRate)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        v.findViewById(R.id.leftButton).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getDialog_button());
        v.findViewById(R.id.dialogRate).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getDialog_button());
        ((TextView) v.findViewById(R.id.msg)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((TextView) v.findViewById(R.id.toReklamaText)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((ImageView) v.findViewById(R.id.toReklamaImg)).setImageResource(MyLab.get(getActivity()).getCurrentStyle().getIconAuthor());


        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * Confirms deleting a saved layout. The left button only closes. The right button calls the
     * host's deleteLayout and then closes.
     */
    private Dialog deleteSave(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_delete_save, null, false);
        builder.setView(v);

        v.findViewById(R.id.leftButton).setOnClickListener(dismissListener);
        v.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the host directly, so this dialog relies on the host activity implementing
                // ChangeSpread.
                changeSpread.deleteLayout();
                DialogCustom.this.dismiss();
            }
        });

        ((Button)v.findViewById(R.id.leftButton)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((Button)v.findViewById(R.id.rightButton)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView) v.findViewById(R.id.dialogDeleteMessage)).setTypeface(TypeFaces.get(getActivity(), 1));

        v.findViewById(R.id.dialog_LL).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getBack_dialog_small());
        ((Button) v.findViewById(R.id.leftButton)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        ((Button) v.findViewById(R.id.rightButton)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));
        v.findViewById(R.id.leftButton).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getDialog_button());
        v.findViewById(R.id.rightButton).setBackgroundResource(MyLab.get(getActivity()).getCurrentStyle().getDialog_button());
        ((TextView) v.findViewById(R.id.dialogDeleteMessage)).setTextColor(getResources().getColor(MyLab.get(getActivity()).getCurrentStyle().getText_color()));


        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * A host that is not a ChangeSpread is accepted: the ClassCastException is logged and
     * changeSpread stays null, which the SAVE_COMMENT save button checks for.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try{
            changeSpread = (ChangeSpread) context;
        } catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment no longer holds the detached activity.
        if (changeSpread != null) changeSpread = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API level 23 the same cast is also made from this Activity overload, with the same
        // logging if it fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            try{
                changeSpread = (ChangeSpread) activity;
            } catch (ClassCastException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks the host activity implements. deleteLayout is called by the DELETE_SAVE confirm
     * button. saveComment is called by the SAVE_COMMENT save button with the edited text.
     */
    public interface ChangeSpread{
        void deleteLayout();
        void saveComment(String comment);
    }
}
