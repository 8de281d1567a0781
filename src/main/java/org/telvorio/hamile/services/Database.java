package org.telvorio.hamile.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.models.Contact;
import org.telvorio.hamile.models.ContractionModel;
import org.telvorio.hamile.models.Ihtiyac;
import org.telvorio.hamile.models.IlacTakip;
import org.telvorio.hamile.models.KiloTakipModel;
import org.telvorio.hamile.models.Not;
import org.telvorio.hamile.models.TekmeSayarHistoryDetailModel;
import org.telvorio.hamile.models.TekmeSayarHistoryModel;
import org.telvorio.hamile.utilities.Utils;

/**
 * DB uzerine olusturulmus disaridan gelmis(prepopulate) olan tablolar
 */
public class Database extends SQLiteAssetHelper {

    /**
     * Tek obje olusturma patternine gore calisiyor. Disaridan soyle kullanilabilir:
     * Database _db = Database.getInstance(getContext());
     */
    private static Database ourInstance = null;

    /**
     * Must match the version of the packaged asset database; changing it triggers the forced
     * replacement set up in the constructor.
     */
    private static final int DB_VERSION = 25;
    private static String DATABASE_NAME = "hamileapp.db";
    SQLiteDatabase database;
    private Context ctx;


    /**
     * The first caller's context is kept for the life of the process; contexts passed later are
     * ignored.
     */
    public static Database getInstance(Context ctx) {
        if(ourInstance == null){
            ourInstance = new Database(ctx);
        }
        return ourInstance;
    }

    private Database(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        if(this.ctx == null)
            ctx = context;
        // With forced upgrade on, raising DB_VERSION makes SQLiteAssetHelper replace the on-device
        // file with the packaged asset copy. Rows written by the app (notes, contacts, weights,
        // counters) do not carry over, and onUpgrade is not where a migration happens.
        setForcedUpgrade();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DB_UPGRADE", "old:"+oldVersion+" new:"+newVersion);
    }

