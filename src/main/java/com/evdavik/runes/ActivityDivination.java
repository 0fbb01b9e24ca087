/*
 * Runs one rune spread from first draw to result. onCreate either reopens MyLab's current save in
 * FragmentSpread as already finished, or starts a fresh deal. In a fresh deal the header shows a
 * prompt, then each position's name, and tapping it asks the fragment to flip the next rune. The
 * fragment reports each flip through endOfFlip, which places the drawn rune and advances
 * currentPositionOfChoosing until the last position. There endOfLayout makes the header open the
 * result dialog, records a SavedSpread in MyLab and shows the save and share buttons. Saving goes
 * through the comment dialog into saveComment; sharing renders the spread container to a JPEG and
 * sends it with a text summary.
 */
package com.evdavik.runes;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.evdavik.runes.Adapters.RuneChooseAdapter;
import com.evdavik.runes.Localization.ActivityBase;
import com.evdavik.runes.Objects.Rune;
import com.evdavik.runes.Objects.SavedSpread;
import com.evdavik.runes.Objects.Spread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class ActivityDivination extends ActivityBase implements ViewSwitcher.ViewFactory, RuneChooseAdapter.EndOfFlip, DialogCustom.ChangeSpread {

    /**
     * Intent extra holding an index into MyLab's spread list; a missing extra reads as 0.
     */
    public static final String SPREAD = "spread";
    /**
     * Intent extra that, when true and a current save exists, keeps the save button hidden.
     */
    public static final String FROM_SAVE = "from_save";

    /**
     * end turns true in endOfLayout and stops the delayed starter from resetting the header;
     * fromSave marks a screen opened on an existing save, so endOfLayout does not replace that
     * save.
     */
    boolean end, fromSave;
    Spread spread;
    MyTS chooseRuneHeader;
    /**
     * Zero-based position awaiting a rune, passed to clickNext and setPulse; changePosition never
     * moves it past getNumberOfRunes() - 1.
     */
    int currentPositionOfChoosing;
    Button save, share;

    FragmentSpread fragment;

    /**
     * Written by saveBitmap and read by shareIt, so sharing needs saveBitmap to have run first.
     */
    File imagePath;

    /**
     * Relabels the save button whenever a broadcast with the fullCheck action arrives; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck)))
                checkFull();
        }
    };

    ArrayList<Rune> runes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divination);
        chooseRuneHeader = findViewById(R.id.chooseRuneHeader);
        save = findViewById(R.id.leftButton);
        share = findViewById(R.id.rightButton);

        ((TextView) findViewById(R.id.header)).setTypeface(TypeFaces.get(this, 1));
        share.setTypeface(TypeFaces.get(this, 1));
        save.setTypeface(TypeFaces.get(this, 1));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The container gets the style's main background only while it is captured, so
                    // the image includes the backdrop the screen shows behind it; resource 0
                    // clears it again afterwards.
                    findViewById(R.id.divinationContainer).setBackgroundResource(MyLab.get(ActivityDivination.this).getCurrentStyle().getBack_main());
                    Bitmap bitmap = takeScreenshot();
                    saveBitmap(bitmap);
                    findViewById(R.id.divinationContainer).setBackgroundResource(0);
                    try {
                        shareIt();
                    } catch (IllegalArgumentException e) {
                        StaticToaster.makeToaster(ActivityDivination.this, getString(R.string.copied), false, false);
                    }
                } catch (VerifyError error) {
                    StaticToaster.makeToaster(ActivityDivination.this, getString(R.string.shareError), false, false);
                }

            }
        });
        currentPositionOfChoosing = 0;
        // The deck is renewed before runes is read; endOfFlip later indexes runes by the
        // runeNumber the adapter reports.
        MyLab.get(this).renewDeck();
        runes = MyLab.get(this).getRunes();
        // Spread taken from the intent index; the saved-spread branch below replaces it with the
        // save's own spread.
        spread = MyLab.get(this).getSpreads().get(getIntent().getIntExtra(SPREAD, 0));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A current save in MyLab opens the screen as a finished spread: the save's spread number
        // picks the spread and the fragment is created with the true flag. fromSave is set before
        // endOfLayout so that call keeps the save.
        if (MyLab.get(this).getCurrentSave() != null) {
            fromSave = true;
            spread = MyLab.get(this).getSpreads().get(MyLab.get(this).getCurrentSave().getSpread());
            fragmentTransaction.add(R.id.divinationContainer, fragment = FragmentSpread.newInstance(spread.getNumber(), true), "fragment");
            fragmentTransaction.commit();
            // With fromSave already true, endOfLayout only changes the header and buttons and
            // reads nothing from the fragment, whose commit has not run yet.
            endOfLayout();
            if (getIntent().getBooleanExtra(ActivityDivination.FROM_SAVE, false))
                save.setVisibility(View.INVISIBLE);

            share.setVisibility(View.VISIBLE);
        } else {

            fragmentTransaction.add(R.id.divinationContainer, fragment = FragmentSpread.newInstance(spread.getNumber()), "fragment");
            fragmentTransaction.commit();

            end = false;

            chooseRuneHeader.changeText(getString(R.string.thinkAboutQuestion));
            // The question prompt stays for 2000 ms before the first position name appears and
            // tapping the header starts flipping. The end check keeps a spread that finished
            // inside that delay from getting its header text and tap overwritten.
            chooseRuneHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!end) {
                        chooseRuneHeader.changeText(spread.getPosition(currentPositionOfChoosing));
                        chooseRuneHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.clickNext(currentPositionOfChoosing);
                            }
                        });
                    }
                    try {
                        // A NullPointerException from setPulse is only logged, so the delayed
                        // start still finishes.
                        fragment.setPulse(currentPositionOfChoosing);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            }, 2000);
            // Positions are reset to the spread's rune count only for a fresh deal.
            MyLab.get(this).renewPositions(spread.getNumberOfRunes());
        }


        // Without the full version the first tap shows the restriction toast and relabels the
        // button to buy 500 ms later; a tap on the buy label opens ActivityBuy. With the full
        // version the comment dialog opens and its result arrives in saveComment.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyLab.get(ActivityDivination.this).isFullVersion()) {
                    if (save.getText().toString().equals(getString(R.string.save))) {
                        StaticToaster.makeToaster(ActivityDivination.this, getString(R.string.restrictSave), false, false);
                        findViewById(R.id.leftButton).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((Button) findViewById(R.id.leftButton)).setText(getString(R.string.buy));
                            }
                        }, 500);
                    } else ActivityDivination.this.startActivity(new Intent(ActivityDivination.this, ActivityBuy.class));


                } else {
                    DialogCustom.newInstance(DialogCustom.SAVE_COMMENT, spread.getName(), "").show(getSupportFragmentManager(), Psfs.DIALOG_TAG);
                }
            }
        });
        ((TextView) findViewById(R.id.header)).setText(spread.getName());
        setStyle();

        // The receiver must stay registered until onDestroy, which unregisters it.
        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));

    }

    /**
     * Colors every view from MyLab's current style. On Lollipop and later the status bar takes the
     * style color; its icons turn dark (on Marshmallow and later) unless the style's rune back is
     * the default rune_back, which clears the UI flags.
     */
    private void setStyle() {
        chooseRuneHeader.setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        findViewById(R.id.activity_divination).setBackgroundResource(MyLab.get(this).getCurrentStyle().getBack_main());
        ((LinearLayout) findViewById(R.id.activity_divination)).setDividerDrawable(getResources().getDrawable(MyLab.get(this).getCurrentStyle().getDivider()));
        ((TextView) findViewById(R.id.header)).setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        save.setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        share.setTextColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getText_color()));
        save.setBackgroundResource(MyLab.get(this).getCurrentStyle().getDialog_button());
        share.setBackgroundResource(MyLab.get(this).getCurrentStyle().getDialog_button());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(MyLab.get(this).getCurrentStyle().getStatusbarColor()));
            if (MyLab.get(this).getCurrentStyle().getRune_back() == R.drawable.rune_back) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

    }

    /**
     * Called after the adapter finishes a flip. Any dialog under the shared tag is dismissed
     * first, ignoring IllegalStateException; then the drawn rune is placed and the position
     * advances. In a three-rune spread, flips at 0 and 1 move on to 1 and 2, and the flip at 2
     * ends the spread.
     */
    @Override
    public void endOfFlip(int currentPositionOfChoosing, int runeNumber) {
        if (getSupportFragmentManager().findFragmentByTag(Psfs.DIALOG_TAG) != null)
            try {
                ((DialogCustom) getSupportFragmentManager().findFragmentByTag(Psfs.DIALOG_TAG)).dismiss();
            } catch (IllegalStateException e) {
            }
        fragment.flipRune(currentPositionOfChoosing, runes.get(runeNumber));
        changePosition();
    }


    /**
     * The last index ends the spread without incrementing. With 3 runes, position 2 meets 2 >= 3 -
     * 1, so endOfLayout runs and the fragment is marked finished; position 1 becomes 2 and its
     * name and pulse are shown.
     */
    private void changePosition() {
        if (currentPositionOfChoosing >= spread.getNumberOfRunes() - 1) {
            endOfLayout();
            fragment.setEndOfSpread(true);
            return;
        }
        currentPositionOfChoosing++;
        chooseRuneHeader.changeText(spread.getPosition(currentPositionOfChoosing));
        try {
            fragment.setPulse(currentPositionOfChoosing);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets end first so the delayed starter in onCreate leaves the header alone, and stores the
     * spread as MyLab's current one. From here a header tap opens the result dialog.
     */
    private void endOfLayout() {
        end = true;
        MyLab.get(this).setCurrentSpread(spread);
        chooseRuneHeader.changeText(getString(R.string.getDescriptionHeader));
        chooseRuneHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom.newInstance(DialogCustom.SPREAD_RESULT).show(getSupportFragmentManager(), Psfs.DIALOG_TAG);
            }


        });
        save.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);

        // A fresh deal is copied into a SavedSpread, with rune and rotation read from the fragment
        // for each position, and becomes MyLab's current save, the same state onCreate checks to
        // open a spread as finished.
        if (!fromSave) {
            SavedSpread localSavedSpread = new SavedSpread();
            localSavedSpread.setNumberOfRunes(spread.getNumberOfRunes());
            localSavedSpread.setSpread(spread.getNumber());
            localSavedSpread.newCards(spread.getNumberOfRunes());
            for (int i = 0; i < spread.getNumberOfRunes(); i++) {
                localSavedSpread.setRuneRotation(i, fragment.getRuneRotation(i));
                localSavedSpread.setRunesAtPositions(i, fragment.getRune(i));
            }
            MyLab.get(this).setCurrentSave(localSavedSpread);
        }
    }

    /**
     * Supplies the views for the header switcher: centered TextViews fixed at two lines.
     * getDimension returns pixels, and dividing by scaledDensity turns them back into sp; for
     * example, 24 px at scaledDensity 2 gives 12 sp, which renders as 24 px again.
     */
    @Override
    public View makeView() {
        TextView t = new TextView(this);
        t.setGravity(Gravity.CENTER);
        t.setMaxLines(2);
        t.setLines(2);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.mediumTextSize) / getResources().getDisplayMetrics().scaledDensity);
        t.setTypeface(TypeFaces.get(this, 1));
        return t;
    }

    /**
     * Saves the finished spread. An empty comment becomes the "no comment" text, and comments are
     * appended to one preference string joined by '#'; the comment dialog has already turned a
     * '#' typed in it into a full-width '＃', so that split stays intact.
     */
    @Override
    public void saveComment(String comment) {
        // The save button is hidden as soon as saving starts, and nothing on this path shows it
        // again.
        findViewById(R.id.leftButton).setVisibility(View.INVISIBLE);
        if (comment.equals(""))
            comment = getString(R.string.noComment);

        SharedPreferences savedPreferences = getSharedPreferences(ActivitySave.PREFS, MODE_PRIVATE);
        savedPreferences.edit().putString(ActivitySave.COMMENTS, savedPreferences.getString(ActivitySave.COMMENTS, "") + comment + "#").apply();

        // Each save is one row: current time in milliseconds, spread number, rune count, and per
        // position a rune column and a rotation column whose names end in the index, so position 2
        // goes under RUNE + "2" and ROTATION + "2".
        SQLiteDatabase mDatabase = new SaveDataBase(this).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(SaveDataBase.DATE, (new Date()).getTime());
        cv.put(SaveDataBase.SPREAD, spread.getNumber());
        cv.put(SaveDataBase.NUMBER_OF_RUNES, spread.getNumberOfRunes());
        for (int i = 0; i < spread.getNumberOfRunes(); i++) {
            cv.put(SaveDataBase.RUNE + i, fragment.getRune(i));
            cv.put(SaveDataBase.ROTATION + i, fragment.getRuneRotation(i));
        }
        mDatabase.insert(SaveDataBase.TABLE_NAME, null, cv);
        StaticToaster.makeToaster(ActivityDivination.this, getString(R.string.spreadSaved), false, false);
        mDatabase.close();


    }

    /**
     * Label follows the full-version flag: save when it is set, buy otherwise.
     */
    private void checkFull() {
        save.setText(getString(MyLab.get(this).isFullVersion() ? R.string.save : R.string.buy));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void deleteLayout() {

    }


    /**
     * Copies the container's drawing cache with createBitmap, so the copy outlives the cache being
     * switched off in finally. A missing cache (NullPointerException) or lack of memory shows a
     * toast, and the about_img resource is decoded as a fallback image.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(R.id.divinationContainer);
        Bitmap bitmap = null;
        try {
            rootView.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        } catch (NullPointerException e) {
            StaticToaster.makeToaster(
                    this,
                    "Не удалось сделать скриншот расклада",
                    false, false);
        } catch (OutOfMemoryError e) {
            StaticToaster.makeToaster(this,
                    "Не достаточно памяти, чтобы сделать скриншот",
                    false, false);
        } finally {
            rootView.setDrawingCacheEnabled(false);
        }
        return bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.about_img) : bitmap;
    }

    public void saveBitmap(Bitmap bitmap) {
        // Always the same file name in the app's external Downloads directory, so each share
        // overwrites the last image. The JPEG is written at quality 100, and write errors are only
        // logged.
        imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/rune_screen.jpeg");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * The authority is the package name plus .fileprovider, and getUriForFile needs a provider
     * declared with that authority. The text joins the share strings, the spread's name and
     * description, the rating link and the hashtag, and the image is attached as EXTRA_STREAM.
     */
    private void shareIt() {
        Uri uri = FileProvider.getUriForFile(
                ActivityDivination.this,
                this.getApplicationContext()
                        .getPackageName() + ".fileprovider",
                imagePath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String message = getString(R.string.share1) + "\n" + spread.getName() + "\n\n" + spread.getDescription() + "\n" + getString(R.string.share3) + getString(R.string.ratingUrl) + "\n" + getString(R.string.hashTag);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, spread.getName());
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.resultSharingHeader)));
    }
}
