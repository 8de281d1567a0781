// Stand-in for tyczj's extendedcalendarview (not served): the events content provider, kept in a
// SQLite table of its own.
package com.tyczj.extendedcalendarview;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.tyczj.extendedcalendarview.calendarprovider/events");

    private static final String TABLE = "events";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT,"
                        + " description TEXT, location TEXT, color INTEGER, start INTEGER, start_day INTEGER,"
                        + " end INTEGER, end_day INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, emptyToNull(selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, emptyToNull(selection), selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, emptyToNull(selection), selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String emptyToNull(String selection) {
        return selection == null || selection.isEmpty() ? null : selection;
    }

    /** Events whose start_day lies between the two Julian days, both included. */
    static Cursor queryDays(Context context, int firstDay, int lastDay) {
        return context.getContentResolver().query(CONTENT_URI,
                new String[]{"_id", "event", "description", "location", "start", "end", "start_day"},
                "start_day BETWEEN ? AND ?", new String[]{String.valueOf(firstDay), String.valueOf(lastDay)}, "start ASC");
    }
}
