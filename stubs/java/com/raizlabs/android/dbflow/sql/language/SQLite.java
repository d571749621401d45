// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: a small working
// replacement on Android's SQLite with the members this project calls.
package com.raizlabs.android.dbflow.sql.language;

/**
 * Entry point of the query builder: SQLite.select().from(X.class)...
 */
public class SQLite {

    /** SELECT * */
    public static Select select() {
        return new Select("SELECT *");
    }

    /** SELECT COUNT(*), for Where.hasData */
    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }
}
