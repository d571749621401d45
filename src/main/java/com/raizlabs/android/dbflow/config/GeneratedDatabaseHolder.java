package com.raizlabs.android.dbflow.config;

/**
 * This is generated code. Please do not modify
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  /**
   * FlowManager loads this class by name; every database of the app registers itself here.
   */
  public GeneratedDatabaseHolder() {
    new DradeRaDbDradeRaDb_Database(this);
  }
}
