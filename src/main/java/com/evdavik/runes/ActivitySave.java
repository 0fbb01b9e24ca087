/*
 * Lists the saved spreads: rows are read from the SQLite table, and comments are read from one
 * SharedPreferences string. The rows and comments are shown in a RecyclerView whose rows can be
 * deleted, commented on, or opened in ActivityDivination. Comments are matched to table rows only
 * by order, so the list, the table's query order and the "#"-joined comment string must stay
 * aligned. A row's delete or comment icon records positionClicked before it shows a DialogCustom.
 * The dialog then calls deleteLayout or saveComment, and both end in renewComment, which rewrites
 * the comment string and refreshes the list.
 */
package com.evdavik.runes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.runes.Localization.ActivityBase;
import com.evdavik.runes.Objects.SavedSpread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements DialogCustom.ChangeSpread so the delete and comment dialogs can report back to this
 * screen, which then updates its in-memory list, the table and the stored comments.
 */
public class ActivitySave extends ActivityBase implements DialogCustom.ChangeSpread {
    RecyclerView recyclerView;
    /**
     * The in-memory copy of the saved spreads, in table query order; the adapter reads it directly
     * and the dialog callbacks edit it by index.
     */
    ArrayList<SavedSpread> savedSpreads;
    SQLiteDatabase database;
    /**
     * The adapter position of the row whose delete or comment icon was tapped last; deleteLayout
     * and saveComment act on this index, so it must be set before a dialog is shown.
     */
    int positionClicked;
    SharedPreferences prefs;
    /**
     * Preference key for all comments joined into one string, each followed by "#", in the same
     * order as the table rows.
     */
    public static final String COMMENTS = "myComments";
    public static final String PREFS = "myPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ((TextView) findViewById(R.id.savedHeader)).setTypeface(TypeFaces.get(this,1));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RecyclerViewAdapter myDataAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(myDataAdapter);
        ((TextView)findViewById(R.id.savedEmpty)).setTypeface(TypeFaces.get(this,1));

        savedSpreads = new ArrayList<>();
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        SaveDataBase saveDataBase = new SaveDataBase(this);
        // This connection serves only the initial load and is closed at the end of onCreate;
        // deleteLayout opens its own.
        database = saveDataBase.getWritableDatabase();

