/*
 * Opens the bundled quran4.db asset database through SQLiteAssetHelper and runs read-only queries
 * for cause-of-revelation entries, tafsir texts and footnotes. Each query method opens a readable
 * database and closes it in a finally block, so no connection is held between calls.
 */
package org.cocos2dx.cpp.asbab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDatabase extends SQLiteAssetHelper {
    /**
     * With setForcedUpgrade, raising this number makes the installed copy be replaced by the asset
     * database instead of migrated.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "quran4.db";

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        Log.w("DATABASE", "========= "+DATABASE_NAME);
        setForcedUpgrade();
    }

    public List<AsbabData> getAsbabData() {
        List<AsbabData> list = new ArrayList<AsbabData>();

            SQLiteDatabase db = getReadableDatabase();

            // Rows come in order of their first column. Column 0 becomes the surah and column 1
            // the description, while both ayah bounds are set to 0.
            Cursor cursor = db.rawQuery(String.format("SELECT * FROM asbab_new a order by 1"), null);
            try {
                // The first row is read before the loop, so the loop only needs to walk the
                // remaining rows.
                cursor.moveToFirst();
                list.add(new AsbabData(cursor.getInt(0), 0, 0, cursor.getString(1)));
                while (cursor.moveToNext())
                    list.add(new AsbabData(cursor.getInt(0), 0, 0, cursor.getString(1)));
            } finally {
                cursor.close();
                db.close();
            }
            return list;
    }

    public String getAyyahAsbab(int surah, int ayyah) {
        String result = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            // Returns the description of the first row whose range covers the ayah. For example,
            // ayah 5 matches a row running from 3 to 7. It returns null when no row matches.
            Cursor cursor = db.rawQuery(String.format("SELECT deskripsi FROM asbab a where surah=" + surah + " and ayyah_from<=" +ayyah+" and ayyah_to>="+ayyah), null);
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return result;
    }

    public List<String> getTafsir(int surah, int ayyah) {
        List<String> result = new ArrayList<String>();

        SQLiteDatabase db = getReadableDatabase();
        try {

            // Texts come back in mufasir_id order, and the result is an empty list when the ayah
            // has none.
            Cursor cursor = db.rawQuery(String.format("SELECT tafsir_text FROM tafsir a where surah=" + surah + " and ayah=" +ayyah+" order by mufasir_id"), null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    result.add( cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } finally {
            db.close();
        }
        return result;
    }

    public String getFootnote(int surah, int ayyah) {
        String result = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            // Only the first matching row is read, and the method returns null when there is none.
            Cursor cursor = db.rawQuery(String.format("SELECT footnotes FROM footnote a where surah=" + surah + " and ayah=" +ayyah), null);
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Any exception from opening or closing is swallowed, so this call never throws.
     */
    public void closedDatabase() {
        try {
            getReadableDatabase().close();
        } catch (Exception e) {

        }
    }
}
