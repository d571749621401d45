/*
 * Maps the Member model onto the `Member` SQLite table for DBFlow. It keeps one typed Property per
 * column and supplies the SQL text for create, insert, update and delete. It binds a model's
 * fields into those statements and reads them back from a cursor. The column order, email through
 * id, is shared by ALL_COLUMN_PROPERTIES, the INSERT and UPDATE text and the insert and update
 * bind methods, so the numbered placeholders line up only while all of them keep that order. Email
 * is the primary key, and delete, update's WHERE clause, exists and getPrimaryConditionClause all
 * find a row by it; null strings are written as empty strings.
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
public final class Member_Table extends ModelAdapter<Member> {
    /**
     * Holds the default configuration for individual column properties that can be accessed statically.
     */

    public static final Property<String> email = new Property(Member.class, "email");

    public static final Property<String> language = new Property(Member.class, "language");

    public static final Property<String> firstName = new Property(Member.class, "firstName");

    public static final Property<String> lastName = new Property(Member.class, "lastName");

    public static final Property<String> gender = new Property(Member.class, "gender");

    public static final Property<String> address = new Property(Member.class, "address");

    public static final Property<String> addressSecond = new Property(Member.class, "addressSecond");

    public static final Property<String> zipCode = new Property(Member.class, "zipCode");

    public static final Property<String> city = new Property(Member.class, "city");

    public static final Property<String> country = new Property(Member.class, "country");

    public static final Property<String> phone = new Property(Member.class, "phone");

    public static final Property<Integer> totalBids = new Property(Member.class, "totalBids");

    public static final Property<Integer> totalLotsWon = new Property(Member.class, "totalLotsWon");

    public static final Property<Integer> totalInvoices = new Property(Member.class, "totalInvoices");

    /**
     * id is an ordinary integer column in this table; the primary key is email, not id.
     */
    public static final Property<Integer> id = new Property(Member.class, "id");

    /**
     * Looks up a column's Property by name. The name first goes through quoteIfNeeded, so a bare
     * email becomes `email` and matches the backquoted case labels, and a name already in
     * backquotes matches as given. Any other name, such as a column of a different table, throws
     * IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName=QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`email`":{
                return email;
            }
            case "`language`":{
                return language;
            }
            case "`firstName`":{
                return firstName;
            }
            case "`lastName`":{
                return lastName;
            }
            case "`gender`":{
                return gender;
            }
            case "`address`":{
                return address;
            }
            case "`addressSecond`":{
                return addressSecond;
            }
            case "`zipCode`":{
                return zipCode;
            }
            case "`city`":{
                return city;
            }
            case "`country`":{
                return country;
            }
            case "`phone`":{
                return phone;
            }
            case "`totalBids`":{
                return totalBids;
            }
            case "`totalLotsWon`":{
                return totalLotsWon;
            }
            case "`totalInvoices`":{
                return totalInvoices;
            }
            case "`id`":{
                return id;
            }
            default:{
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Lists the fifteen columns in the same order as the INSERT column list and bind positions 1
     * to 15. getAllColumnProperties returns this same array, so callers share one instance.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{email, language, firstName, lastName, gender, address, addressSecond, zipCode, city, country, phone, totalBids, totalLotsWon, totalInvoices, id, };

    /**
     * Passes the database definition to ModelAdapter, which owns the link to the database this
     * table belongs to.
     */
    public Member_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Member> getModelClass() {
        return Member.class;
    }

    /**
     * Creates an empty Member with its no-argument constructor; the fields are filled later, for
     * example by loadFromCursor.
     */
    @Override
    public final Member newInstance() {
        return new Member();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Fills ContentValues keyed by backquoted column names. Each null string field is put as an
     * empty string rather than SQL NULL, matching what the statement binders do.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, Member model) {
        contentValues.put("`email`", model.email != null ? model.email : "");
        contentValues.put("`language`", model.language != null ? model.language : "");
        contentValues.put("`firstName`", model.firstName != null ? model.firstName : "");
        contentValues.put("`lastName`", model.lastName != null ? model.lastName : "");
        contentValues.put("`gender`", model.gender != null ? model.gender : "");
        contentValues.put("`address`", model.address != null ? model.address : "");
        contentValues.put("`addressSecond`", model.addressSecond != null ? model.addressSecond : "");
        contentValues.put("`zipCode`", model.zipCode != null ? model.zipCode : "");
        contentValues.put("`city`", model.city != null ? model.city : "");
        contentValues.put("`country`", model.country != null ? model.country : "");
        contentValues.put("`phone`", model.phone != null ? model.phone : "");
        // The four integer fields are put as they are, with no null handling.
        contentValues.put("`totalBids`", model.totalBids);
        contentValues.put("`totalLotsWon`", model.totalLotsWon);
        contentValues.put("`totalInvoices`", model.totalInvoices);
        contentValues.put("`id`", model.id);
    }

    /**
     * Binds the fifteen fields to the placeholders of getCompiledStatementQuery, shifted by start.
     * With start 0, email goes to position 1 and id to 15; with start 3 they go to 4 and 18. Null
     * strings are bound as empty strings.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Member model, int start) {
        if (model.email != null) {
            statement.bindString(1 + start, model.email);
        } else {
            statement.bindString(1 + start, "");
        }
        if (model.language != null) {
            statement.bindString(2 + start, model.language);
        } else {
            statement.bindString(2 + start, "");
        }
        if (model.firstName != null) {
            statement.bindString(3 + start, model.firstName);
        } else {
            statement.bindString(3 + start, "");
        }
        if (model.lastName != null) {
            statement.bindString(4 + start, model.lastName);
        } else {
            statement.bindString(4 + start, "");
        }
        if (model.gender != null) {
            statement.bindString(5 + start, model.gender);
        } else {
            statement.bindString(5 + start, "");
        }
        if (model.address != null) {
            statement.bindString(6 + start, model.address);
        } else {
            statement.bindString(6 + start, "");
        }
        if (model.addressSecond != null) {
            statement.bindString(7 + start, model.addressSecond);
        } else {
            statement.bindString(7 + start, "");
        }
        if (model.zipCode != null) {
            statement.bindString(8 + start, model.zipCode);
        } else {
            statement.bindString(8 + start, "");
        }
        if (model.city != null) {
            statement.bindString(9 + start, model.city);
        } else {
            statement.bindString(9 + start, "");
        }
        if (model.country != null) {
            statement.bindString(10 + start, model.country);
        } else {
            statement.bindString(10 + start, "");
        }
        if (model.phone != null) {
            statement.bindString(11 + start, model.phone);
        } else {
            statement.bindString(11 + start, "");
        }
        // Integer columns are bound with bindLong and have no null branch.
        statement.bindLong(12 + start, model.totalBids);
        statement.bindLong(13 + start, model.totalLotsWon);
        statement.bindLong(14 + start, model.totalInvoices);
        statement.bindLong(15 + start, model.id);
    }

    /**
     * Positions 1 to 15 fill the SET list of getUpdateStatementQuery in column order. Position 16
     * fills WHERE `email`=?, so the row to change is found by the model's current email.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Member model) {
        if (model.email != null) {
            statement.bindString(1, model.email);
        } else {
            statement.bindString(1, "");
        }
        if (model.language != null) {
            statement.bindString(2, model.language);
        } else {
            statement.bindString(2, "");
        }
        if (model.firstName != null) {
            statement.bindString(3, model.firstName);
        } else {
            statement.bindString(3, "");
        }
        if (model.lastName != null) {
            statement.bindString(4, model.lastName);
        } else {
            statement.bindString(4, "");
        }
        if (model.gender != null) {
            statement.bindString(5, model.gender);
        } else {
            statement.bindString(5, "");
        }
        if (model.address != null) {
            statement.bindString(6, model.address);
        } else {
            statement.bindString(6, "");
        }
        if (model.addressSecond != null) {
            statement.bindString(7, model.addressSecond);
        } else {
            statement.bindString(7, "");
        }
        if (model.zipCode != null) {
            statement.bindString(8, model.zipCode);
        } else {
            statement.bindString(8, "");
        }
        if (model.city != null) {
            statement.bindString(9, model.city);
        } else {
            statement.bindString(9, "");
        }
        if (model.country != null) {
            statement.bindString(10, model.country);
        } else {
            statement.bindString(10, "");
        }
        if (model.phone != null) {
            statement.bindString(11, model.phone);
        } else {
            statement.bindString(11, "");
        }
        statement.bindLong(12, model.totalBids);
        statement.bindLong(13, model.totalLotsWon);
        statement.bindLong(14, model.totalInvoices);
        statement.bindLong(15, model.id);
        // The sixteenth placeholder is the WHERE key. It applies the same null-to-empty rule as
        // the SET value, so it matches how the key was stored on insert.
        if (model.email != null) {
            statement.bindString(16, model.email);
        } else {
            statement.bindString(16, "");
        }
    }

    /**
     * Binds the one placeholder of getDeleteStatementQuery. The row removed is the one whose email
     * equals the model's email, or an empty string when the model's email is null.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Member model) {
        if (model.email != null) {
            statement.bindString(1, model.email);
        } else {
            statement.bindString(1, "");
        }
    }

    /**
     * Reads every column by name, so the cursor's column order does not matter. A string column
     * that is absent or null comes back as an empty string, and the integer columns take
     * getIntOrDefault's default.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Member model) {
        model.email = cursor.getStringOrDefault("email", "");
        model.language = cursor.getStringOrDefault("language", "");
        model.firstName = cursor.getStringOrDefault("firstName", "");
        model.lastName = cursor.getStringOrDefault("lastName", "");
        model.gender = cursor.getStringOrDefault("gender", "");
        model.address = cursor.getStringOrDefault("address", "");
        model.addressSecond = cursor.getStringOrDefault("addressSecond", "");
        model.zipCode = cursor.getStringOrDefault("zipCode", "");
        model.city = cursor.getStringOrDefault("city", "");
        model.country = cursor.getStringOrDefault("country", "");
        model.phone = cursor.getStringOrDefault("phone", "");
        model.totalBids = cursor.getIntOrDefault("totalBids");
        model.totalLotsWon = cursor.getIntOrDefault("totalLotsWon");
        model.totalInvoices = cursor.getIntOrDefault("totalInvoices");
        model.id = cursor.getIntOrDefault("id");
    }

    /**
     * Runs a count query on Member filtered by getPrimaryConditionClause and reports whether it
     * returns data through the given wrapper.
     */
    @Override
    public final boolean exists(Member model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
        .from(Member.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    /**
     * Builds the clause email = model.email that picks out one row. Unlike the bind methods, it
     * passes the email as it is and does not turn null into an empty string.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Member model) {
        OperatorGroup clause =OperatorGroup.clause();
        clause.and(email.eq(model.email));
        return clause;
    }

    /**
     * Placeholders 1 to 15 follow this column list; bindToInsertStatement fills them, shifted by
     * its start argument.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Member`(`email`,`language`,`firstName`,`lastName`,`gender`,`address`,`addressSecond`,`zipCode`,`city`,`country`,`phone`,`totalBids`,`totalLotsWon`,`totalInvoices`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS turns this into a no-op when the table already exists, so changing the column
     * list here does not alter a table created earlier. No column is declared NOT NULL, and email
     * is the primary key.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Member`(`email` TEXT, `language` TEXT, `firstName` TEXT, `lastName` TEXT, `gender` TEXT, `address` TEXT, `addressSecond` TEXT, `zipCode` TEXT, `city` TEXT, `country` TEXT, `phone` TEXT, `totalBids` INTEGER, `totalLotsWon` INTEGER, `totalInvoices` INTEGER, `id` INTEGER, PRIMARY KEY(`email`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Member` WHERE `email`=?";
    }

    @Override
    public final String getTableName() {
        // Returned in backquotes, the same form the SQL strings in this class use.
        return "`Member`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Member` SET `email`=?,`language`=?,`firstName`=?,`lastName`=?,`gender`=?,`address`=?,`addressSecond`=?,`zipCode`=?,`city`=?,`country`=?,`phone`=?,`totalBids`=?,`totalLotsWon`=?,`totalInvoices`=?,`id`=? WHERE `email`=?";
    }
}
