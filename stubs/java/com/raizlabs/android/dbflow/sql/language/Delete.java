// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: a small working
// replacement on Android's SQLite with the members this project calls.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    Delete() {
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
