/*
 * Keeps a one-table SQLite store in which each row holds one text value. On first creation the
 * table is seeded with the full text of a raw resource. The public constructor fixes the database
 * name and the resource, and the package constructor lets a subclass pick another file and
 * resource. onCreate builds the table and inserts one row from readShippedData. onUpgrade drops
 * the table and rebuilds it. getAllContacts returns every row's text.
 */
package com.pelronex.bricksbrakerquest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the promo feed as JSON rows. On first open the table is filled from the data file that
 * ships with the app (res/raw/promo_feed.json).
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    static final String TABLE_CONTACTS = "contacts";
    static final String KEY_DATA = "data";
    private final Context context;
    /**
     * Raw resource id; it is read only while the table is being created.
     */
    private final int shippedData;

    public DatabaseHandler(Context context) {
        this(context, "promo_feed.db", R.raw.promo_feed);
    }

    DatabaseHandler(Context context, String name, int shippedData) {
        // Schema version 1. Raising it runs onUpgrade, which drops every stored row and seeds the
        // table again from the resource.
        super(context, name, null, 1);
        this.context = context;
        this.shippedData = shippedData;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_DATA + " TEXT)");
        ContentValues values = new ContentValues();
        // If the resource can't be read, readShippedData returns an empty string, so the table
        // still gets exactly one row.
        values.put(KEY_DATA, readShippedData());
        db.insert(TABLE_CONTACTS, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    public List<String> getAllContacts() {
        List<String> rows = new ArrayList<>();
        // Sorting by the autoincrement id returns rows in the order they were inserted.
        Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS, new String[]{KEY_DATA}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private String readShippedData() {
        try (InputStream in = context.getResources().openRawResource(shippedData)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the resource in 4096-byte chunks until read reports end of stream with -1.
            for (int read; (read = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, read);
            }
            // The bytes are decoded as UTF-8 only after the whole resource is buffered, so a
            // multi-byte character split across two chunks is not broken.
            return data.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
