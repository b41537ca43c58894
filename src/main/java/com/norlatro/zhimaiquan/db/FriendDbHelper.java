/*
 * Caches the friend list in the friend table of the database supplied by SQLiteDbHelper and reads
 * it back by type, with 1 for friends and 2 for service accounts. insertFriend and deleteFriend
 * notify observers of FRIEND_CHANGE through the ContentResolver, while insertFriendList and
 * deleteAllFriend run in a transaction and send no notification. deleteFriend also removes the
 * chat conversation with that user. The list reads return null when the query throws and an empty
 * list when nothing matches.
 */
package com.norlatro.zhimaiquan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.easemob.chat.EMChatManager;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.model.FriendModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the friend list. Every row carries the logged-in user's id (getUserIdString()), and
 * every read and delete filters on it, so rows of other accounts on the same device stay out of
 * results.
 */
public class FriendDbHelper {
    private static FriendDbHelper mInstance;
    private static final String TABLE_NAME = "friend";

    /**
     * Source of the shared database; this class never closes it, and it closes only its own
     * cursors.
     */
    private SQLiteDbHelper mHelper;
    
    /**
     * Passed as text bind arguments against the INTEGER type column; getAllFriend filters on
     * TYPE_FRIEND and getService on TYPE_SERVICE.
     */
    private static final String TYPE_FRIEND = "1";
    private static final String TYPE_SERVICE = "2";
    private static final String TYPE_NEW_FRIEND = "0";

    private interface FriendColumns {
        public static final String ID = "id";
        public static final String USER_ID = "user_id";
        public static final String FRIEND_ID = "friend_id";
        public static final String NAME = "name";
        public static final String BRIEF_INTRO = "brief_info";
        public static final String HEADER_URL = "header_url";
        public static final String ADDRESS = "address";
        public static final String STATUS = "status";
        public static final String NAME_LETTER = "name_letter";
        public static final String TYPE = "type";
    }
    
    /**
     * IF NOT EXISTS makes running this again harmless. Nothing makes (user_id, friend_id) unique,
     * so duplicates are kept out only by the hasFriend check in insertFriend.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" 
                    + FriendColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + FriendColumns.USER_ID + " INTEGER, "
                    + FriendColumns.FRIEND_ID + " INTEGER, "
                    + FriendColumns.NAME + " TEXT, "
                    + FriendColumns.BRIEF_INTRO + " TEXT, "
                    + FriendColumns.HEADER_URL + " TEXT, "
                    + FriendColumns.ADDRESS + " TEXT, "
                    + FriendColumns.STATUS + " TEXT, "
                    + FriendColumns.NAME_LETTER + " TEXT, "
                    + FriendColumns.TYPE + " INTEGER"
                    + ");";
    
    public static FriendDbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FriendDbHelper(context);
        }
        return mInstance;
    }

    /**
     * The context is kept for ContentResolver change notifications.
     */
    private FriendDbHelper(Context context) {
        mHelper = SQLiteDbHelper.getInstance(context);
        mContext = context;
    }

