/*
 * Maps LoginResponse objects to and from the SQLite table `LoginResponse` through DBFlow's
 * ModelAdapter. The column order uID, id, applicationName, bearerToken, applicationId, email,
 * emailConfirmed, phone is repeated in ALL_COLUMN_PROPERTIES, the insert and update SQL, and the
 * 1-based positions in each bind method, so a column change must be made in all of them together.
 * The id column is the primary key and alone drives exists, delete and the WHERE part of update.
 * Null strings are written as empty strings and read back as empty strings, so null does not
 * survive a save and load.
 */
package com.dradera.dradera.Data.API.Responses;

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

public final class LoginResponse_Table extends ModelAdapter<LoginResponse> {
    public static final Property<String> uID = new Property<>(LoginResponse.class, "uID");

    public static final Property<Integer> id = new Property<>(LoginResponse.class, "id");

    public static final Property<String> applicationName = new Property<>(LoginResponse.class, "applicationName");

    public static final Property<String> bearerToken = new Property<>(LoginResponse.class, "bearerToken");

    public static final Property<String> applicationId = new Property<>(LoginResponse.class, "applicationId");

    public static final Property<String> email = new Property<>(LoginResponse.class, "email");

    public static final Property<Boolean> emailConfirmed = new Property<>(LoginResponse.class, "emailConfirmed");

    public static final Property<String> phone = new Property<>(LoginResponse.class, "phone");

