/*
 * Manages a version 1 SQLite file named scramble.db with one table of scramble, time and status.
 * The constructor opens the database for writing at once, so the table is created when the helper
 * is constructed rather than on the first query. Rows are matched by their Scramble text for
 * update and delete. The class also has two helpers that convert text to lowercase hex and back.
 */
package com.obtatix.speedcubetimer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SCTDatabaseHelper extends SQLiteOpenHelper
{

    public static final String DATABASE_NAME = "scramble.db";
    public static final String TABLE_NAME = "scramble_table";
    public static final String ColScramble = "Scramble";
    public static final String ColTime = "Time";
    public static final String ColStatus = "Status";

    public SCTDatabaseHelper(Context context)
    {
        super(context,DATABASE_NAME,null,1);
        // Opening here triggers onCreate on first install; a database or disk error is thrown from
        // the constructor.
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Time is declared INTEGER while Status and Scramble are TEXT; the table has no key, so
        // duplicate scrambles can be inserted.
        db.execSQL("create table " + TABLE_NAME +"(Scramble TEXT,Time INTEGER,Status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
    {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);

        // Recreate the tables
        onCreate(db);
    }

    public boolean insertData(String Scramble, Integer Time, String Status)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ColScramble,Scramble);
        contentValues.put(ColTime,Time);
        contentValues.put(ColStatus,Status);
        // SQLiteDatabase.insert returns -1 on failure, which is mapped to false; any row id counts
        // as success.
        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }

    public boolean updateData(String Scramble, Integer Time, String Status)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ColScramble,Scramble);
        contentValues.put(ColTime,Time);
        contentValues.put(ColStatus,Status);
        // Every row with this Scramble is overwritten. The method returns true even when no row
        // matched.
        db.update(TABLE_NAME, contentValues, "Scramble = ?",new String[] { Scramble });
        return true;
    }

    public Integer deleteData (String Scramble)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted; this is 0 when the scramble is absent.
        return db.delete(TABLE_NAME, "Scramble=?",new String[] { Scramble });
    }

    public void deleteTable ()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all rows but keeps the table and its schema.
        db.execSQL("DELETE FROM "+TABLE_NAME);
    }

    public Cursor getDataAll(String status)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller owns the returned cursor and must close it. Rows whose Status is NULL are
        // left out too, because a != comparison with NULL is never true in SQL.
        return db.rawQuery("select * from "+ TABLE_NAME +" Where Status != ?", new String[]{status});
    }

    // Decodes lowercase hex pairs; a trailing odd character is ignored
    public String hts (String txtInHex){
        // For example, "4142" gives the bytes 0x41 and 0x42, which the platform default charset
        // turns into "AB".
        char[] hexChars = txtInHex.toCharArray();
        int length = txtInHex.length() / 2;
        byte [] txtInByte = new byte [length];
        for (int i = 0; i < length; i++)
        {
            int j = i * 2;
            int high = "0123456789abcdef".indexOf(hexChars[j]) * 16;
            txtInByte[i] = (byte) (("0123456789abcdef".indexOf(hexChars[j + 1]) + high) & 0xff);
        }
        return new String(txtInByte);
    }

    public String sth(String asciiValue)
    {
        char[] chars = "0123456789abcdef".toCharArray();

        StringBuffer hex = new StringBuffer("");
        byte[] bytes = asciiValue.getBytes();

        for (int i=0; i < bytes.length; i++)
        {
            // Masking with 0xF0 before the shift stops negative bytes from sign-extending. Byte
            // 0xE9 (-23) masks to 0xE0 and shifts to 14, giving 'e', then the low half 9 gives
            // '9'.
            hex.append(chars[(bytes[i] & 0xF0) >> 4]);
            hex.append(chars[bytes[i] & 0x0F]);
        }

        // Each byte becomes two lowercase digits, so "AB" returns "4142", the inverse of hts.
        return hex.toString();
    }
}
