// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: a small working
// replacement on Android's SQLite with the members this project calls.
package com.raizlabs.android.dbflow.config;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the generated GeneratedDatabaseHolder. Each database definition it constructs with
 * itself as argument registers here, table by table, through addModelAdapter.
 */
public abstract class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new LinkedHashMap<>();

    private final Map<Class<?>, DatabaseDefinition> databaseForClass = new LinkedHashMap<>();

    void putDatabaseForTable(Class<?> modelClass, DatabaseDefinition definition) {
        databaseForTable.put(modelClass, definition);
        databaseForClass.put(definition.getAssociatedDatabaseClassFile(), definition);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> modelClass) {
        return databaseForTable.get(modelClass);
    }

    DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseForClass.get(databaseClass);
    }

    Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return databaseForClass.values();
    }
}
