/*
 * Reads and writes rows of the patient table, which holds a gid, code, name and avatar per
 * patient, all as text. Each method opens the database through the inherited DBHelper, runs one
 * statement and closes it again.
 */
package com.sytenia.bonedict.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PatientDB  extends DBHelper{
    private static final String PATIENT_TABLE = "patient";
    public static final String FIELD_ID = "gid";
    public static final String FIELD_CODE = "code";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_AVATAR = "avatar";

    public PatientDB(Context context) {
        super(context);
    }


    /**
     * Returns the code for a gid, or an empty string when no row matches; if several rows share
     * the gid, the loop keeps the code of the last one.
     */
    public String selectByGid(String gid){
        String code = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM "+PATIENT_TABLE+" WHERE gid=?";
        // String.valueOf on a null gid yields the text null, which is then matched as a literal
        // value.
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(gid)});
        if (cursor.getCount()>0){
            for(cursor.moveToFirst(); !cursor.isAfterLast();cursor.moveToNext()){
                code = cursor.getString(cursor.getColumnIndex(FIELD_CODE));
            }
        }
        cursor.close();
        db.close();
        return code;
    }


    /**
     * Returns the gid of the patient with this code, or null when no row has it.
     */
    public String selectByCode(String code){
        String gid = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+PATIENT_TABLE+" WHERE code=?", new String[]{String.valueOf(code)});
        // moveToFirst returns false on an empty cursor, and when several rows share the code only
        // the first one is read.
        if (cursor.moveToFirst()) {
            gid = cursor.getString(cursor.getColumnIndex(FIELD_ID));
        }
        cursor.close();
        db.close();
        return gid;
    }

    public long insert(String gid,String code,String name,String avatar){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FIELD_ID,gid);
        values.put(FIELD_CODE,code);
        values.put(FIELD_NAME,name);
        values.put(FIELD_AVATAR,avatar);

        // Returns the new row id, or -1 on failure; gid has no unique constraint, so repeated
        // inserts add duplicate rows.
        long result = db.insert(PATIENT_TABLE, null,values);
        db.close();
        return result;
    }

    public void delete(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        // The int id is compared as text against the gid column, so id 42 matches only a gid
        // stored exactly as 42.
        db.delete(PATIENT_TABLE, FIELD_ID + "=?",new String[]{Integer.toString(id)});
        db.close();
    }

    public void deleteALL(){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from "+PATIENT_TABLE;
        db.execSQL(sql);
        db.close();
    }

    /**
     * Changes only the name column of rows whose gid equals id as text; Title becomes the new
     * name.
     */
    public void update(int id,String Title){
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = FIELD_ID+"=?";
        String[] whereArgs = {Integer.toString(id)};
        ContentValues values = new ContentValues();
        values.put(FIELD_NAME,Title);
        db.update(PATIENT_TABLE, values, whereClause, whereArgs);
        db.close();
    }



}