        // No selection and no ordering are given, so rows come back in the table's default order,
        // which both the comment index and deleteLayout rely on.
        Cursor cursor = database.query(SaveDataBase.TABLE_NAME, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            findViewById(R.id.savedEmpty).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            String joinedComments = prefs.getString(COMMENTS,"");
            // String.split drops trailing empty strings, so "good#" gives ["good"] and a second
            // row finds no entry; the catch below gives such rows an empty comment.
            String[] comments = joinedComments.split("#");
            int i = 0;
            do {
                SavedSpread savedSpread = new SavedSpread();
                // A single Calendar is reused for every row; getTime creates a new Date each time,
                // so the spreads do not share one date object.
                calendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex(SaveDataBase.DATE)));
                savedSpread.setDate(calendar.getTime());
                savedSpread.setSpread(cursor.getInt(cursor.getColumnIndex(SaveDataBase.SPREAD)));
                savedSpread.setNumberOfRunes(cursor.getInt(cursor.getColumnIndex(SaveDataBase.NUMBER_OF_RUNES)));
                // newCards gets the rune count before the loop below sets each position's rune and
                // rotation.
                savedSpread.newCards(cursor.getInt(cursor.getColumnIndex(SaveDataBase.NUMBER_OF_RUNES)));
                for (int j = 0; j < savedSpread.getNumberOfRunes(); j++) {
                    // Column names are built by appending the position, so for j = 2 the columns
                    // read are RUNE + "2" and ROTATION + "2".
                    savedSpread.setRunesAtPositions(j, cursor.getInt(cursor.getColumnIndex(SaveDataBase.RUNE + j)));
                    savedSpread.setRuneRotation(j, cursor.getInt(cursor.getColumnIndex(SaveDataBase.ROTATION + j)));
                }
                try{
                    // Index i counts rows, so the n-th row gets the n-th "#"-separated comment.
                    savedSpread.setComment(comments[i]);
                }
                catch(ArrayIndexOutOfBoundsException e){
                    savedSpread.setComment("");
                }
                i++;
                savedSpreads.add(savedSpread);
            } while (cursor.moveToNext());
        } else {
            // With no saved rows, only the empty-state text is shown, and tapping it closes this
            // screen.
            findViewById(R.id.savedEmpty).setVisibility(View.VISIBLE);
            findViewById(R.id.savedEmpty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            recyclerView.setVisibility(View.GONE);
        }
        cursor.close();
        database.close();
        // Styling runs after the views have been shown or hidden.
        setStyle();
    }

    /**
     * Applies the current MyLab style to the background, divider, text colors and status bar.
     */
    private void setStyle() {
        findViewById(R.id.activity_saved).setBackgroundResource(MyLab.get(this).getCurrentStyle().getBack_main());
        ((LinearLayout)findViewById(R.id.activity_saved)).setDividerDrawable(getResources().getDrawable(MyLab.get(this).getCurrentStyle().getDivider()));
        ((TextView)findViewById(R.id.savedEmpty)).setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        ((TextView)findViewById(R.id.savedHeader)).setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getStatusbarColor()));
            // A rune_back style clears the UI flags, which keeps light status-bar icons; any other
            // style asks for dark icons with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
            if (MyLab.get(this).getCurrentStyle().getRune_back() == R.drawable.rune_back) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Deletes the spread at positionClicked from the list and from the table. The table row is
     * found by moving a fresh cursor to the same position and reading its id, so this depends on
     * the list keeping the query order.
     */
    @Override
    public void deleteLayout() {
        savedSpreads.remove(positionClicked);
        SQLiteDatabase database = new SaveDataBase(this).getWritableDatabase();
        Cursor cursor = database.query(SaveDataBase.TABLE_NAME, null, null, null, null, null, null, null);
        // If the cursor has no row at that position, nothing is deleted from the table.
        if (cursor.moveToPosition(positionClicked)) {
            // Builds the where clause from the row's numeric id, for example "id = 7".
            database.delete(SaveDataBase.TABLE_NAME, "id = " + cursor.getInt(cursor.getColumnIndex("id")), null);
        }
        cursor.close();
        database.close();
        // Rewriting the comments without the removed entry shifts each later comment up one index,
        // which keeps it lined up with its row.
        renewComment();
    }

    @Override
    public void saveComment(String comment) {
        // An empty comment is stored as the noComment string, so a comment saved here is never
        // empty.
        if (comment.equals("")){
            comment = getString(R.string.noComment);
        }
        savedSpreads.get(positionClicked).setComment(comment);
        renewComment();
    }

    /**
     * Joins every comment with a trailing "#"; for example, ["a", "b"] becomes "a#b#". apply
     * writes it asynchronously.
     */
    private void renewComment(){
        StringBuilder joinedComments = new StringBuilder();
        for (int i = 0; i < savedSpreads.size(); i++){
            joinedComments.append(savedSpreads.get(i).getComment());
            joinedComments.append("#");
        }
        prefs.edit().putString(COMMENTS,joinedComments.toString()).apply();
        // A full refresh also reassigns the alternating row backgrounds after a deletion has
        // shifted positions.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        RecyclerViewAdapter() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_recycler_save, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String date, time;

            // With "dd-MM-yy", 5 March 2021 formats as "05-03-21"; characters 3 to 5 give the
            // month "03".
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
            date = sdf.format(savedSpreads.get(position).getDate());
            String month = (sdf.format(savedSpreads.get(position).getDate())).subSequence(3, 5).toString();
            // Keeps "05-" and "-21" around the Roman month, giving "05-III-21".
            date = date.subSequence(0, 3).toString() + getRomanNumerals(month) + date.subSequence(5, 8).toString();
            holder.date.setText(date);
            sdf = new SimpleDateFormat("HH:mm");
            time = sdf.format(savedSpreads.get(position).getDate());
            holder.time.setText(time);
            // The stored spread number is used as an index into MyLab's spread list to get its
            // name.
            holder.spread.setText(MyLab.get(ActivitySave.this).getSpreads().get(savedSpreads.get(position).getSpread()).getName());
            String comment = savedSpreads.get(position).getComment();
            // Rows loaded with an empty comment show the noComment text instead of a blank line.
            if (comment.equals("")){
                holder.comment.setText(getString(R.string.noComment));
            }
            else{
                holder.comment.setText(comment);
            }
            // Even positions get the style's alternate background; odd ones get resource 0, which
            // clears the background.
            if(position%2 == 0){
                holder.ll.setBackgroundResource(MyLab.get(ActivitySave.this).getCurrentStyle().getBack_other());
            }
            else{
                holder.ll.setBackgroundResource(0);
            }
        }

        /**
         * Parses the two-digit month, so "03" becomes 3 and maps to "III"; values outside 1 to 12
         * give an empty string.
         */
        private String getRomanNumerals(String month) {
            switch (Integer.parseInt(month)) {
                case 1:
                    return "I";
                case 2:
                    return "II";
                case 3:
                    return "III";
                case 4:
                    return "IV";
                case 5:
                    return "V";
                case 6:
                    return "VI";
                case 7:
                    return "VII";
                case 8:
                    return "VIII";
                case 9:
                    return "IX";
                case 10:
                    return "X";
                case 11:
                    return "XI";
                case 12:
                    return "XII";
                default:
                    return "";
            }
        }

        @Override
        public int getItemCount() {
            return savedSpreads.size();
        }

        /**
         * Holds one row's views and sets its click handlers once. Each handler reads
         * getAdapterPosition when tapped, so a recycled holder acts on the row it currently shows.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView date;
            private TextView time;
            private TextView spread;
            private LinearLayout ll;
            private TextView comment;

            ViewHolder(final View v) {
                super(v);
                ImageView delete = v.findViewById(R.id.deleteSaveImg);
                ImageView commentImg = v.findViewById(R.id.commentSave);
                date = v.findViewById(R.id.saveRecyclerDate);
                spread = v.findViewById(R.id.saveRecyclerSpread);
                comment = v.findViewById(R.id.saveComment);
                time = v.findViewById(R.id.saveRecyclerTime);
                ll = v.findViewById(R.id.recyclerSaveSpread);
                date.setTypeface(TypeFaces.get(ActivitySave.this,1));
                spread.setTypeface(TypeFaces.get(ActivitySave.this,1));
                time.setTypeface(TypeFaces.get(ActivitySave.this,1));
                comment.setTypeface(TypeFaces.get(ActivitySave.this,1));
                date.setTextColor(getResources().getColor(MyLab.get(ActivitySave.this).getCurrentStyle().getText_color()));
                spread.setTextColor(getResources().getColor(MyLab.get(ActivitySave.this).getCurrentStyle().getText_color()));
                time.setTextColor(getResources().getColor(MyLab.get(ActivitySave.this).getCurrentStyle().getText_color()));
                comment.setTextColor(getResources().getColor(MyLab.get(ActivitySave.this).getCurrentStyle().getText_color()));
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positionClicked = getAdapterPosition();
                        DialogCustom.newInstance(DialogCustom.DELETE_SAVE).show(getSupportFragmentManager(), Psfs.DIALOG_TAG);
                    }
                });
                delete.setImageResource(MyLab.get(ActivitySave.this).getCurrentStyle().getIcon_delete());
                commentImg.setImageResource(MyLab.get(ActivitySave.this).getCurrentStyle().getCommentIcon());
                commentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positionClicked = getAdapterPosition();
                        // The dialog gets the row's spread name and current comment so it can show
                        // them when editing.
                        DialogCustom.newInstance(DialogCustom.SAVE_COMMENT,spread.getText().toString(),savedSpreads.get(positionClicked).getComment()).show(getSupportFragmentManager(),Psfs.DIALOG_TAG);
                    }
                });
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen spread is put in MyLab before ActivityDivination starts with
                        // FROM_SAVE set to true.
                        MyLab.get(ActivitySave.this).setCurrentSave(savedSpreads.get(getAdapterPosition()));
                        Intent activityDiv = new Intent(ActivitySave.this, ActivityDivination.class);
                        activityDiv.putExtra(ActivityDivination.FROM_SAVE, true);
                        startActivity(activityDiv);
                    }
                });
            }
        }
    }
}
