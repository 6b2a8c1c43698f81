/*
 * Stores outgoing reports in one SQLite table so that reports not yet accepted can be sent again
 * later. Each method opens the database through getDatabase, which needs the SDK's context and
 * creates the table if it is missing. All methods are synchronized on the single instance.
 * insertReportData writes the new row id into the ReportData, and updateRetryTimes and
 * deleteReportData find the row only by that id. Errors are logged and not thrown, so the caller
 * does not learn that a write failed.
 */
package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The report table: reports wait here until the server took them, so that unsent ones are sent again later.
 */
public class DBManager {

    private static final String TAG = "DBManager";
    private static final String TABLE = "report_url";
    /**
     * These column names must match the keys in insertReportData and the reads in
     * getUnSuccReporterRequests. Because of IF NOT EXISTS, a table that already exists keeps its
     * old columns.
     */
    private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, cfrom TEXT, retry_times INTEGER DEFAULT 0,"
            + " req_id TEXT, pos_id TEXT, source_append TEXT, result_details TEXT, page_src TEXT, ad_coop TEXT,"
            + " bidding_price INTEGER, level INTEGER, is_third_report INTEGER, report_type TEXT, create_time INTEGER)";

    private static final DBManager INSTANCE = new DBManager();
    private DBHelper dbHelper;

    public static DBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null until the SDK has a context, and callers then do nothing. The helper is made
     * once, and the CREATE statement runs on every call, so the table exists before any query.
     */
    private synchronized SQLiteDatabase getDatabase() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return null;
        }
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(CREATE_SQL);
        return db;
    }

    public synchronized void insertReportData(ReportData data) {
        if (data == null) {
            return;
        }
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("url", data.getUrl());
            values.put("cfrom", data.getCfrom());
            values.put("retry_times", data.getRetryTimes());
            values.put("req_id", data.getReqID());
            values.put("pos_id", data.getPosID());
            values.put("source_append", data.getSourceAppend());
            values.put("result_details", data.getResultDetails());
            values.put("page_src", data.getPageSrc());
            values.put("ad_coop", data.getAdCoop());
            values.put("bidding_price", data.getBiddingPrice());
            values.put("level", data.getLevel());
            values.put("is_third_report", data.getIsThirdReport());
            // The event type is stored under its enum constant's name and read back with valueOf.
            values.put("report_type", data.getReportType() == null ? null : data.getReportType().name());
            values.put("create_time", data.getCreateTime());
            // insert returns -1 when it fails, and the update and delete methods treat a negative
            // id as not stored.
            data.setRowID(db.insert(TABLE, null, values));
        } catch (Exception e) {
            VADLog.e(TAG, "insert report failed", e);
        }
    }

    /** Counts one more failed try of the stored report. */
    public synchronized void updateRetryTimes(ReportData data) {
        // A negative row id means the report was never stored, so there is no row to change.
        if (data == null || data.getRowID() < 0) {
            return;
        }
        try {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                // The count is incremented in SQL, so it does not depend on the retry count held
                // in the object.
                db.execSQL("UPDATE " + TABLE + " SET retry_times = retry_times + 1 WHERE _id = ?", new Object[]{data.getRowID()});
            }
        } catch (Exception e) {
            VADLog.e(TAG, "update report failed", e);
        }
    }

    public synchronized void deleteReportData(ReportData data) {
        if (data == null || data.getRowID() < 0) {
            return;
        }
        try {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                db.delete(TABLE, "_id = ?", new String[]{String.valueOf(data.getRowID())});
            }
        } catch (Exception e) {
            VADLog.e(TAG, "delete report failed", e);
        }
    }

    /** The reports that the server has not taken yet, oldest first. */
    public synchronized List<ReportData> getUnSuccReporterRequests() {
        List<ReportData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                return list;
            }
            // Sorted by the create_time that the caller set, not by row id; rows with equal times
            // come back in no set order.
            cursor = db.query(TABLE, null, null, null, null, null, "create_time ASC");
            while (cursor.moveToNext()) {
                ReportData data = new ReportData(cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("cfrom")));
                data.setRowID(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                data.setRetryTimes(cursor.getInt(cursor.getColumnIndexOrThrow("retry_times")));
                data.setReqID(cursor.getString(cursor.getColumnIndexOrThrow("req_id")));
                data.setPosID(cursor.getString(cursor.getColumnIndexOrThrow("pos_id")));
                data.setSourceAppend(cursor.getString(cursor.getColumnIndexOrThrow("source_append")));
                data.setResultDetails(cursor.getString(cursor.getColumnIndexOrThrow("result_details")));
                data.setPageSrc(cursor.getString(cursor.getColumnIndexOrThrow("page_src")));
                data.setAdCoop(cursor.getString(cursor.getColumnIndexOrThrow("ad_coop")));
                data.setBiddingPrice(cursor.getInt(cursor.getColumnIndexOrThrow("bidding_price")));
                data.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("level")));
                data.setIsThirdReport(cursor.getInt(cursor.getColumnIndexOrThrow("is_third_report")));
                String type = cursor.getString(cursor.getColumnIndexOrThrow("report_type"));
                // A stored name that is not a constant of AdEventType makes valueOf throw, and the
                // catch then returns only the reports read before it.
                data.setReportType(type == null ? null : Constants.AdEventType.valueOf(type));
                data.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                list.add(data);
            }
        } catch (Exception e) {
            VADLog.e(TAG, "query reports failed", e);
        } finally {
            if (cursor != null) {
                // The cursor is closed in finally, so a failing row does not leave it open.
                cursor.close();
            }
        }
        return list;
    }
}
