/*
 * Owns the SQLite database named by DATABASE_NAME, creating its patient, download and channel
 * tables on first open and adding the download table when upgrading from a version below 3. The
 * column constants here repeat those in PatientDB and ChannelDB and must match them. A shared
 * instance is available through getInstance, while the public constructor lets subclasses open
 * their own helpers on the same file.
 */
package com.sytenia.bonedict.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sytenia.bonedict.util.Logger;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "orthoday";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so each new step
     * needs a matching branch there.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * volatile so the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile DBHelper instance;

    public static final String ACTIVITY_GID = "activity_gid";
    public static final String TEAM_ID = "team_id";
    public static final String SIGN_IN_TIME = "sign_in_time";

    //用户表单
    private static final String PATIENT_TABLE = "patient";
    public static final String FIELD_ID = "gid";
    public static final String FIELD_CODE = "code";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_AVATAR = "avatar";

    //社区
    private static final String CHANNEL_TABLE = "channel";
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

    //VIDEOS
    public static String TABLE_DOWNLOAD = "download_tb";


    /**
     * The if not exists clause lets this same statement run from both onCreate and onUpgrade
     * without failing when the table is already present.
     */
    private final String local_videos = "create table if not exists "
            + TABLE_DOWNLOAD
            + " (id integer primary key autoincrement,"
            + "user_id text," +
            "video_id text," +
            "video_name text" +
            ");";

    /**
     * Only the context from the first call is kept; later calls return that instance and ignore
     * their argument.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null)
                    instance = new DBHelper(context);
            }
        }
        return instance;
    }


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Logger.i("数据库 onOpen ");
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("NT_bonedict", " SQLiteOpenHelper      onCreate");
        // A fresh install at version 3 runs only onCreate, so it must build every table, including
        // the one onUpgrade adds.
        String patient = "Create table " + PATIENT_TABLE + " (" + FIELD_ID
                + " text," + FIELD_CODE + " text," + FIELD_NAME + " text,"+FIELD_AVATAR + " text" +" );";
        db.execSQL(patient);
        db.execSQL(local_videos);
        //医友圈
        String creatCommunity = "Create table "+CHANNEL_TABLE+"("
                +GID+" text,"
                +CH_GID+" text,"
                +CH_NAME+" text,"
                +CH_AVATAR+" text,"
                +USER_ID+" text,"
                +USER_NAME+" text,"
                +DETAIL+" text,"
                +CREATE_TIME+" text,"
                +FAV_COUNT+" text,"
                +REPLY_COUNT+" text,"
                +IS_PRAIDED+" text,"
                +LST_PIC+" text"
                +" );";
        db.execSQL(creatCommunity);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("NT_bonedict", "数据库升级 oldVersion = " + oldVersion + "  newVersion = " + newVersion);
        // A database at version 1 or 2 gains the download table here; its patient and channel
        // tables are left as they are.
        if (oldVersion < 3) { // 第三版添加新表
            db.execSQL(local_videos);
        }
    }




}
