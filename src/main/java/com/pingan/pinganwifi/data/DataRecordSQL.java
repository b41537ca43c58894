/*
 * Keeps recorded actions in table_record. insertAction turns an ActionData into an ActionDto,
 * stamps it, encodes it and stores it with its level. The reads return rows in ascending id order,
 * up to a count, as an ordered map from id to encoded text. deletActionWithId removes the ids an
 * upload has handled, so the usual order is read top ids, upload, then delete those ids. Every
 * database call locks DataRecordSQL.class, so instances with separate helpers still run one at a
 * time.
 */
package com.pingan.pinganwifi.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnonia.pdi.logger.protobuf.ActionDto;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.encrypt.Base64_for_DataRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.pingan.pinganwifi.data.DataRecordDBHelper.ACTION;
import static com.pingan.pinganwifi.data.DataRecordDBHelper.ID;
import static com.pingan.pinganwifi.data.DataRecordDBHelper.LEVEL;
import static com.pingan.pinganwifi.data.DataRecordDBHelper.TABLE_RECORD;

/**
 * The store of recorded actions, oldest first. The upload tasks and the screen use it from several
 * threads, so all instances take turns.
 */
public class DataRecordSQL {

    /**
     * Each instance opens its own helper; mutual exclusion comes from the class lock, not from the
     * helper.
     */
    private final DataRecordDBHelper helper;
    private final Context context;

    public DataRecordSQL(Context context) {
        this.context = context;
        this.helper = new DataRecordDBHelper(context);
    }

    /**
     * Stores the action with the time and the logged-in user's id.
     */
    public void insertAction(ActionData action) {
        ActionDto dto = new ActionDto();
        dto.setActionId(action.getActionId());
        dto.setProcessId(action.getProcessId());
        dto.setActionInfo(action.getActionInfo());
        // Milliseconds since the epoch at insertion time, as a decimal string.
        dto.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // With no logged-in user the uid is left unset on the record.
        UserData user = LocalData.Factory.create().getUserData(context);
        if (user != null) {
            dto.setUid(String.valueOf(user.loginToken.uid));
        }
        ContentValues values = new ContentValues();
        values.put(LEVEL, action.getLevel());
        // getBytes() uses the platform default charset before the Base64 step.
        values.put(ACTION, Base64_for_DataRecord.encode(dto.toString().getBytes()));
        // Only the write is locked; the DTO is built outside the lock.
        synchronized (DataRecordSQL.class) {
            helper.getWritableDatabase().insert(TABLE_RECORD, null, values);
        }
    }

    /** The oldest action, or null when there is none. */
    public ActionDto getTopAction() {
        // A limit of 1 with id ordering yields the row with the lowest id, if any.
        Map<Integer, String> top = query(null, null, 1);
        if (top.isEmpty()) {
            return null;
        }
        return ActionDto.parseFrom(Base64_for_DataRecord.decode(top.values().iterator().next()));
    }

    /** The oldest count actions, id to stored (encoded) action. */
    public Map<Integer, String> getTopActions(int count) {
        return query(null, null, count);
    }

    public Map<Integer, String> getTopActionWithLevel(int level, int count) {
        // The level is bound as an argument, not pasted into the SQL.
        return query(LEVEL + " = ?", new String[]{String.valueOf(level)}, count);
    }

    public int getRowCount() {
        return count(null, null);
    }

    public int getRowCountWithLevel(int level) {
        return count(LEVEL + " = ?", new String[]{String.valueOf(level)});
    }

    public List<Integer> getTopIds(int count) {
        // The LinkedHashMap keeps cursor order, so the list is in ascending id order.
        return new ArrayList<Integer>(query(null, null, count).keySet());
    }

    public void deletActionWithId(List<Integer> ids) {
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        deletActionWithId(args);
    }

    public void deletActionWithId(String[] ids) {
        // Without this return an empty array would give a marks length of -1 and throw
        // NegativeArraySizeException.
        if (ids.length == 0) {
            return;
        }
        // One placeholder per id, separated by commas: for 3 ids the array has 5 chars, filled
        // with '?', and positions 1 and 3 become ',', giving "?,?,?".
        char[] marks = new char[ids.length * 2 - 1];
        Arrays.fill(marks, '?');
        for (int i = 1; i < marks.length; i += 2) {
            marks[i] = ',';
        }
        synchronized (DataRecordSQL.class) {
            helper.getWritableDatabase().delete(TABLE_RECORD, ID + " IN (" + new String(marks) + ")", ids);
        }
    }

    private Map<Integer, String> query(String where, String[] args, int count) {
        Map<Integer, String> result = new LinkedHashMap<Integer, String>();
        synchronized (DataRecordSQL.class) {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Ordered by ID ascending and limited to count; a count of 0 returns no rows, while a
            // negative count returns every row, since SQLite ignores a negative LIMIT.
            Cursor cursor = db.query(TABLE_RECORD, new String[]{ID, ACTION}, where, args, null, null,
                    ID, String.valueOf(count));
            try {
                while (cursor.moveToNext()) {
                    result.put(cursor.getInt(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    private int count(String where, String[] args) {
        synchronized (DataRecordSQL.class) {
            Cursor cursor = helper.getReadableDatabase().query(TABLE_RECORD, new String[]{"COUNT(*)"},
                    where, args, null, null, null);
            try {
                // COUNT(*) always yields one row; the 0 covers an empty cursor.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        }
    }
}
