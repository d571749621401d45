/*
 * Maps Auction objects to and from the SQLite table `Auction` through DBFlow's ModelAdapter. The
 * static Property fields name each column for building queries, and getProperty turns a column
 * name back into its Property. Inserts, updates and deletes run the SQL strings at the end of the
 * class, and the bind methods fill their `?` placeholders in the same column order those strings
 * list. loadFromCursor reads a row back into a model. Null strings are stored as "" and booleans
 * as 1 or 0, so a null text field comes back as "" after a round trip, and every row is keyed on
 * id alone.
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

public final class Auction_Table extends ModelAdapter<Auction> {
    /**
     * Primary Key
     */
    public static final Property<Integer> id = new Property<Integer>(Auction.class, "id");

    /**
     * Each Property pairs an Auction column name with its Java type, so callers can build typed
     * conditions such as id.eq(5) instead of writing raw SQL text.
     */
    public static final Property<String> uid = new Property<String>(Auction.class, "uid");

    public static final Property<String> name = new Property<String>(Auction.class, "name");

    public static final Property<String> dateStart = new Property<String>(Auction.class, "dateStart");

    public static final Property<String> dateEnd = new Property<String>(Auction.class, "dateEnd");

    public static final Property<String> defaultImage = new Property<String>(Auction.class, "defaultImage");

    public static final Property<String> valuta = new Property<String>(Auction.class, "valuta");

    public static final Property<Integer> bidRangeId = new Property<Integer>(Auction.class, "bidRangeId");

    public static final Property<Integer> totalLots = new Property<Integer>(Auction.class, "totalLots");

    public static final Property<Boolean> showOnSite = new Property<Boolean>(Auction.class, "showOnSite");

    public static final Property<String> status = new Property<String>(Auction.class, "status");

    public static final Property<String> type = new Property<String>(Auction.class, "type");

    public static final Property<Boolean> closed = new Property<Boolean>(Auction.class, "closed");

    public static final Property<Integer> imagesetId = new Property<Integer>(Auction.class, "imagesetId");

    public static final Property<Boolean> skipFirstIncrement = new Property<Boolean>(Auction.class, "skipFirstIncrement");

    /**
     * The order puts uid before id, which is the column order of the INSERT and UPDATE strings
     * below, not the order in which the fields are declared.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uid, id, name, dateStart, dateEnd, defaultImage, valuta, bidRangeId, totalLots, showOnSite, status, type, closed, imagesetId, skipFirstIncrement};

    @Override
    public final Class<Auction> getModelClass() {
        return Auction.class;
    }

    @Override
    public final String getTableName() {
        // The name is wrapped in backticks to match the quoted table and column names used in
        // every SQL string in this adapter.
        return "`Auction`";
    }

    @Override
    public final Auction newInstance() {
        return new Auction();
    }

    /**
     * The DatabaseDefinition is handed to ModelAdapter and ties this adapter to the database that
     * holds the Auction table.
     */
    public Auction_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks only when they are missing, so both "id" and "`id`" reach
        // the "`id`" case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`uid`": {
                return uid;
            }
            case "`id`": {
                return id;
            }
            case "`name`": {
                return name;
            }
            case "`dateStart`": {
                return dateStart;
            }
            case "`dateEnd`": {
                return dateEnd;
            }
            case "`defaultImage`": {
                return defaultImage;
            }
            case "`valuta`": {
                return valuta;
            }
            case "`bidRangeId`": {
                return bidRangeId;
            }
            case "`totalLots`": {
                return totalLots;
            }
            case "`showOnSite`": {
                return showOnSite;
            }
            case "`status`": {
                return status;
            }
            case "`type`": {
                return type;
            }
            case "`closed`": {
                return closed;
            }
            case "`imagesetId`": {
                return imagesetId;
            }
            case "`skipFirstIncrement`": {
                return skipFirstIncrement;
            }
            // Any name not listed above, including a column of another table, throws an exception
            // rather than returning null.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Auction model) {
        // This ContentValues path uses the same null-to-"" and boolean-to-1/0 rules as the
        // statement binders, so both insert routes store identical values: a null name becomes "",
        // and closed == true becomes 1.
        contentValues.put("`uid`", model.uid != null ? model.uid : "");
        contentValues.put("`id`", model.id);
        contentValues.put("`name`", model.name != null ? model.name : "");
        contentValues.put("`dateStart`", model.dateStart != null ? model.dateStart : "");
        contentValues.put("`dateEnd`", model.dateEnd != null ? model.dateEnd : "");
        contentValues.put("`defaultImage`", model.defaultImage != null ? model.defaultImage : "");
        contentValues.put("`valuta`", model.valuta != null ? model.valuta : "");
        contentValues.put("`bidRangeId`", model.bidRangeId);
        contentValues.put("`totalLots`", model.totalLots);
        contentValues.put("`showOnSite`", model.showOnSite ? 1 : 0);
        contentValues.put("`status`", model.status != null ? model.status : "");
        contentValues.put("`type`", model.type != null ? model.type : "");
        contentValues.put("`closed`", model.closed ? 1 : 0);
        contentValues.put("`imagesetId`", model.imagesetId);
        contentValues.put("`skipFirstIncrement`", model.skipFirstIncrement ? 1 : 0);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Auction model, int start) {
        // Positions are offset by start, so with start 0 uid fills placeholder 1 and
        // skipFirstIncrement fills 15, matching the INSERT column order. Each null string is bound
        // as "", so no placeholder is left unbound.
        if (model.uid != null) {
            databaseStatement.bindString(start + 1, model.uid);
        } else {
            databaseStatement.bindString(start + 1, "");
        }
        // id is bound explicitly, so the row's key is whatever value the model holds when it is
        // inserted.
        databaseStatement.bindLong(start + 2, model.id);
        if (model.name != null) {
            databaseStatement.bindString(start + 3, model.name);
        } else {
            databaseStatement.bindString(start + 3, "");
        }
        if (model.dateStart != null) {
            databaseStatement.bindString(start + 4, model.dateStart);
        } else {
            databaseStatement.bindString(start + 4, "");
        }
        if (model.dateEnd != null) {
            databaseStatement.bindString(start + 5, model.dateEnd);
        } else {
            databaseStatement.bindString(start + 5, "");
        }
        if (model.defaultImage != null) {
            databaseStatement.bindString(start + 6, model.defaultImage);
        } else {
            databaseStatement.bindString(start + 6, "");
        }
        if (model.valuta != null) {
            databaseStatement.bindString(start + 7, model.valuta);
        } else {
            databaseStatement.bindString(start + 7, "");
        }
        databaseStatement.bindLong(start + 8, model.bidRangeId);
        databaseStatement.bindLong(start + 9, model.totalLots);
        // Booleans go into INTEGER columns as 1 or 0, and loadFromCursor reads them back with
        // getBoolean.
        databaseStatement.bindLong(start + 10, model.showOnSite ? 1 : 0);
        if (model.status != null) {
            databaseStatement.bindString(start + 11, model.status);
        } else {
            databaseStatement.bindString(start + 11, "");
        }
        if (model.type != null) {
            databaseStatement.bindString(start + 12, model.type);
        } else {
            databaseStatement.bindString(start + 12, "");
        }
        databaseStatement.bindLong(start + 13, model.closed ? 1 : 0);
        databaseStatement.bindLong(start + 14, model.imagesetId);
        databaseStatement.bindLong(start + 15, model.skipFirstIncrement ? 1 : 0);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Auction model) {
        // Positions 1 to 15 fill the SET list in the same column order as the insert, without the
        // start offset.
        if (model.uid != null) {
            databaseStatement.bindString(1, model.uid);
        } else {
            databaseStatement.bindString(1, "");
        }
        databaseStatement.bindLong(2, model.id);
        if (model.name != null) {
            databaseStatement.bindString(3, model.name);
        } else {
            databaseStatement.bindString(3, "");
        }
        if (model.dateStart != null) {
            databaseStatement.bindString(4, model.dateStart);
        } else {
            databaseStatement.bindString(4, "");
        }
        if (model.dateEnd != null) {
            databaseStatement.bindString(5, model.dateEnd);
        } else {
            databaseStatement.bindString(5, "");
        }
        if (model.defaultImage != null) {
            databaseStatement.bindString(6, model.defaultImage);
        } else {
            databaseStatement.bindString(6, "");
        }
        if (model.valuta != null) {
            databaseStatement.bindString(7, model.valuta);
        } else {
            databaseStatement.bindString(7, "");
        }
        databaseStatement.bindLong(8, model.bidRangeId);
        databaseStatement.bindLong(9, model.totalLots);
        databaseStatement.bindLong(10, model.showOnSite ? 1 : 0);
        if (model.status != null) {
            databaseStatement.bindString(11, model.status);
        } else {
            databaseStatement.bindString(11, "");
        }
        if (model.type != null) {
            databaseStatement.bindString(12, model.type);
        } else {
            databaseStatement.bindString(12, "");
        }
        databaseStatement.bindLong(13, model.closed ? 1 : 0);
        databaseStatement.bindLong(14, model.imagesetId);
        databaseStatement.bindLong(15, model.skipFirstIncrement ? 1 : 0);
        // Placeholder 16 is the WHERE id, so the statement updates the row whose id equals
        // model.id and writes the same id back into that row.
        databaseStatement.bindLong(16, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Auction model) {
        // The single placeholder is the id in the DELETE string's WHERE clause.
        databaseStatement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Auction model) {
        // A column that is missing from the cursor or holds NULL falls back to "" for text and to
        // the helper's default for ints, so a partial select still yields a usable model.
        model.uid = cursor.getStringOrDefault("uid", "");
        model.id = cursor.getIntOrDefault("id");
        model.name = cursor.getStringOrDefault("name", "");
        model.dateStart = cursor.getStringOrDefault("dateStart", "");
        model.dateEnd = cursor.getStringOrDefault("dateEnd", "");
        model.defaultImage = cursor.getStringOrDefault("defaultImage", "");
        model.valuta = cursor.getStringOrDefault("valuta", "");
        model.bidRangeId = cursor.getIntOrDefault("bidRangeId");
        model.totalLots = cursor.getIntOrDefault("totalLots");
        // Booleans are looked up by hand: an index of -1 means the cursor lacks the column, and
        // both that case and a SQL NULL leave the flag false.
        int index_showOnSite = cursor.getColumnIndex("showOnSite");
        if (index_showOnSite != -1 && !cursor.isNull(index_showOnSite)) {
            model.showOnSite = cursor.getBoolean(index_showOnSite);
        } else {
            model.showOnSite = false;
        }
        model.status = cursor.getStringOrDefault("status", "");
        model.type = cursor.getStringOrDefault("type", "");
        int index_closed = cursor.getColumnIndex("closed");
        if (index_closed != -1 && !cursor.isNull(index_closed)) {
            model.closed = cursor.getBoolean(index_closed);
        } else {
            model.closed = false;
        }
        model.imagesetId = cursor.getIntOrDefault("imagesetId");
        int index_skipFirstIncrement = cursor.getColumnIndex("skipFirstIncrement");
        if (index_skipFirstIncrement != -1 && !cursor.isNull(index_skipFirstIncrement)) {
            model.skipFirstIncrement = cursor.getBoolean(index_skipFirstIncrement);
        } else {
            model.skipFirstIncrement = false;
        }
    }

    @Override
    public final boolean exists(Auction model, DatabaseWrapper databaseWrapper) {
        // The row count is filtered by the id-only clause, so this returns true when any stored
        // row already has the model's id.
        return SQLite.selectCountOf().from(Auction.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Auction model) {
        // Only id is matched, because id is the table's single primary key column.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY(`id`) makes a second insert with the same id fail, since the INSERT below
        // has no conflict clause. IF NOT EXISTS lets this statement run again against an existing
        // table.
        return "CREATE TABLE IF NOT EXISTS `Auction`(`uid` TEXT, `id` INTEGER, `name` TEXT, `dateStart` TEXT, `dateEnd` TEXT, `defaultImage` TEXT, `valuta` TEXT, `bidRangeId` INTEGER, `totalLots` INTEGER, `showOnSite` INTEGER, `status` TEXT, `type` TEXT, `closed` INTEGER, `imagesetId` INTEGER, `skipFirstIncrement` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The column order here drives the +1 to +15 offsets in bindToInsertStatement, so the two
        // must change together.
        return "INSERT INTO `Auction`(`uid`,`id`,`name`,`dateStart`,`dateEnd`,`defaultImage`,`valuta`,`bidRangeId`,`totalLots`,`showOnSite`,`status`,`type`,`closed`,`imagesetId`,`skipFirstIncrement`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // This string has sixteen placeholders, fifteen for SET and one for the WHERE id, and
        // bindToUpdateStatement fills them in that order.
        return "UPDATE `Auction` SET `uid`=?,`id`=?,`name`=?,`dateStart`=?,`dateEnd`=?,`defaultImage`=?,`valuta`=?,`bidRangeId`=?,`totalLots`=?,`showOnSite`=?,`status`=?,`type`=?,`closed`=?,`imagesetId`=?,`skipFirstIncrement`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Auction` WHERE `id`=?";
    }
}
