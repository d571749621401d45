// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: a small working
// replacement on Android's SQLite with the members this project calls.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * The work of DatabaseDefinition.executeTransaction.
 */
public interface ITransaction {

    void execute(DatabaseWrapper databaseWrapper);
}
