/*
 * Opens the bundled hamileapp_new.db through one shared helper instance and reads pregnancy-day
 * details and random baby names from it. checkAndUpgrade brings the file's schema to
 * SAFE_DB_VERSION, tracking the reached level in shared preferences rather than in the helper's
 * own version. Each query method opens the database into the shared database field, reads through
 * a cursor, and closes it again before returning.
 */
package org.telvorio.hamile.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.Calendar;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.models.Name;
import org.telvorio.hamile.utilities.Constants;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;
import org.telvorio.hamile.utilities.Utils;

/**
 * hamileapp_new.db uzerindeki isleri yapan nesne
 */
public class DatabaseNew extends SQLiteAssetHelper {

    /**
     * Tek obje olusturma patternine gore calisiyor. Disaridan soyle kullanilabilir:
     * DatabaseNew _db = DatabaseNew.getInstance(getContext());
     */
    private static DatabaseNew ourInstance = null;

    /**
     * DB_VERSION is what the asset helper sees; SAFE_DB_VERSION is the level checkAndUpgrade
     * migrates to and records in preferences.
     */
    private static final int DB_VERSION = 4;
    private static final int SAFE_DB_VERSION = 7;
    private static final String DATABASE_NAME = "hamileapp_new.db";
    private static final String TAG = "HAPPYMOM_DB_NEW:";
    SQLiteDatabase database;
    private Context ctx;


    /**
     * The first caller's context is the one kept; later contexts are ignored.
     */
    public static DatabaseNew getInstance(Context ctx) {
        if(ourInstance == null){
            ourInstance = new DatabaseNew(ctx);
        }
        return ourInstance;
    }

    private DatabaseNew(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        if(this.ctx == null)
            ctx = context;
        setForcedUpgrade();
    }

    public void checkAndUpgrade(){
        SharedPreferencesHandler sp = new SharedPreferencesHandler(ctx);
        int dbVersion;
        // With no stored key, dbVersion starts at DB_VERSION (4) and 7 is written at once, so this
        // call still upgrades from 4 to 7; a later call reads 7 and skips the upgrade.
        if(!sp.isKeyExists(Constants.DB_SAFE_VERSION)){
            dbVersion = DB_VERSION;
            sp.write(Constants.DB_SAFE_VERSION, SAFE_DB_VERSION);
        }else {
            dbVersion = sp.read(Constants.DB_SAFE_VERSION, Integer.class);
        }
        if(dbVersion < SAFE_DB_VERSION) {
            try {
                database = getWritableDatabase();
                Utils.upgradeVersion(TAG, ctx, database, dbVersion, SAFE_DB_VERSION);
                database.close();
                // Reached only if the upgrade and close did not throw; an exception is printed and
                // nothing further is written.
                sp.write(Constants.DB_SAFE_VERSION, SAFE_DB_VERSION);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Bebek getBebek(Bebek b) {
        database = getReadableDatabase();

        //gun hesaplama
        Calendar c = Calendar.getInstance();
        // Truncating today to midnight makes elapsedWholeDays count calendar days from the
        // conception date.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);


        int gunSayisi = Utils.elapsedWholeDays(b.getHamileKalmaTarihi(), c);

        // The day count becomes the ID, and it is not capped at 280 as in Database.getBebek, so a
        // day with no row leaves the fields unset.
        b.setID(gunSayisi);

        String deger = ctx.getString(R.string.SQL_GET_GUN) + gunSayisi;
        Cursor cursor = database.rawQuery(deger, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        // If several rows match the day, the last row's values remain.
        while(!cursor.isAfterLast()){

            b.setAciklama(cursor.getString(1));
            b.setHaftaID(cursor.getInt(2));
            b.setAnneAciklama(cursor.getString(3));
            b.setBebekBuyukluk(cursor.getString(4));
            b.setFotoAdi(cursor.getString(5));

            cursor.moveToNext();
        }

        //close the result set when finished with it
        cursor.close();
        // When no row matched, text fields fall back to empty strings and the photo name to "Foto
        // 39".
        if (b.getAciklama() == null)
            b.setAciklama("");
        if (b.getAnneAciklama() == null)
            b.setAnneAciklama("");
        if (b.getBebekBuyukluk() == null)
            b.setBebekBuyukluk("");
        if (b.getFotoAdi() == null)
            b.setFotoAdi("Foto 39");
        //close the DB connection when finished with the DB
        database.close();
        return b;
    }

    public Name getARandomAd(boolean isKiz, int onceUretilenId){

        database = getReadableDatabase();
        String tableName = "ERKEK_ADLAR";
        if(isKiz)
            tableName = "KIZ_ADLAR";
        // The subquery picks one random ID among rows with YENI = 0, and the outer query returns
        // that row; with no such row, ad stays null.
        String query = "SELECT * FROM "+tableName+" WHERE ID IN (SELECT ID FROM "+tableName+" WHERE YENI = 0 ORDER BY RANDOM() LIMIT 1)";

        Cursor cursor = database.rawQuery(query, null);

        cursor.moveToFirst();
        Name ad = null;
        int id;
        String isim, anlam;
        while (!cursor.isAfterLast()) {
            id = cursor.getInt(0);
            isim = cursor.getString(1);
            anlam = cursor.getString(2);
            ad = new Name(id, isim, anlam, isKiz);
            cursor.moveToNext();
        }

        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();
        return ad;
    }

}
