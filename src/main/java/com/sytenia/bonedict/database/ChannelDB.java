/*
 * Stores community posts in the channel table as rows of text columns and reads them back as
 * ChannelPost objects. Each method opens the database through the inherited DBHelper, does one
 * query or write, and closes the database before returning, so calls stand alone and need no set
 * order. The table itself is created by DBHelper.onCreate, whose column names these constants must
 * match.
 */
package com.sytenia.bonedict.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytenia.bonedict.model.ChannelPost;

import java.util.ArrayList;
import java.util.List;

public class ChannelDB extends DBHelper {
    /**
     * Must equal DBHelper's channel table name; the two are declared separately.
     */
    private static final String TABLE_NAME = "channel";


    public static final String GID = "gid";
    public static final String CH_GID = "chGid";
    public static final String CH_NAME = "chName";
    private static final String CH_AVATAR = "chAvatar";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String DETAIL = "detail";
    public static final String CREATE_TIME = "createTime";
    public static final String FAV_COUNT = "favCount";
    public static final String REPLY_COUNT = "lstReplyCount";
    public static final String IS_PRAIDED = "isPraised";
    public static final String LST_PIC = "lstPic";


    /**
     * Each ChannelDB is its own helper instance on the same database file, not the DBHelper
     * singleton.
     */
    public ChannelDB(Context context) {
        super(context);
    }


    /**
     * 查询全部帖子
     */
    public List<ChannelPost> selectALL() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);

        List<ChannelPost> list = new ArrayList<>();
        // An empty table skips the loop and returns an empty list, never null.
        if (cursor.getCount() > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ChannelPost channelPost = new ChannelPost();
                // Each column is looked up by name on every row, and all values, counts included,
                // are read as strings because the table stores every column as text.
                channelPost.setGid(cursor.getString(cursor.getColumnIndex(GID)));
                channelPost.setChGid(cursor.getString(cursor.getColumnIndex(CH_GID)));
                channelPost.setChName(cursor.getString(cursor.getColumnIndex(CH_NAME)));
                channelPost.setChAvatar(cursor.getString(cursor.getColumnIndex(CH_AVATAR)));
                channelPost.setDetail(cursor.getString(cursor.getColumnIndex(DETAIL)));
                channelPost.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                channelPost.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                channelPost.setCreateTime(cursor.getString(cursor.getColumnIndex(CREATE_TIME)));
                channelPost.setFavCount(cursor.getString(cursor.getColumnIndex(FAV_COUNT)));
                channelPost.setLstReplyCount(cursor.getString(cursor.getColumnIndex(REPLY_COUNT)));
                channelPost.setIsPraised(cursor.getString(cursor.getColumnIndex(IS_PRAIDED)));
                channelPost.setLstPic(cursor.getString(cursor.getColumnIndex(LST_PIC)));

                list.add(channelPost);
            }
        }

        // Both the cursor and the database are closed on every path through this method, since the
        // list is fully built before this point.
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 插入
     */
    public long insert(ChannelPost channelPost) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(GID, channelPost.getGid());
        values.put(CH_GID, channelPost.getChGid());
        values.put(CH_NAME, channelPost.getChName());
        values.put(CH_AVATAR, channelPost.getChAvatar());
        values.put(USER_ID, channelPost.getUserId());
        values.put(USER_NAME, channelPost.getUserName());
        values.put(DETAIL, channelPost.getDetail());
        values.put(CREATE_TIME, channelPost.getCreateTime());
        values.put(FAV_COUNT, channelPost.getFavCount());
        values.put(REPLY_COUNT, channelPost.getLstReplyCount());
        values.put(IS_PRAIDED, channelPost.getIsPraised());
        values.put(LST_PIC, channelPost.getLstPic());


        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; the channel
        // table has no key, so inserting the same post twice stores two rows.
        long result = db.insert(TABLE_NAME, null, values);
        db.close();
        return result;
    }

    /**
     * 删除
     */
    public void deleteALL() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, so later inserts work without recreating it.
        String sql = "delete from " + TABLE_NAME;
        db.execSQL(sql);
        db.close();
    }


}
