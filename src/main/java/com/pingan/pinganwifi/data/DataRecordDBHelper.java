/*
 * Opens pawifi_record.db at version 1 and creates both tables the first time it is opened:
 * table_record, holding an autoincrement id with a level and the stored action, and ConfigsTable's
 * table of values keyed by name.
 */
package com.pingan.pinganwifi.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pingan.pinganwifi.data.dao.ConfigsTable;

/**
 * The plug-in's database: recorded actions (DataRecordSQL) and name/value settings (ConfigsSQL).
 */
public class DataRecordDBHelper extends SQLiteOpenHelper {

    static final String TABLE_RECORD = "table_record";
    static final String ID = "id";
    static final String LEVEL = "level";
    /** The action as ActionDto JSON, in Base64_for_DataRecord, ready to upload. */
    static final String ACTION = "action";

    public DataRecordDBHelper(Context context) {
        super(context, "pawifi_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids never go back down, so ordering by id gives insertion order, which
        // DataRecordSQL's oldest-first reads depend on.
        db.execSQL("CREATE TABLE " + TABLE_RECORD + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LEVEL + " INTEGER NOT NULL, " + ACTION + " TEXT NOT NULL)");
        // NAME is the primary key, so each name holds one row.
        db.execSQL("CREATE TABLE " + ConfigsTable.TABLE_NAME + " (" + ConfigsTable.NAME
                + " TEXT PRIMARY KEY, " + ConfigsTable.VALUE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