    public Bebek getBebek(Bebek b) {
        database = getReadableDatabase();

        //gun hesaplama
        Calendar c = Calendar.getInstance();
        // Today is cut to midnight so the elapsed count covers whole days only and does not change
        // with the time of day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);


        int gunSayisi = Utils.elapsedWholeDays(b.getHamileKalmaTarihi(), c);

        // ID gets the unclamped day count, but the lookup uses at most 280. For example, 290
        // elapsed days store ID 290 and read the row for day 280.
        b.setID(gunSayisi);
        if (gunSayisi>280)
            gunSayisi = 280;

        String deger = ctx.getString(R.string.SQL_GET_GUN) + gunSayisi;
        Cursor cursor = database.rawQuery(deger, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        // If the query returns several rows, the last one wins. If it returns none, the fields of
        // b keep whatever they held before the call.
        while(!cursor.isAfterLast()){

            // Column order of the day row: 1 baby text, 2 week, 3 mother text, 4 size, 5 photo
            // name.
            b.setAciklama(cursor.getString(1));
            b.setHaftaID(cursor.getInt(2));
            b.setBebekBuyukluk(cursor.getString(4));
            b.setFotoAdi(cursor.getString(5));
            b.setAnneAciklama(cursor.getString(3));

            cursor.moveToNext();
        }

        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();
        return b;
    }

    /**
     * All not crud
     */
    public ArrayList<Not> getAllNot(){
        database = getReadableDatabase();
        String selectQuery = ctx.getString(R.string.SQL_GET_ALL_NOT);
        Cursor cursor = database.rawQuery(selectQuery, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        ArrayList<Not> tum = new ArrayList<Not>();
        int id;
        String note,tarih,imagePath;

        while(!cursor.isAfterLast()){
            id = cursor.getInt(0);
            // Stored backticks are shown as apostrophes.
            note = cursor.getString(1).replaceAll("`","'");
            tarih = cursor.getString(2);
            imagePath= cursor.getString(3);
            tum.add(new Not(id,note,tarih,imagePath));
            cursor.moveToNext();
        }

        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();
        return tum;
    }

    public void insertNot(Not n){
        database = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("NOTE", n.getNot());
        insertValues.put("TARIH", n.getTarih());
        insertValues.put("IMAGEPATH", n.getImagePath());

        //nonnullcolumnhack = SQLite cannot insert an entirely empty row without naming at least one column name; so if the user wants to insert a new row with NULLs for all of its columns, passing null for values will result in an error.
        database.insert("NOTLAR", null, insertValues);

        database.close();
    }

    public int deleteNote(int id){
        database = getWritableDatabase();
        int i =  database.delete("NOTLAR", "NOTID = ?",
                new String[] { String.valueOf(id)});
        // Returns the row count as is. 0 means no note had that id, and the error log also fires
        // then.
        if (i != 1)
            Log.e("HapypMom", "Not silerken silinemedi.");
        database.close();
        return i;
    }

    public void updateNot(Not n) {
        database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("NOTE", n.getNot());
        // Only the note text changes; TARIH and IMAGEPATH keep their stored values.
        database.update("NOTLAR", values, "NOTID=?", new String[]{String.valueOf(n.getId())});
        database.close();
    }

    /**
     * Kaydedilen kisilerin listesini getirir
     * @return
     */
    public ArrayList<Contact> getAllContacts(){
        database = getReadableDatabase();
        // Contacts come back ordered by SIRA; updateSiraColumns keeps this order in sync.
        String selectQuery = "SELECT * FROM CONTACTS ORDER BY SIRA ASC";
        Cursor cursor = database.rawQuery(selectQuery, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        ArrayList<Contact> tum = new ArrayList<Contact>();
        int id, sira;
        String name, number;

        while(!cursor.isAfterLast()){
            // Column order: 0 id, 1 name, 2 number, 3 order.
            id = cursor.getInt(0);
            name = cursor.getString(1);
            number = cursor.getString(2);
            sira = cursor.getInt(3);

            tum.add(new Contact(id,name,number, sira));
            cursor.moveToNext();
        }

        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();
        return tum;
    }

    /**
     * Listeye yeni telefon kaydi ekler
     * @param c
     * @return
     */
    public long insertContact(Contact c){
        // Stays -1 when the insert fails, whether insert() reports it or a constraint exception is
        // caught, so callers must check for -1.
        long val = -1;
        database = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("TELEFON", c.getPhoneNumber());
        insertValues.put("ISIM",c.getName());
        insertValues.put("SIRA",c.getSira());
        //nonnullcolumnhack = SQLite cannot insert an entirely empty row without naming at least one column name; so if the user wants to insert a new row with NULLs for all of its columns, passing null for values will result in an error.
        try {
            val = database.insert("contacts", null, insertValues);
        }catch (SQLiteConstraintException sce){

        }
        database.close();
        // -1 ise sorun olmus.
        return val;
    }

    /**
     * Listeden kayit siler
     * @param c
     * @return
     */
    public int removeContact(Contact c){
        database = getWritableDatabase();
        database.enableWriteAheadLogging();
        String key = c.getPhoneNumber();
        // Deletes by phone number, so every contact with that number goes, not only the given row.
        // Returns the number of rows removed.
        int i =  database.delete("contacts", "telefon=?", new String[]{key});
        database.close();
        return i;
    }

    public void removeAllNot()
    {
        database = getWritableDatabase();
        // No where clause: every note row is removed.
        database.delete("NOTLAR", null, null);
        database.close();
    }


    /**
     * Ihtiyacin veritabanina kaydedilmesini saglar
     * @param i
     * @param tableName
     * @return
     */
    public long insertIhtiyac(String tableName, Ihtiyac i){
        long id =-1;
        database = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("IHTIYACAD", i.getIhtiyac());
        // New items always start as not done.
        insertValues.put("IS_DONE","0");

        database.enableWriteAheadLogging();
        //nonnullcolumnhack = SQLite cannot insert an entirely empty row without naming at least one column name; so if the user wants to insert a new row with NULLs for all of its columns, passing null for values will result in an error.
        id = database.insert(tableName, null, insertValues);
        // A model id of -1 means it was not saved yet. It is filled from SQLITE_SEQUENCE, which
        // right after this insert holds the id just given to the new row.
        if(i.getId()==-1)
            i.setId(getLastAutoIncrementedID(tableName));
        database.close();
        return id;
    }

    /**
     * En son eklenen degerin ID sini doner - alisveris listeleri icin kullaniliyor
     * @param tableName
     * @return
     */
    public int getLastAutoIncrementedID(String tableName){
        database = getWritableDatabase();
        // SQLITE_SEQUENCE has a row only for AUTOINCREMENT tables that have received at least one
        // insert, so -1 comes back for other or empty tables. The table name is bound as an
        // argument, not concatenated.
        String lastInsertID = "SELECT SEQ FROM SQLITE_SEQUENCE WHERE NAME=?";
        Cursor cursor = database.rawQuery(lastInsertID,new String[]{tableName});
        int lastID=-1;

        if (cursor != null  && cursor.moveToFirst()) {
            //iterate all rows to get the last one
            while (!cursor.isAfterLast()) {
                lastID = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return lastID;
    }

    /**
     * Listeden tum bilgileri siler
     * @param tableName
     * @return
     */
    public int removeAllIhtiyac(String tableName, Ihtiyac i){
        database = getWritableDatabase();
        database.enableWriteAheadLogging();

        // No where clause: the whole given table is emptied.
        int d = database.delete(tableName,null,null);
        database.close();
        return d;
    }


    /**
     * Listeden tek kayit siler
     * @param tableName
     * @param i
     * @return
     */
    public int removeIhtiyac(String tableName, Ihtiyac i){
        database = getWritableDatabase();
        database.enableWriteAheadLogging();
        // Matches on IHTIYACID, so an item still holding id -1 deletes nothing.
        int d = database.delete(tableName,"IHTIYACID=?",new String[]{String.valueOf(i.getId())});
        database.close();
        return d;
    }

    /**
     * Listedeki tum bilgileri getirir
     * @return
     */
    public ArrayList<Ihtiyac> getAllIhtiyac(String tableName){
        database = getWritableDatabase();
        // The table name is put into the SQL text as is, so only known list table names may be
        // passed.
        String selectQuery = "SELECT * FROM "+tableName;
        Cursor cursor = database.rawQuery(selectQuery, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        ArrayList<Ihtiyac> tum = new ArrayList<Ihtiyac>();
        int id;
        String ihtiyacIsmi;
        boolean checked = false;
        while(!cursor.isAfterLast()){
            id = cursor.getInt(0);
            ihtiyacIsmi = cursor.getString(1);

            // Any value other than 1, including NULL read as 0, counts as not done.
            if(cursor.getInt(2) == 1)
                checked = true;
            else checked = false;
            tum.add(new Ihtiyac(id,ihtiyacIsmi,checked));
            cursor.moveToNext();
        }
        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();
        return tum;
    }


    /**
     * Checked olan degerleri db de checked a ceviriyor.
     * @param tableName
     * @param i
     * @return
     */
    public int checkIhtiyac(String tableName, Ihtiyac i){
        ContentValues values = new ContentValues();

        int id = i.getId();
        // Resolves an unsaved id the same way as insertIhtiyac before the update, so a freshly
        // added item can be checked. That lookup closes the database, so it is opened after it.
        if(id == -1)
            i.setId(getLastAutoIncrementedID(tableName));
        database = getWritableDatabase();

        // IS_DONE is stored as "1" or "0"; getAllIhtiyac treats only 1 as checked.
        String deger = i.isDone()?"1":"0";
        values.put("IS_DONE", deger);
        int rows =  database.update(tableName, values, "IHTIYACID = ?",new String[] { i.getId()+""});

        database.close(); // Closing database connection
        return rows;
    }

    /**
     * Kisinin sirasini gunceller.
     * @param i kisi
     * @param sira yeni sira
     * @return
     */
    public int updateSiraColumns(Contact i, int sira){
        database = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("sira", sira);
        // Returns the number of rows changed; 0 means no contact had that id.
        int rows =  database.update("CONTACTS", values, "ID = ?",new String[] { i.getId()+""});

        database.close(); // Closing database connection
        return rows;
    }


    /**
     * Kilo takibi tablosundan verileri cekiyor.
     *
     */
    public List<KiloTakipModel> getKiloTakipHistory(){
        database = getWritableDatabase();

        String selectQuery = "SELECT * FROM KILO_TAKIP";
        Cursor cursor = database.rawQuery(selectQuery, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        List<KiloTakipModel> tum = new ArrayList<KiloTakipModel>();
        int id;
        long date;
        double weight;
        while(!cursor.isAfterLast()){
            // Column order: 0 id, 1 date as a long, 2 weight as a double.
            id = cursor.getInt(0);
            date = cursor.getLong(1);
            weight = cursor.getDouble(2);
            tum.add(new KiloTakipModel(id,weight,date));
            cursor.moveToNext();
        }
        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();
        return tum;
    }

    /**
     * Tabloya yeni kilo bilgisi ekler
     * @param date
     * @param weight
     */
    public void insertKiloTakip(long date, double weight){
        database = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("date",date);
        insertValues.put("weight",weight);

        //nonnullcolumnhack = SQLite cannot insert an entirely empty row without naming at least one column name; so if the user wants to insert a new row with NULLs for all of its columns, passing null for values will result in an error.
        database.enableWriteAheadLogging();
        database.insert("KILO_TAKIP", null, insertValues);
        database.close();
    }

    /**
     * Mevcut kilo bilgisini gunceller
     * @param kilo
     */
    public void updateKilo(KiloTakipModel kilo) {
        database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("weight", kilo.getWeight());
        // Only the weight changes; the date of the entry stays.
        database.update("KILO_TAKIP", values, "id=?", new String[]{String.valueOf(kilo.getId())});
        database.close();
    }

    /**
     * Kilo bilgisini siler
     * @param id
     * @return
     */
    public int deleteKilo(int id){
        database = getWritableDatabase();

        int i =  database.delete("KILO_TAKIP", "id = ?",
                new String[] { String.valueOf(id)});
        if (i != 1)
            Log.e("HapypMom", "Not silerken silinemedi.");
        database.close();
        return i;
    }


    /**
     * Creates the table on first use when the database file lacks it, including after a forced
     * upgrade replaced the file. CREATE TABLE IF NOT EXISTS keeps a repeated call harmless.
     */
    public void checkContraction() {

        database = getWritableDatabase();
        String count = "SELECT name FROM sqlite_master WHERE type='table' AND name='CONTRACTION_COUNT';";
        Cursor cursor = database.rawQuery(count, null);
        boolean tableExists = false;

        if (cursor!=null) {
            if (cursor.getCount()>0) {
                tableExists = true;
            }
            cursor.close();
        }


        if (!tableExists){
            Log.d("Contraction", "Contraction count creating..");
            String createCon = "CREATE TABLE IF NOT EXISTS `CONTRACTION_COUNT` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`time_in` INTEGER," +
                    "`averagetime` INTEGER" +
                    ");";
            database.execSQL(createCon);
        }
    }

    /**
     * Kasilma sayaci kayitlarini getirir
     * @return
     */
    public List<ContractionModel> getContractionCount(){

        // Must run before the select, otherwise querying a missing table throws.
        checkContraction();
        database = getWritableDatabase();

        String selectQuery = "SELECT * FROM CONTRACTION_COUNT";
        Cursor cursor = database.rawQuery(selectQuery, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        List<ContractionModel> cont = new ArrayList<ContractionModel>();

        while(!cursor.isAfterLast()){
            // Column order: 0 id, 1 time_in, 2 averagetime.
            cont.add(new ContractionModel(cursor.getInt(0), cursor.getLong(1), cursor.getLong(2)));
            cursor.moveToNext();
        }
        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();

        return cont;
    }

    /**
     * Contraction countuna yeni deger ekler
     * @param time istedigimiz degerin timei
     * @param averageTime ortalama sure
     */
    public void insertContractionCount(long time, long averageTime) {

        checkContraction();

        database = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("time_in",time);
        insertValues.put("averagetime",averageTime);

        //nonnullcolumnhack = SQLite cannot insert an entirely empty row without naming at least one column name; so if the user wants to insert a new row with NULLs for all of its columns, passing null for values will result in an error.
        database.enableWriteAheadLogging();
        database.insert("CONTRACTION_COUNT", null, insertValues);
        database.close();
    }
    public void deleteContractionCount(int id) {
        database = getWritableDatabase();
        String q = "DELETE FROM CONTRACTION_COUNT WHERE id="+id;
        database.execSQL(q);
        database.close();
    }

    /**
     * Tekme sayar almak icin historyi kaydetttigimiz tabloyu kontrol eder
     */
    public void checkTekmeSayarHistoryTable(){
        database = getWritableDatabase();
        String count = "SELECT name FROM sqlite_master WHERE type='table' AND name='TEKME_SAYAR_HISTORY';";
        Cursor cursor = database.rawQuery(count, null);
        boolean tableExists = false;

        if (cursor!=null) {
            if (cursor.getCount()>0) {
                tableExists = true;
            }
            cursor.close();
        }


        if (!tableExists){
            Log.d("DATABASE", "tekme sayar yok oluşturuluyor");
            String createCon = "CREATE TABLE IF NOT EXISTS `TEKME_SAYAR_HISTORY` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`time_instance` INTEGER," +
                    "`average_time` INTEGER," +
                    "`press_count` INTEGER" +
                    ");";
            database.execSQL(createCon);
        }
        database.close();
    }

    /**
     * Tekme sayar modulunden gelen gecmis taste basilmalari count degerleri saklanan tablo
     * @return
     */
    public List<TekmeSayarHistoryModel> getTekmeSayarHistory(){

        // Must run before the select, otherwise querying a missing table throws.
        checkTekmeSayarHistoryTable();
        database = getWritableDatabase();

        String selectQuery = "SELECT * FROM TEKME_SAYAR_HISTORY";
        Cursor cursor = database.rawQuery(selectQuery, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        List<TekmeSayarHistoryModel> cont = new ArrayList<TekmeSayarHistoryModel>();

        while(!cursor.isAfterLast()){

            // The model is built without the row id (column 0).
            cont.add(new TekmeSayarHistoryModel(cursor.getLong(1), cursor.getLong(2), cursor.getInt(3)));
            cursor.moveToNext();
        }
        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();

        return cont;
    }

    /**
     * Tekme sayar modulunde her basilan genel butun anki degerleri alir
     * @param time istedigimiz degerin timei
     * @param averageTime ortala tekme suresi
     */
    public void insertTekmeSayarItem(long time, long averageTime, int press_count) {

        checkTekmeSayarHistoryTable();

        database = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("time_instance",time);
        insertValues.put("average_time",averageTime);
        insertValues.put("press_count",press_count);

        //nonnullcolumnhack = SQLite cannot insert an entirely empty row without naming at least one column name; so if the user wants to insert a new row with NULLs for all of its columns, passing null for values will result in an error.
        database.enableWriteAheadLogging();
        database.insert("TEKME_SAYAR_HISTORY", null, insertValues);
        database.close();
    }

    /**
     * Tekme sayar almak icin historyi kaydetttigimiz tabloyu kontrol eder
     */
    public void checkTekmeSayarHistoryDetailTable(){
        database = getWritableDatabase();
        String count = "SELECT name FROM sqlite_master WHERE type='table' AND name='TEKME_SAYAR_HISTORY_DETAIL';";
        Cursor cursor = database.rawQuery(count, null);
        boolean tableExists = false;

        if (cursor!=null) {
            if (cursor.getCount()>0) {
                tableExists = true;
            }
            cursor.close();
        }


        if (!tableExists){
            Log.d("DATABASE", "tekme sayar detail yok oluşturuluyor");
            String createCon = "CREATE TABLE IF NOT EXISTS `TEKME_SAYAR_HISTORY_DETAIL` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`time_instance` INTEGER," +
                    "`pressed_time` INTEGER" +
                    ");";
            database.execSQL(createCon);
        }
        database.close();
    }

    /**
     * Tekme sayar modulunde tekme basilan zamani
     * @param instance istedigimiz degerin timei
     */
    public List<TekmeSayarHistoryDetailModel> getTekmeSayarHistoryDetail(long instance) {

        // Must run before the select, otherwise querying a missing table throws.
        checkTekmeSayarHistoryDetailTable();

        database = getWritableDatabase();
        // Detail rows belong to a session by their time_instance value. Pass the same value that
        // insertTekmeSayarDetailItem stored.
        String selectQuery = "SELECT * FROM TEKME_SAYAR_HISTORY_DETAIL WHERE time_instance='"+instance+"'";
        Cursor cursor = database.rawQuery(selectQuery, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        List<TekmeSayarHistoryDetailModel> cont = new ArrayList<TekmeSayarHistoryDetailModel>();

        while(!cursor.isAfterLast()){

            // Only time_instance and pressed_time are read; the row id is dropped.
            cont.add(new TekmeSayarHistoryDetailModel(cursor.getLong(1), cursor.getLong(2)));
            cursor.moveToNext();
        }
        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();

        return cont;
    }

    public void insertTekmeSayarDetailItem(long instance, long pressed_time) {
        checkTekmeSayarHistoryDetailTable();

        database = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("time_instance",instance);
        insertValues.put("pressed_time",pressed_time);

        //nonnullcolumnhack = SQLite cannot insert an entirely empty row without naming at least one column name; so if the user wants to insert a new row with NULLs for all of its columns, passing null for values will result in an error.
        database.enableWriteAheadLogging();
        database.insert("TEKME_SAYAR_HISTORY_DETAIL", null, insertValues);
        database.close();
    }

    /**
     * Ilac takip tablosu kontolu ve yoksa olusturulması
     */
    public void checkIlacTakipTable(){
        database = getWritableDatabase();
        String count = "SELECT name FROM sqlite_master WHERE type='table' AND name='ILAC_TAKIP';";
        Cursor cursor = database.rawQuery(count, null);
        boolean tableExists = false;

        if (cursor!=null) {
            if (cursor.getCount()>0) {
                tableExists = true;
            }
            cursor.close();
        }


        if (!tableExists){
            Log.d("DATABASE", "ilac takip detail yok oluşturuluyor");
            String createCon = "CREATE TABLE IF NOT EXISTS `ILAC_TAKIP` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`time` INTEGER," +
                    "`name` TEXT," +
                    "`type` INTEGER," +
                    "`interval` INTEGER," +
                    "`state` INTEGER," +
                    "`note` TEXT" +
                    ");";
            database.execSQL(createCon);
        }
        database.close();
    }

    /**
     * Ilac takip listesini veriyor
     * @return
     */
    public List<IlacTakip> getIlacTakipList() {

        // Must run before the select, otherwise querying a missing table throws.
        checkIlacTakipTable();

        database = getWritableDatabase();
        String selectQuery = "SELECT * FROM ILAC_TAKIP";
        Cursor cursor = database.rawQuery(selectQuery, null);

        //Use moveToFirst() to set the cursor to the first row in the result set (cursor is initially placed before it)
        cursor.moveToFirst();

        List<IlacTakip> cont = new ArrayList<IlacTakip>();

        while(!cursor.isAfterLast()){
            // type and state are stored as integers and read back as booleans, where any nonzero
            // value is true.
            IlacTakip ilacTakip = new IlacTakip(cursor.getInt(0), cursor.getLong(1), cursor.getString(2),
                    cursor.getInt(3) !=0 , cursor.getInt(4), cursor.getInt(5) !=0, cursor.getString(6));
            cont.add(ilacTakip);
            cursor.moveToNext();
        }
        //close the result set when finished with it
        cursor.close();
        //close the DB connection when finished with the DB
        database.close();

        return cont;
    }

    /**
     * Ilac takibine ekler
     * @param ilacTakip
     * @return
     */
    public long insertIlacTakipItem(IlacTakip ilacTakip) {
        checkIlacTakipTable();

        database = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("time",ilacTakip.getTime());
        insertValues.put("name",ilacTakip.getName());
        // Booleans are written as 1 or 0 to match how getIlacTakipList reads them.
        insertValues.put("type",ilacTakip.getAcTok() ? 1 : 0);
        insertValues.put("interval",ilacTakip.getInterval());
        insertValues.put("state",ilacTakip.getState() ? 1 : 0);
        insertValues.put("note",ilacTakip.getNote());

        //nonnullcolumnhack = SQLite cannot insert an entirely empty row without naming at least one column name; so if the user wants to insert a new row with NULLs for all of its columns, passing null for values will result in an error.
        database.enableWriteAheadLogging();
        long insertedId = database.insert("ILAC_TAKIP", null, insertValues);
        database.close();
        // Returns -1 when the insert fails.
        return insertedId;
    }

    /**
     * Ilac takip icin veri guncelle
     * @param id
     * @param state
     */
    public void updateIlacState(int id, boolean state) {
        database = getWritableDatabase();
        // state is written as 1 or 0, the same encoding used on insert.
        String deger = "UPDATE ILAC_TAKIP SET state="+ (state?1:0)+""+
                " WHERE id="+id;
        database.execSQL(deger);
        database.close();
    }

    /**
     * Ilac takip icin veri sil
     * @param id
     */
    public void deleteIlacTakipItem(int id) {
        database = getWritableDatabase();

        String deger = "DELETE FROM ILAC_TAKIP WHERE id="+id;
        database.execSQL(deger);
        database.close();
    }
}
