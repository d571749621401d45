// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: a small working
// replacement on Android's SQLite with the members this project calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * "SELECT ... FROM table" or "DELETE FROM table", run on the table's database.
 */
public class From<T> {

    final String statement;

    final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public List<T> queryList() {
        return new Where<T>(this).queryList();
    }

    public void execute() {
        new Where<T>(this).execute();
    }
}
