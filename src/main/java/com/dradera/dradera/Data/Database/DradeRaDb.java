/*
 * Holds the local database's name and its version number, currently 2.
 */
package com.dradera.dradera.Data.Database;

public class DradeRaDb {

    public static final String NAME = "DradeRa";

    public static final int VERSION = 2;
}