    /**
     * Same order as the table's columns and the insert SQL placeholders.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] { uID, id, applicationName, bearerToken, applicationId, email, emailConfirmed, phone };

    public LoginResponse_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<LoginResponse> getModelClass() {
        return LoginResponse.class;
    }

    @Override
    public final LoginResponse newInstance() {
        return new LoginResponse();
    }

    @Override
    public final Property getProperty(String columnName) {
        // The case labels are backtick-quoted names, so the key is put into that quoted form
        // before matching.
        String key = QueryBuilder.quoteIfNeeded(columnName);
        switch(key) {
            case "`email`":
                return email;

            case "`phone`":
                return phone;

            case "`bearerToken`":
                return bearerToken;

            case "`id`":
                return id;

            case "`uID`":
                return uID;

            case "`emailConfirmed`":
                return emailConfirmed;

            case "`applicationName`":
                return applicationName;

            case "`applicationId`":
                return applicationId;
        }
        // Any name outside the eight columns ends here rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, LoginResponse model) {
        // Used for ContentValues-based inserts; each null string becomes "" so the stored value is
        // never NULL.
        values.put("`uID`", model.uID != null ? model.uID : "");
        values.put("`id`", model.id);
        values.put("`applicationName`", model.applicationName != null ? model.applicationName : "");
        values.put("`bearerToken`", model.bearerToken != null ? model.bearerToken : "");
        values.put("`applicationId`", model.applicationId != null ? model.applicationId : "");
        values.put("`email`", model.email != null ? model.email : "");
        // The boolean is stored as integer 1 or 0, matching the INTEGER column type.
        values.put("`emailConfirmed`", model.emailConfirmed ? 1 : 0);
        values.put("`phone`", model.phone != null ? model.phone : "");
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, LoginResponse model, int start) {
        if (model.uID != null) {
            statement.bindString(start + 1, model.uID);
        } else {
            statement.bindString(start + 1, "");
        }
        // The int id is widened to a long; it is bound as given, with no check for zero.
        statement.bindLong(start + 2, model.id);
        if (model.applicationName != null) {
            statement.bindString(start + 3, model.applicationName);
        } else {
            statement.bindString(start + 3, "");
        }
        if (model.bearerToken != null) {
            statement.bindString(start + 4, model.bearerToken);
        } else {
            statement.bindString(start + 4, "");
        }
        if (model.applicationId != null) {
            statement.bindString(start + 5, model.applicationId);
        } else {
            statement.bindString(start + 5, "");
        }
        if (model.email != null) {
            statement.bindString(start + 6, model.email);
        } else {
            statement.bindString(start + 6, "");
        }
        statement.bindLong(start + 7, model.emailConfirmed ? 1L : 0L);
        if (model.phone != null) {
            statement.bindString(start + 8, model.phone);
        } else {
            statement.bindString(start + 8, "");
        }
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, LoginResponse model) {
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
        if (model.bearerToken != null) {
            statement.bindString(4, model.bearerToken);
        } else {
            statement.bindString(4, "");
        }
        if (model.applicationId != null) {
            statement.bindString(5, model.applicationId);
        } else {
            statement.bindString(5, "");
        }
        if (model.email != null) {
            statement.bindString(6, model.email);
        } else {
            statement.bindString(6, "");
        }
        statement.bindLong(7, model.emailConfirmed ? 1L : 0L);
        if (model.phone != null) {
            statement.bindString(8, model.phone);
        } else {
            statement.bindString(8, "");
        }
        // The WHERE uses the model's current id, so the update hits the row whose key equals
        // model.id; changing model.id makes the update aim at a different row instead of renaming
        // the old one.
        statement.bindLong(9, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, LoginResponse model) {
        // The single parameter matches the one placeholder in getDeleteStatementQuery.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, LoginResponse model) {
        // A missing or NULL text column is read as "", matching the empty strings written on save.
        model.uID = cursor.getStringOrDefault("uID", "");
        // For a missing or NULL id column the cursor's integer default is used instead of failing.
        model.id = cursor.getIntOrDefault("id");
        model.applicationName = cursor.getStringOrDefault("applicationName", "");
        model.bearerToken = cursor.getStringOrDefault("bearerToken", "");
        model.applicationId = cursor.getStringOrDefault("applicationId", "");
        model.email = cursor.getStringOrDefault("email", "");
        // getColumnIndex gives -1 when the column is absent from the cursor, so both that case and
        // a NULL value fall back to false.
        int columnIndex = cursor.getColumnIndex("emailConfirmed");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.emailConfirmed = cursor.getBoolean(columnIndex);
        } else {
            model.emailConfirmed = false;
        }
        model.phone = cursor.getStringOrDefault("phone", "");
    }

    @Override
    public final boolean exists(LoginResponse model, DatabaseWrapper wrapper) {
        // Counts rows with the same id; any count above zero means the model is already stored.
        return SQLite.selectCountOf().from(LoginResponse.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LoginResponse model) {
        // The primary key is the id column alone, so two models with equal id count as the same
        // row.
        OperatorGroup group = OperatorGroup.clause();
        group.and(id.eq(model.id));
        return group;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eight placeholders in the same order as bindToInsertStatement fills them.
        return "INSERT INTO `LoginResponse`(`uID`,`id`,`applicationName`,`bearerToken`,`applicationId`,`email`,`emailConfirmed`,`phone`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // No column is NOT NULL and the boolean lives in an INTEGER column; IF NOT EXISTS leaves
        // an existing table untouched.
        return "CREATE TABLE IF NOT EXISTS `LoginResponse`(`uID` TEXT, `id` INTEGER, `applicationName` TEXT, `bearerToken` TEXT, `applicationId` TEXT, `email` TEXT, `emailConfirmed` INTEGER, `phone` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The id placeholder is filled by bindToDeleteStatement.
        return "DELETE FROM `LoginResponse` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Returned with backticks, matching how the table is named in every query above.
        return "`LoginResponse`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nine placeholders: eight SET values then the WHERE id, bound in that order by
        // bindToUpdateStatement.
        return "UPDATE `LoginResponse` SET `uID`=?,`id`=?,`applicationName`=?,`bearerToken`=?,`applicationId`=?,`email`=?,`emailConfirmed`=?,`phone`=? WHERE `id`=?";
    }
}
