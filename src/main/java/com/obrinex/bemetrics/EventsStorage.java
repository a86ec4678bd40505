/*
 * Stores event payload strings in one SQLite table, where each row is tagged with a block id so
 * that several rows can share a block. save appends a row, readBlocksIds lists the distinct block
 * ids ordered by _ID, read returns the payloads of the given blocks and delete removes them. read
 * and delete build an OR clause with one placeholder per id and bind the ids as arguments.
 */
package com.obrinex.bemetrics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.obrinex.utils.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class EventsStorage extends SQLiteOpenHelper {

    /**
     * Table and column names; _ID comes from BaseColumns.
     */
    public abstract static class EventEntry implements BaseColumns {
        public static final String TABLE_NAME = "events";
        public static final String COLUMN_NAME_BLOCK_ID = "blockid";
        public static final String COLUMN_NAME_EVENT_DATA = "data";
    }

    private static final String TEXT_TYPE = " TEXT";
    /**
     * The schema is an integer primary key plus text blockid and data columns.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + EventEntry.TABLE_NAME + " (" +
                    EventEntry._ID + " INTEGER PRIMARY KEY," +
                    EventEntry.COLUMN_NAME_BLOCK_ID + TEXT_TYPE +
                    "," + EventEntry.COLUMN_NAME_EVENT_DATA + TEXT_TYPE + " )";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + EventEntry.TABLE_NAME;

    private static final String DB_NAME = "BeMetrics.db";
    private static final int DB_VERSION = 1;
    private static final String COMMA_SEP = ",";

    static final String TAG = "bemetrics-es";

    public EventsStorage(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Stored events are lost here, because the table is dropped and recreated empty.
        sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Downgrades take the same drop-and-recreate path as upgrades.
        onUpgrade(database, oldVersion, newVersion);
    }

    /**
     * Each call adds a new row, even when the blockId is already present.
     */
    public void save(String blockId, String data) {
        insert(blockId, data);
    }

    private void insert(String blockId, String data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(EventEntry.COLUMN_NAME_BLOCK_ID, blockId);
        contentValues.put(EventEntry.COLUMN_NAME_EVENT_DATA, data);

        // SQLiteOpenHelper opens or creates the database on first use and runs onCreate when it is
        // created.
        getWritableDatabase().insert(EventEntry.TABLE_NAME, null, contentValues);
    }

    public List<String> read(final List<String> keys) {
        String[] projection = {EventEntry.COLUMN_NAME_EVENT_DATA};
        String[] selectionArgs = keys.toArray(new String[keys.size()]);
        // Held in a one-element array so the lambdas below can replace the clause string.
        String[] selection = {EventEntry.COLUMN_NAME_BLOCK_ID + "=?"};

        // Builds "blockid=? OR blockid=? ..." with one placeholder per key
        Observable.just(" OR " + EventEntry.COLUMN_NAME_BLOCK_ID + "=?")
                .filter(val -> keys.size() > 1)
                .map(val -> selection[0].concat(val))
                .doOnNext(selectionWithOr -> selection[0] = selectionWithOr)
                .repeat(keys.size() - 1)
                .toList()
                .map(result -> selection[0])
                .subscribe(selectionFull -> Logger.d(TAG, selectionFull.toString()));

        // The chain above has no scheduler, so it runs synchronously and selection[0] is complete
        // here. With three keys, repeat(2) appends the OR term twice, giving three placeholders
        // for three arguments; with one key the filter passes nothing and the single placeholder
        // remains.
        Cursor cursor = getReadableDatabase()
                .query(
                        EventEntry.TABLE_NAME,    // The table to query
                        projection,      // The array of columns to return (pass null to get all)
                        selection[0],    // The columns for the WHERE clause
                        selectionArgs,   // The values for the WHERE clause
                        null,            // don't group the rows
                        null,            // don't filter by row groups
                        null             // The sort order
                );

        List<String> result = new ArrayList<>();

        // Collects the data column from each matching row and closes the cursor; when no rows
        // match, the list is empty.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(EventEntry.COLUMN_NAME_EVENT_DATA));
                    result.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();

        }
        return result;
    }

    public List<String> readBlocksIds() {
        List<String> blocksId = new LinkedList<>();

        String[] projection = {EventEntry.COLUMN_NAME_BLOCK_ID};

        // distinct=true returns each block id once, sorted by _ID.
        Cursor cursor = getReadableDatabase()
                .query(
                        true,
                        EventEntry.TABLE_NAME,    // The table to query
                        projection,      // The array of columns to return (pass null to get all)
                        null,    // The columns for the WHERE clause
                        null,   // The values for the WHERE clause
                        null,            // don't group the rows
                        null,            // don't filter by row groups
                        EventEntry._ID,             // The sort order
                        null
                );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndex(EventEntry.COLUMN_NAME_BLOCK_ID));
                    blocksId.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();

        }

        return blocksId;
    }

    /**
     * Removes every row whose block id is in the list, building the OR clause the same synchronous
     * way as read; for example, two ids give blockid=? OR blockid=?.
     */
    public void delete(final List<String> blocksId) {
        String[] selection = {EventEntry.COLUMN_NAME_BLOCK_ID + "=?"};
        String[] selectionArgs = blocksId.toArray(new String[blocksId.size()]);

        Observable.just(" OR " + EventEntry.COLUMN_NAME_BLOCK_ID + "=?")
                .filter(val -> blocksId.size() > 1)
                .map(val -> selection[0].concat(val))
                .doOnNext(selectionWithOr -> selection[0] = selectionWithOr)
                .repeat(blocksId.size() - 1)
                .toList()
                .map(result -> selection[0])
                .subscribe(selectionFull -> Logger.d(TAG, selectionFull.toString()));


        getReadableDatabase()
                .delete(
                        EventEntry.TABLE_NAME,
                        selection[0],
                        selectionArgs);
    }
}
