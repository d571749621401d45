/*
 * Registers the DradeRa database with DBFlow: a table adapter for each of six models, one
 * migration, and fixed settings. Foreign keys, consistency checks and backups are all turned off.
 */
package com.raizlabs.android.dbflow.config;

import com.dradera.dradera.Data.API.Responses.LoginResponse_Table;
import com.dradera.dradera.Data.Database.DradeRaDb;
import com.dradera.dradera.Data.Database.Migration1To2;
import com.dradera.dradera.Data.Models.Auction_Table;
import com.dradera.dradera.Data.Models.Category_Table;
import com.dradera.dradera.Data.Models.Lot_Table;
import com.dradera.dradera.Data.Models.Member_Table;
import com.dradera.dradera.Data.Models.User_Table;

public final class DradeRaDbDradeRaDb_Database extends DatabaseDefinition {

  public DradeRaDbDradeRaDb_Database(DatabaseHolder holder) {
    addModelAdapter(new Auction_Table(this), holder);
    addModelAdapter(new Category_Table(this), holder);
    addModelAdapter(new LoginResponse_Table(this), holder);
    addModelAdapter(new Lot_Table(this), holder);
    addModelAdapter(new Member_Table(this), holder);
    addModelAdapter(new User_Table(this), holder);
    // Registered under version 2, which matches getDatabaseVersion, so it runs when an installed
    // version-1 database is opened.
    addMigration(2, new Migration1To2());
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return DradeRaDb.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    // DBFlow names the database file after this value, so changing it would start from a new,
    // empty database.
    return "DradeRa";
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising this number needs a migration registered for the new version, or existing data won't
    // be brought forward.
    return 2;
  }
}
