/*
 * Wraps the app's SQLite database, which has three tables: favorite names, photos grouped by
 * month, and baby notifications with the user's response. SQLiteOpenHelper calls onCreate for a
 * new database and onUpgrade when DATABASE_VERSION is above the stored version. Each other method
 * opens the database, runs one statement, builds model objects from columns read by position, and
 * mostly closes the connection before returning. A notification row is written in two steps:
 * saveNotification stores the id, date and body, and a later update fills in the response.
 */
package org.telvorio.hamile.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.telvorio.hamile.models.BabyNotification;
import org.telvorio.hamile.models.Name;
import org.telvorio.hamile.models.Photo;

/**
 * Class for handling and keeping all local sqlite database operations.
 * 1- Favorite baby names operations
 * 2- Photo operations
 * 3- Baby notification and response operations
 **/
public class LocalDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs the next time
     * the database is opened.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "happymom";
    private static final String FAV_NAMES_TABLE_NAME = "fav_names";

    private static final String NOTIFICATION_TABLE_NAME = "baby_notifications";

    private static final String NOTIFICATION_ID = "notification_id";
    private static final String NOTIFICATION_DATE = "notification_date";
    private static final String NOTIFICATION_BODY = "notification_body";
    private static final String NOTIFICATION_RESPONSE = "notification_response";

    private static final String FAV_NAME_ID = "fav_name_id";
    private static final String FAV_NAME = "fav_name";
    private static final String FAV_NAME_MEAN = "fav_name_mean";
    private static final String FAV_NAME_DATE = "fav_name_date";
    private static final String FAV_NAME_GENDER = "fav_name_gender";

    private static final String PHOTOS_TABLE_NAME = "photos";

    private static final String PHOTO_ID = "photo_id";
    private static final String PHOTO_PATH = "photo_path";
    private static final String PHOTO_DESCRIPTION = "photo_description";
    private static final String PHOTO_MONTH = "photo_month";

    public LocalDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SELECT * returns columns in the order declared here, and getNames reads them by the
        // positions in these trailing comments. So gender is index 3 and date is index 4, even
        // though the constants above list the date first; reordering this list breaks that reader.
        String CREATE_TABLE_SQL = "CREATE TABLE " + FAV_NAMES_TABLE_NAME +
                                    "(" +
                                        FAV_NAME_ID + " INTEGER PRIMARY KEY," + // 0
                                        FAV_NAME + " TEXT," + // 1
                                        FAV_NAME_MEAN + " TEXT," + // 2
                                        FAV_NAME_GENDER + " INTEGER," + // 3
                                        FAV_NAME_DATE + " TEXT" +  // 4
                                    ")";
        db.execSQL(CREATE_TABLE_SQL);

        // INTEGER PRIMARY KEY makes photo_id an alias for the rowid, so insertPhoto, which sets no
        // id, gets a fresh one from SQLite.
        CREATE_TABLE_SQL = "CREATE TABLE " + PHOTOS_TABLE_NAME +
                "(" +
                PHOTO_ID + " INTEGER PRIMARY KEY," + // 0
                PHOTO_PATH + " TEXT," + // 1
                PHOTO_DESCRIPTION + " TEXT," + // 2
                PHOTO_MONTH + " INTEGER" + // 3
                ")";

        db.execSQL(CREATE_TABLE_SQL);

        CREATE_TABLE_SQL = "CREATE TABLE " + NOTIFICATION_TABLE_NAME +
                "(" +
                NOTIFICATION_ID + " INTEGER PRIMARY KEY," + // 0
                NOTIFICATION_DATE + " TEXT," + // 1
                NOTIFICATION_BODY + " TEXT," + // 2
                NOTIFICATION_RESPONSE + " TEXT" + // 3
                ")";

        db.execSQL(CREATE_TABLE_SQL);

    }

    /**
     * Only makes sure the notification table exists; fav_names and photos are left as they are. A
     * column later added to their CREATE statements in onCreate would reach new installs but not
     * upgraded ones.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases made at a version that already had this table keep it.
        String sql = "CREATE TABLE IF NOT EXISTS " + NOTIFICATION_TABLE_NAME +
                "(" +
                NOTIFICATION_ID + " INTEGER PRIMARY KEY," + // 0
                NOTIFICATION_DATE + " TEXT," + // 1
                NOTIFICATION_BODY + " TEXT," + // 2
                NOTIFICATION_RESPONSE + " TEXT" + // 3
                ")";

        db.execSQL(sql);
    }

    /**
     * Stores the name under its own id rather than a generated one, so saving an id that is
     * already a favorite makes insert return -1 instead of a row id. Gender is written as 0 for a
     * girl and 1 otherwise.
     */
    public long insertName(Name name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FAV_NAME_ID, name.getId());
        values.put(FAV_NAME, name.getAd());
        values.put(FAV_NAME_MEAN, name.getAnlam());
        values.put(FAV_NAME_DATE, name.getDateString());
        values.put(FAV_NAME_GENDER, name.isGirl() ? 0 : 1);

        long id = db.insert(FAV_NAMES_TABLE_NAME, null, values);
        db.close(); // Closing database connection

        return id;
    }

    public List<Name> getNames() {

        List<Name> nameList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + FAV_NAMES_TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            String anlam = cursor.getString(2);
            int isGirl = cursor.getInt(3);
            String dateText = cursor.getString(4);

            // Decodes the gender written by insertName: a stored 1 means not a girl, and any other
            // value, normally 0, means a girl.
            Name name_instance = new Name(id, name, anlam, isGirl == 1 ? false : true);
            name_instance.setDateString(dateText);
            nameList.add(name_instance);
        }

        cursor.close();
        db.close();

        return nameList;
    }

    /**
     * Removes the favorite row whose id equals the name's id; an id that is not stored changes
     * nothing.
     */
    public void deleteName(Name name) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(FAV_NAMES_TABLE_NAME, FAV_NAME_ID + " = ? ", new String[] { Integer.toString(name.getId()) });

    }

    /**
     * Reports whether a favorite row with this id exists by counting the matching rows; a count of
     * zero gives false.
     */
    public boolean isFav(int id) {

        boolean isFav = false;
        String query = "SELECT * FROM " + FAV_NAMES_TABLE_NAME + " WHERE " + FAV_NAME_ID + " = " + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        isFav = cursor.getCount() == 0 ? false : true;
        cursor.close();

        return isFav;
    }


    /**
     * The photo's own id is not written, so the returned value is the rowid that SQLite assigned,
     * or -1 if the insert failed.
     */
    public long insertPhoto(Photo photo) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PHOTO_PATH, photo.getImagePath());
        values.put(PHOTO_DESCRIPTION, photo.getDescription());
        values.put(PHOTO_MONTH, photo.getMonth());

        long id = db.insert(PHOTOS_TABLE_NAME, null, values);
        db.close(); // Closing database connection

        return id;
    }

    /**
     * Returns only the photos whose stored month equals the argument, in the order SQLite yields
     * them; a month with no photos gives an empty list.
     */
    public List<Photo> getPhotos(int month) {

        List<Photo> photoList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + PHOTOS_TABLE_NAME + " WHERE " + PHOTO_MONTH + "=" + month;

        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String path = cursor.getString(1);
            String description = cursor.getString(2);
            int photo_month = cursor.getInt(3);

            Photo photo = new Photo(id,path,description, photo_month);

            photoList.add(photo);
        }

        cursor.close();
        db.close(); // Closing database connection
        return photoList;
    }

    public void deletePhoto(Photo photo) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PHOTOS_TABLE_NAME, PHOTO_ID + " = ? ", new String[] { Integer.toString(photo.getId()) });

    }

    /**
     * Rewrites only the description column of the row matching the photo's id; the path and month
     * stay as stored.
     */
    public void updatePhotoDescription(Photo photo) {

        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues args = new ContentValues();
        args.put(PHOTO_DESCRIPTION, photo.getDescription());
        db.update(PHOTOS_TABLE_NAME, args, PHOTO_ID + "=?", new String[]{String.valueOf(photo.getId())});
        db.close();

    }

    /**
     * Keys the row by the notification's own id and leaves the response column null, which
     * responseAvailable reads as unanswered. Because the id is the primary key, saving the same
     * notification twice makes insert return -1; isNotificationSentBefore looks for exactly this
     * row.
     */
    public long saveNotification(BabyNotification notification) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_ID, notification.id);
        values.put(NOTIFICATION_BODY, notification.body);
        values.put(NOTIFICATION_DATE, notification.timeStamp);

        long id = db.insert(NOTIFICATION_TABLE_NAME, null, values);
        db.close();

        return id;
    }

    /**
     * Walks the cursor from its last row back to its first, so the list is in the reverse of
     * cursor order. Once moveToPrevious moves past the first row, isBeforeFirst becomes true and
     * the loop ends. An empty table fails moveToLast and gives an empty list, and the response
     * column is not read here.
     */
    public ArrayList<BabyNotification> getNotificationList() {

        ArrayList<BabyNotification> babyNotifications = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + NOTIFICATION_TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToLast()){
            while (!cursor.isBeforeFirst()) {
                int id = cursor.getInt(0);
                String date = cursor.getString(1);
                String body = cursor.getString(2);

                BabyNotification notification = new BabyNotification(id, date, body);

                babyNotifications.add(notification);

                cursor.moveToPrevious();
            }
        }

        cursor.close();
        db.close();

        return babyNotifications;
    }

    /**
     * True when saveNotification has stored a row with this id, whether or not it has been
     * answered.
     */
    public boolean isNotificationSentBefore(int id) {

        boolean isSentBefore = false;

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + NOTIFICATION_TABLE_NAME + " WHERE " + NOTIFICATION_ID + " = " + id;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            isSentBefore = true;
        }

        cursor.close();
        db.close();

        return isSentBefore;
    }

    /**
     * Writes the response into the existing row for this id; if no row has that id, update changes
     * nothing and no row is inserted.
     */
    public void saveBabyNotificationAnswer(BabyNotification notification) {

        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues args = new ContentValues();
        args.put(NOTIFICATION_RESPONSE, notification.response);
        db.update(NOTIFICATION_TABLE_NAME, args, NOTIFICATION_ID + "=?", new String[]{String.valueOf(notification.id)});
    }

    /**
     * Runs the same response update as saveBabyNotificationAnswer, then closes the connection.
     */
    public void updateBabyNotificationAnswer(BabyNotification notification) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues args = new ContentValues();
        args.put(NOTIFICATION_RESPONSE, notification.response);
        db.update(NOTIFICATION_TABLE_NAME, args, NOTIFICATION_ID + "=?", new String[]{String.valueOf(notification.id)});
        db.close();
    }

    /**
     * A response stored as SQL NULL, as saveNotification leaves it, counts as not available; any
     * stored string, even an empty one, counts as available.
     */
    public boolean responseAvailable(BabyNotification notification) {

        boolean available = false;

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + NOTIFICATION_TABLE_NAME + " WHERE " + NOTIFICATION_ID + " = " + notification.id;
        Cursor cursor = db.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        int index = cursor.getColumnIndex(NOTIFICATION_RESPONSE);
        String response = cursor.getString(index);

        available = response == null ? false : true;

        cursor.close();
        db.close();

        return available;
    }

    /**
     * Returns the stored response text for this id, or null while the row has not been answered
     * yet.
     */
    public String getNotificationResponse(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT " + NOTIFICATION_RESPONSE + " FROM " + NOTIFICATION_TABLE_NAME + " WHERE " + NOTIFICATION_ID + " = " + id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        String result = "";
        if (cursor != null) {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(NOTIFICATION_RESPONSE);
            result = cursor.getString(index);
            cursor.close();
            return result;
        }
        db.close();

        return result;
    }
}
