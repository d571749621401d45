/*
 * Adds an auctionTitlesJSON column to the Lot table; existing rows hold NULL there because no
 * default is given. The pre- and post-migration hooks do nothing.
 */
package com.dradera.dradera.Data.Database;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class Migration1To2 implements Migration {

    @Override
    public void onPreMigrate() {

    }

    @Override
    public void onPostMigrate() {

    }

    @Override
    public void migrate(DatabaseWrapper database) {
        database.execSQL("ALTER TABLE Lot ADD COLUMN auctionTitlesJSON STRING");
    }
}
