/*
 * Opens a SQLite database through SQLiteOpenHelper. The shorter constructors chain down to the
 * four-argument one, and the single-argument form fills in the application context, a name from
 * AltStringDecoder and schema version 4. onCreate builds a table through createReprotUrlTable and
 * getCreateSQL. onUpgrade and onDowngrade both call dropAllTable and then onCreate, so stored rows
 * are discarded whenever the version changes. Each SQL step catches and logs its own exception
 * through VADLog instead of throwing, so a failed statement does not stop the database from
 * opening.
 */
package com.vivo.mobilead.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.VADLog;

import app.security.crypto.text.codec.AltStringDecoder;
import app.security.crypto.text.codec.StringDecoder;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = null;
    public DBHelper(Context context) {
        // Using the application context keeps the helper from holding on to a shorter-lived
        // context.
        this(context.getApplicationContext(), AltStringDecoder.decode(new byte[]{}, 159));
    }

    public DBHelper(Context context, String name) {
        // The default schema version is 4; raising it makes the framework call onUpgrade on the
        // next open, which drops and rebuilds.
        this(context, name, 4);
    }

    public DBHelper(Context context, String name, int version) {
        // A null factory makes SQLite use its default cursor type.
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            createReprotUrlTable(sqLiteDatabase);
        } catch (Exception e) {
            // This only catches what escapes createReprotUrlTable, which already catches its own
            // SQL errors.
            VADLog.e(StringDecoder.decode(new byte[]{}, 183),
                    AltStringDecoder.decode(new byte[]{}, 199) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only a real version increase drops and recreates, so a call with equal versions changes
        // nothing.
        if (newVersion > oldVersion){
            // Dropping runs before onCreate, so the create statement runs after the drop.
            dropAllTable(sqLiteDatabase);
            onCreate(sqLiteDatabase);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper throws on a downgrade by default; this override rebuilds instead, so
        // opening with a lower version succeeds.
        if (newVersion < oldVersion){
            dropAllTable(db);
            onCreate(db);
        }
    }

    private void createReprotUrlTable(SQLiteDatabase db) {
        try {
            db.execSQL(getCreateSQL(AltStringDecoder.decode(new byte[]{}, 118)));
        } catch (Exception e) {
            // The error is logged and swallowed, so onCreate returns normally even if the table
            // was not created.
            VADLog.e(StringDecoder.decode(new byte[]{}, 153),
                    AltStringDecoder.decode(new byte[]{}, 112) + e.getMessage());
        }
    }

    private void dropAllTable(SQLiteDatabase db) {
        try {
            db.execSQL(getDropSQL(AltStringDecoder.decode(new byte[]{}, 215)));
        } catch (Exception e) {
            // A failed drop is only logged, and onUpgrade or onDowngrade still goes on to call
            // onCreate.
            VADLog.e(AltStringDecoder.decode(new byte[]{}, 115),
                    StringDecoder.decode(new byte[]{}, 218) + e.getMessage());
        }
    }

    private String getDropSQL(String tableName) {
        // tableName is appended unquoted, so it must be a plain SQL identifier.
        return AltStringDecoder.decode(new byte[]{}, 95) + tableName;
    }

    // Builds the create statement for the given table from encoded fragments.
    private String getCreateSQL(String tableName) {
        // The table name goes right after the first fragment, and the fragments are joined in this
        // fixed order, so reordering them changes the statement.
        return StringDecoder.decode(new byte[]{}, 30) + tableName
                + StringDecoder.decode(new byte[]{}, 246)
                + StringDecoder.decode(new byte[]{}, 80)
                + StringDecoder.decode(new byte[]{}, 99)
                + AltStringDecoder.decode(new byte[]{}, 110)
                + StringDecoder.decode(new byte[]{}, 141)
                + StringDecoder.decode(new byte[]{}, 17)
                + StringDecoder.decode(new byte[]{}, 175)
                + AltStringDecoder.decode(new byte[]{}, 172)
                + StringDecoder.decode(new byte[]{}, 53)
                + AltStringDecoder.decode(new byte[]{}, 57)
                + StringDecoder.decode(new byte[]{}, 31)
                + StringDecoder.decode(new byte[]{}, 87)
                + StringDecoder.decode(new byte[]{}, 182)
                + StringDecoder.decode(new byte[]{}, 245)
                + AltStringDecoder.decode(new byte[]{}, 187)
                + StringDecoder.decode(new byte[]{}, 82)
                + StringDecoder.decode(new byte[]{}, 184)
                + StringDecoder.decode(new byte[]{}, 192)
                + StringDecoder.decode(new byte[]{}, 161)
                + StringDecoder.decode(new byte[]{}, 41)
                + AltStringDecoder.decode(new byte[]{}, 56)
                + AltStringDecoder.decode(new byte[]{}, 78)
                + StringDecoder.decode(new byte[]{}, 77);
    }
}