    /**
     * Does nothing for a null model or a friend already stored under the current user. Otherwise
     * it inserts one row and notifies FRIEND_CHANGE; exceptions are printed, and the notification
     * is then skipped.
     */
    public void insertFriend(FriendModel model) {
        if (model == null || hasFriend(model.getUsrId())) {
            return;
        }
        SQLiteDatabase db = mHelper.getSQLiteDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(FriendColumns.USER_ID, ZMQApplication.getInstance().getUserIdString());
            values.put(FriendColumns.FRIEND_ID, model.getUsrId());
            values.put(FriendColumns.NAME, model.getName());
            values.put(FriendColumns.BRIEF_INTRO, model.getBriefIntro());
            values.put(FriendColumns.HEADER_URL, model.getHeadImg());
            values.put(FriendColumns.ADDRESS, model.getAddress());
            values.put(FriendColumns.STATUS, model.getStatus());
            values.put(FriendColumns.NAME_LETTER, model.getNamePyAbbrFirst());
            values.put(FriendColumns.TYPE, model.getType());
            db.insert(TABLE_NAME, null, values);
            mContext.getContentResolver().notifyChange(Uri.parse(FRIEND_CHANGE), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one row matches the current user and friendId; also false when the query
     * throws.
     */
    private boolean hasFriend(Long friendId) {
        boolean hasFriend = false;
        SQLiteDatabase db = mHelper.getSQLiteDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, FriendColumns.USER_ID + "=? and " + FriendColumns.FRIEND_ID + "=?", new String[] {
                ZMQApplication.getInstance().getUserIdString(), String.valueOf(friendId) }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                hasFriend = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return hasFriend;
    }
    
    /**
     * Used only to reach the ContentResolver for FRIEND_CHANGE notifications.
     */
    private Context mContext;
    
    /**
     * URI that observers register on; used only as a notification key.
     */
    public static final String FRIEND_CHANGE = "content://com.norlatro.zhimaiquan.db/friend_change"; 
    
    /**
     * Inserts all rows in one transaction. If an insert throws, setTransactionSuccessful is never
     * reached and endTransaction rolls back every row. There is no duplicate check and no change
     * notification.
     */
    public void insertFriendList(List<FriendModel> models) {
        SQLiteDatabase db = mHelper.getSQLiteDatabase();
        db.beginTransaction();
        try {
            for (FriendModel model : models) {
                ContentValues values = new ContentValues();
                values.put(FriendColumns.USER_ID, ZMQApplication.getInstance().getUserIdString());
                values.put(FriendColumns.FRIEND_ID, model.getUsrId());
                values.put(FriendColumns.NAME, model.getName());
                values.put(FriendColumns.BRIEF_INTRO, model.getBriefIntro());
                values.put(FriendColumns.HEADER_URL, model.getHeadImg());
                values.put(FriendColumns.ADDRESS, model.getAddress());
                values.put(FriendColumns.STATUS, model.getStatus());
                values.put(FriendColumns.NAME_LETTER, model.getNamePyAbbrFirst());
                values.put(FriendColumns.TYPE, model.getType());
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes only the current user's rows; true only when the delete finished without an
     * exception and was committed.
     */
    public boolean deleteAllFriend() {
        boolean success = false;
        SQLiteDatabase db = mHelper.getSQLiteDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, FriendColumns.USER_ID + "=?", new String[] { ZMQApplication.getInstance().getUserIdString() });
            db.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * The chat conversation keyed by the user id as a string is deleted after the try block, so it
     * runs even when the database delete failed.
     */
    public void deleteFriend(long userId) {
        SQLiteDatabase db = mHelper.getSQLiteDatabase();
        try {
            db.delete(TABLE_NAME, FriendColumns.USER_ID + "=? and " + FriendColumns.FRIEND_ID + "=?", new String[] { ZMQApplication.getInstance().getUserIdString(), String.valueOf(userId)});
            mContext.getContentResolver().notifyChange(Uri.parse(FRIEND_CHANGE), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EMChatManager.getInstance().deleteConversation(String.valueOf(userId));
    }
    
    /**
     * Service-account rows (type 2) of the current user, each with its brief intro blanked to ""
     * before return.
     */
    public List<FriendModel> getService() {
        List<FriendModel> models = null;
        SQLiteDatabase db = mHelper.getSQLiteDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, FriendColumns.USER_ID + "=? and " + FriendColumns.TYPE + "=?", new String[] {
                ZMQApplication.getInstance().getUserIdString(), TYPE_SERVICE }, null, null, null);
            if (cursor != null) {
                models = new ArrayList<FriendModel>();
                while (cursor.moveToNext()) {
                    FriendModel model = parseCursor(cursor);
                    model.setBriefIntro("");
                    models.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return models;
    }

    /**
     * Friend rows (type 1) ordered by name_letter, so entries come back grouped by their stored
     * index letter.
     */
    public List<FriendModel> getAllFriend() {
        List<FriendModel> models = null;
        SQLiteDatabase db = mHelper.getSQLiteDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, FriendColumns.USER_ID + "=? and " + FriendColumns.TYPE + "=?", new String[] {
                ZMQApplication.getInstance().getUserIdString(), TYPE_FRIEND }, null, null,
                FriendColumns.NAME_LETTER);
            if (cursor != null) {
                models = new ArrayList<FriendModel>();
                while (cursor.moveToNext()) {
                    models.add(parseCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return models;
    }
    
    /**
     * Friend ids of every type for the current user, in no set order.
     */
    public List<Long> getAllUserId() {
        List<Long> models = null;
        SQLiteDatabase db = mHelper.getSQLiteDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[] { FriendColumns.FRIEND_ID }, FriendColumns.USER_ID + "=?", new String[] {
                ZMQApplication.getInstance().getUserIdString() }, null, null,
                null);
            if (cursor != null) {
                models = new ArrayList<Long>();
                while (cursor.moveToNext()) {
                    models.add(cursor.getLong(cursor.getColumnIndex(FriendColumns.FRIEND_ID)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return models;
    }

    /**
     * Returns the first matching row only, or null when none matches or the query throws.
     */
    public FriendModel getFriendInfo(Long friendId) {
        FriendModel model = null;
        SQLiteDatabase db = mHelper.getSQLiteDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, FriendColumns.USER_ID + "=? and " + FriendColumns.FRIEND_ID + "=?", new String[] {
                ZMQApplication.getInstance().getUserIdString(), String.valueOf(friendId) }, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                model = parseCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return model;
    }

    /**
     * Reverses the insert mapping: friend_id goes into usrId, and the id and user_id columns are
     * not read.
     */
    private FriendModel parseCursor(Cursor cursor) {
        FriendModel model = new FriendModel();
        model.setUsrId(cursor.getLong(cursor.getColumnIndex(FriendColumns.FRIEND_ID)));
        model.setName(cursor.getString(cursor.getColumnIndex(FriendColumns.NAME)));
        model.setBriefIntro(cursor.getString(cursor.getColumnIndex(FriendColumns.BRIEF_INTRO)));
        model.setHeadImg(cursor.getString(cursor.getColumnIndex(FriendColumns.HEADER_URL)));
        model.setAddress(cursor.getString(cursor.getColumnIndex(FriendColumns.ADDRESS)));
        model.setStatus(cursor.getInt(cursor.getColumnIndex(FriendColumns.STATUS)));
        model.setNamePyAbbrFirst(cursor.getString(cursor.getColumnIndex(FriendColumns.NAME_LETTER)));
        model.setType(cursor.getInt(cursor.getColumnIndex(FriendColumns.TYPE)));
        return model;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

}
