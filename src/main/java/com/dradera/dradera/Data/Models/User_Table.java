/*
 * Maps the User model onto the `User` SQLite table for DBFlow. It keeps one Property per column,
 * supplies the SQL text for create, insert, update and delete, and binds a model's fields into
 * those statements or reads them from a cursor. Seven columns, in the order uID, id,
 * applicationName, applicationId, email, emailConfirmed, phone, are shared by
 * ALL_COLUMN_PROPERTIES, the INSERT and UPDATE text and the insert and update bind methods. The
 * integer id is the primary key and is used by delete, update's WHERE clause, exists and
 * getPrimaryConditionClause. Null strings are written as empty strings, and emailConfirmed is
 * stored as 1 or 0.
 */
package com.dradera.dradera.Data.Models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class User_Table extends ModelAdapter<User> {
    /**
     * Holds the default configuration for individual column properties that can be accessed statically.
     */

    public static final Property<String> uID = new Property(User.class, "uID");

    public static final Property<Integer> id = new Property(User.class, "id");

    public static final Property<String> applicationName = new Property(User.class, "applicationName");

    public static final Property<String> applicationId = new Property(User.class, "applicationId");

    public static final Property<String> email = new Property(User.class, "email");

    public static final Property<Boolean> emailConfirmed = new Property(User.class, "emailConfirmed");

    public static final Property<String> phone = new Property(User.class, "phone");

    /**
     * Works the same way as in Member_Table. The name is backquoted if needed and matched against
     * the seven columns, and any other name throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName=QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`uID`":{
                return uID;
            }
            case "`id`":{
                return id;
            }
            case "`applicationName`":{
                return applicationName;
            }
            case "`applicationId`":{
                return applicationId;
            }
            case "`email`":{
                return email;
            }
            case "`emailConfirmed`":{
                return emailConfirmed;
            }
            case "`phone`":{
                return phone;
            }
            default:{
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * The order here matches the INSERT column list and bind positions 1 to 7.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uID, id, applicationName, applicationId, email, emailConfirmed, phone, };

    public User_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<User> getModelClass() {
        return User.class;
    }

    @Override
    public final User newInstance() {
        return new User();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * emailConfirmed is put as the integer 1 or 0 rather than a boolean. Null strings become empty
     * strings, and id is put as it is.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, User model) {
        contentValues.put("`uID`", model.uID != null ? model.uID : "");
        contentValues.put("`id`", model.id);
        contentValues.put("`applicationName`", model.applicationName != null ? model.applicationName : "");
        contentValues.put("`applicationId`", model.applicationId != null ? model.applicationId : "");
        contentValues.put("`email`", model.email != null ? model.email : "");
        contentValues.put("`emailConfirmed`", model.emailConfirmed ? 1 : 0);
        contentValues.put("`phone`", model.phone != null ? model.phone : "");
    }

    /**
     * With start 0, uID binds to 1, id to 2 and phone to 7, and every index moves up by start. The
     * boolean is bound as a long, 1 or 0, to suit its INTEGER column.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
        if (model.uID != null) {
            statement.bindString(1 + start, model.uID);
        } else {
            statement.bindString(1 + start, "");
        }
        statement.bindLong(2 + start, model.id);
        if (model.applicationName != null) {
            statement.bindString(3 + start, model.applicationName);
        } else {
            statement.bindString(3 + start, "");
        }
        if (model.applicationId != null) {
            statement.bindString(4 + start, model.applicationId);
        } else {
            statement.bindString(4 + start, "");
        }
        if (model.email != null) {
            statement.bindString(5 + start, model.email);
        } else {
            statement.bindString(5 + start, "");
        }
        statement.bindLong(6 + start, model.emailConfirmed ? 1 : 0);
        if (model.phone != null) {
            statement.bindString(7 + start, model.phone);
        } else {
            statement.bindString(7 + start, "");
        }
    }

    /**
     * Positions 1 to 7 fill the SET list and position 8 fills WHERE `id`=?. The update therefore
     * targets the row whose id equals the model's id, and it writes that same id back.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, User model) {
        if (model.uID != null) {
            statement.bindString(1, model.uID);
        } else {
            statement.bindString(1, "");
        }
        statement.bindLong(2, model.id);
        if (model.applicationName != null) {
            statement.bindString(3, model.applicationName);
        } else {
            statement.bindString(3, "");
        }
        if (model.applicationId != null) {
            statement.bindString(4, model.applicationId);
        } else {
            statement.bindString(4, "");
        }
        if (model.email != null) {
            statement.bindString(5, model.email);
        } else {
            statement.bindString(5, "");
        }
        statement.bindLong(6, model.emailConfirmed ? 1 : 0);
        if (model.phone != null) {
            statement.bindString(7, model.phone);
        } else {
            statement.bindString(7, "");
        }
        statement.bindLong(8, model.id);
    }

    /**
     * Binds the model's id to the single placeholder of DELETE FROM `User` WHERE `id`=?.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, User model) {
        statement.bindLong(1, model.id);
    }

    /**
     * A string column that is absent or null becomes an empty string, and id takes
     * getIntOrDefault's default.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, User model) {
        model.uID = cursor.getStringOrDefault("uID", "");
        model.id = cursor.getIntOrDefault("id");
        model.applicationName = cursor.getStringOrDefault("applicationName", "");
        model.applicationId = cursor.getStringOrDefault("applicationId", "");
        model.email = cursor.getStringOrDefault("email", "");
        // getColumnIndex returns -1 when the cursor has no emailConfirmed column. That case and a
        // SQL NULL both leave the flag false; otherwise the stored integer is read back as a
        // boolean.
        int index_emailConfirmed = cursor.getColumnIndex("emailConfirmed");
        if(index_emailConfirmed != -1 && !cursor.isNull(index_emailConfirmed)) {
            model.emailConfirmed = cursor.getBoolean(index_emailConfirmed);
        } else  {
            model.emailConfirmed = false;
        }
        model.phone = cursor.getStringOrDefault("phone", "");
    }

    /**
     * Counts the rows that match the id clause and reports whether the query returns data.
     */
    @Override
    public final boolean exists(User model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
        .from(User.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    /**
     * Identifies a row by id alone, the same key that the delete and update WHERE clauses use.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(User model) {
        OperatorGroup clause =OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `User`(`uID`,`id`,`applicationName`,`applicationId`,`email`,`emailConfirmed`,`phone`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS leaves an existing table untouched. emailConfirmed is declared INTEGER because
     * SQLite has no boolean type, and id is the primary key.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `User`(`uID` TEXT, `id` INTEGER, `applicationName` TEXT, `applicationId` TEXT, `email` TEXT, `emailConfirmed` INTEGER, `phone` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `User` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`User`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `User` SET `uID`=?,`id`=?,`applicationName`=?,`applicationId`=?,`email`=?,`emailConfirmed`=?,`phone`=? WHERE `id`=?";
    }
}
