/*
 * Keeps a local SQLite table of outlets keyed by urutan, and lets callers store one outlet per
 * call and read outlets back filtered and sorted. The constructor opens the database for writing
 * at once, which runs DatabaseOpenHelper.onCreate the first time the file is made. insertData and
 * getAllData share that single open connection and the column-name constants. The CREATE statement
 * and the insert use those same constants, so a new column needs both.
 */
package com.brarolia.life;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PersonDatabaseHelper {
    // Database version
    private static final int DATABASE_VERSION = 1;
    // Database filename
    private static final String DATABASE_NAME = "newmsp.db";
    private static final String TABLE_NAME = "outlet";

    //database table
    private static final String kategori1 = "kategori";
    /**
     * Each constant below holds a column name used both in the table definition and in the insert
     * values.
     */
    private static final String jenis_outlet1 = "jenis_outlet";
    private static final String keterangan_outlet1 = "keterangan_outlet";
    private static final String urutan1 = "urutan";
    private static final String nama_outlet1 = "nama_outlet";
    private static final String alamat_outlet1 = "alamat_outlet";
    private static final String lokasi1 = "lokasi";
    private static final String distance1 = "distance";
    private static final String contact_outlet1 = "contact_outlet";
    private static final String operation_begin1 = "operation_begin";
    private static final String operation_end1 = "operation_end";
    private static final String image_url1 = "image_url";
    private static final String image_url_promo1 = "image_url_promo";
    private static final String image_url_profile1 = "image_url_profile";
    private static final String star1 = "star";
    private static final String qtylike1 = "qtylike";
    private static final String promotion1 = "promotion";
    private static final String services1 = "services";
    private static final String created_date1 = "created_date";
    private static final String lat1 = "lat";
    private static final String lng1 = "lng";
    private static final String product1 = "product";
    private static final String username1 = "username";

    /**
     * Created once per helper; onCreate and onUpgrade run through it when the database is first
     * opened.
     */
    private DatabaseOpenHelper openHelper;
    private SQLiteDatabase database;

    private static final String TAG = PersonDatabaseHelper.class.getSimpleName();

    public PersonDatabaseHelper(Context aContext) {
        openHelper = new DatabaseOpenHelper(aContext);
        // Opening here means any table creation or upgrade happens inside the constructor, before
        // any insert or query.
        database = openHelper.getWritableDatabase();
    }

    /**
     * Stores one outlet as a full row. The lokasi column receives udb_lokasiurl.
     */
    public void insertData(String udb_urutan,	 String udb_nama_outlet,String udb_alamat_outlet,	 String udb_distance,
                           String udb_keterangan_outlet,	 String udb_jenis_outlet, String udb_operation_begin,	String udb_operation_end,
                           String udb_lokasi,String udb_contact_outlet,String udb_star,	String udb_lat,String udb_lng,	String udb_qtylike,
                           String udb_services,	String udb_image_url_profile, String udb_product, String udb_kategori, String udb_image_url, String udb_image_url_promo,
                           String udb_promotion, String udb_created_date, String udb_username, String udb_lokasiurl) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(urutan1, udb_urutan);
        contentValues.put(nama_outlet1, udb_nama_outlet);
        contentValues.put(alamat_outlet1, udb_alamat_outlet);
        contentValues.put(distance1, udb_distance);
        contentValues.put(contact_outlet1, udb_contact_outlet);
        contentValues.put(keterangan_outlet1,udb_keterangan_outlet);
        contentValues.put(kategori1, udb_kategori);
        contentValues.put(jenis_outlet1, udb_jenis_outlet);
        contentValues.put(operation_begin1, udb_operation_begin);
        contentValues.put(operation_end1, udb_operation_end);
        contentValues.put(image_url1, udb_image_url);
        contentValues.put(image_url_promo1, udb_image_url_promo);
        contentValues.put(image_url_profile1, udb_image_url_profile);
        contentValues.put(star1, udb_star);
        contentValues.put(qtylike1, udb_qtylike);
        contentValues.put(services1, udb_services);
        contentValues.put(promotion1, udb_promotion);
        contentValues.put(created_date1, udb_created_date);
        contentValues.put(lat1, udb_lat);
        contentValues.put(lng1, udb_lng);
        contentValues.put(product1, udb_product);
        contentValues.put(username1, udb_username);
        contentValues.put(lokasi1, udb_lokasiurl);

        // urutan is the INTEGER PRIMARY KEY, so a second plain insert with the same key would
        // fail. Deleting first makes the call replace the row: inserting urutan "5" twice leaves
        // one row holding the second call's values. The delete and insert run as separate
        // statements.
        String [] args = new String[]{String.valueOf(udb_urutan)};
        database.delete(TABLE_NAME,"urutan=?",args);
        database.insert(TABLE_NAME, null, contentValues);
        Log.e("Informasi", "Urutan: " + udb_urutan);
    }

    /**
     * Returns a cursor over every outlet column; the caller owns it and must close it. An empty
     * string for kategori, tipeoutlet or kk_keyword turns that filter off; none of them may be
     * null, since equals is called on each.
     */
    public Cursor getAllData(String kategori, String urutan, String kk_lat, String kk_long, String kk_keyword, String tipeoutlet) {
        String SQL = "";
        String tmbh = "";
        List<String> args = new ArrayList<>();
        // The first active filter opens the WHERE clause and later ones join with AND. Each value
        // is added to args in the same order as its ? placeholder, so the bound values line up.
        if (!kategori.equals("")){
            tmbh = " WHERE kategori = ?";
            args.add(kategori);
        }
        if (!tipeoutlet.equals("")){
            if (tmbh == "") {
                tmbh = " WHERE jenis_outlet = ?";
            } else {
                tmbh += " AND jenis_outlet = ?";
            }
            args.add(tipeoutlet);
        }
        if (!kk_keyword.equals("")) {
            if (tmbh == "") {
                tmbh = " WHERE nama_outlet like ?";
            } else {
                tmbh += " AND nama_outlet like ?";
            }
            // LIKE with % on both sides matches the keyword anywhere in nama_outlet; a % or _
            // typed by the user also acts as a wildcard.
            args.add("%" + kk_keyword + "%");
        }


        // At most one of these sort checks matches, because the names are distinct; any other
        // urutan adds no ORDER BY, and SQLite returns rows in no set order. created_date is sorted
        // as text, not cast.
        if (urutan.equals("New")) {
            tmbh += " ORDER BY created_date DESC ";
        }
        if (urutan.equals("Near Me")) {
            tmbh += " ORDER BY CAST(distance AS REAL) ASC ";
        }
        // star, services, qtylike and distance are TEXT columns, so they are cast to numbers to
        // sort: with star DESC, "10" comes before "9".
        if (urutan.equals("Best Rate")) {
            tmbh += " ORDER BY CAST(star AS REAL) DESC ";
        }
        if (urutan.equals("Best Services")) {
            tmbh += " ORDER BY CAST(services AS REAL) DESC ";
        }
        if (urutan.equals("Favorite")) {
            tmbh += " ORDER BY CAST(qtylike AS REAL) DESC ";
        }
        if (urutan.equals("New This Week")) {
            tmbh += " ORDER BY created_date DESC ";
        }
        if (urutan.equals("Partners")) {
            tmbh += " ORDER BY nama_outlet ASC ";
        }

        // Example: kategori "Food", tipeoutlet "", keyword "ab", urutan "Best Rate" gives "SELECT
        // * FROM outlet WHERE kategori = ? AND nama_outlet like ? ORDER BY CAST(star AS REAL) DESC
        // " with args ["Food", "%ab%"].
        SQL = "SELECT * FROM " + TABLE_NAME + tmbh;
        Log.d(TAG, "getAllData SQL: " + SQL);
        return database.rawQuery(SQL, args.toArray(new String[0]));
    }

    /**
     * An inner class, so it reads the outer class's static name and column constants.
     */
    private class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context aContext) {
            super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Only urutan has integer type; every other column is TEXT, which is why numeric sorts
            // in getAllData cast.
            String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
                    " (" +
                    urutan1 + " INTEGER PRIMARY KEY, " +
                    nama_outlet1 + " TEXT," +
                    alamat_outlet1 + " TEXT," +
                    contact_outlet1 + " TEXT," +
                    distance1 + " TEXT," +
                    keterangan_outlet1 + " TEXT," +
                    kategori1 + " TEXT," +
                    jenis_outlet1 + " TEXT," +
                    operation_begin1 + " TEXT," +
                    operation_end1 + " TEXT," +
                    image_url1 + " TEXT," +
                    image_url_promo1 + " TEXT," +
                    image_url_profile1 + " TEXT," +
                    star1 + " TEXT," +
                    qtylike1 + " TEXT," +
                    services1 + " TEXT," +
                    promotion1 + " TEXT," +
                    created_date1 + " TEXT," +
                    lat1 + " TEXT," +
                    lng1 + " TEXT," +
                    product1 + " TEXT," +
                    username1 + " TEXT," +
                    lokasi1 + " TEXT" +
                    ")";
            Log.d(TAG, "onCreate SQL: " + CREATE_TABLE);
            sqLiteDatabase.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // An upgrade drops the table and rebuilds it empty, so every stored outlet is lost
            // when DATABASE_VERSION changes.
            String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
            Log.d(TAG, "onUpgrade SQL: " + DROP_TABLE);
            sqLiteDatabase.execSQL(DROP_TABLE);
            onCreate(sqLiteDatabase);
        }
    }
}
