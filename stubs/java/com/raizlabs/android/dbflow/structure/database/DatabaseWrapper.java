// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: a small working
// replacement on Android's SQLite with the members this project calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * An open SQLite database. Transactions belong to the calling thread, so statements run inside
 * executeTransaction on that thread share its transaction.
 */
public final class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    /**
     * Runs a query with its arguments bound by type (booleans as 1/0, as the adapters store them).
     */
    public FlowCursor rawQuery(String query, List<Object> arguments) {
        Cursor cursor = database.rawQueryWithFactory((db, driver, editTable, sqLiteQuery) -> {
            for (int i = 0; i < arguments.size(); i++) {
                DatabaseUtils.bindObjectToProgram(sqLiteQuery, i + 1, arguments.get(i));
            }
            return new SQLiteCursor(driver, editTable, sqLiteQuery);
        }, query, null, null);
        return FlowCursor.from(cursor);
    }

    /**
     * Runs an UPDATE or DELETE with its arguments bound by type and returns the rows changed.
     */
    public int executeUpdateDelete(String query, List<Object> arguments) {
        SQLiteStatement statement = database.compileStatement(query);
        try {
            for (int i = 0; i < arguments.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, arguments.get(i));
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
