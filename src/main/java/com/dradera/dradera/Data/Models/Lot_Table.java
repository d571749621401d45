/*
 * Maps the Lot model to the `Lot` SQLite table through DBFlow's ModelAdapter contract. Each field
 * has a typed Property for building queries. The bind methods copy a Lot into prepared insert,
 * update and delete statements, and loadFromCursor copies a row back. The same 26-column order is
 * shared by ALL_COLUMN_PROPERTIES, the insert and update queries and the numeric bind positions,
 * so a column added or moved in one place must move in all of them. The primary key is `id`, and
 * exists, update and delete all match rows on it.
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
 * Adapter for Lot rows, keyed on the integer id column; it holds no per-row state, so one instance
 * serves every Lot.
 */
public final class Lot_Table extends ModelAdapter<Lot> {

    /**
     * Typed column references such as this one are used to build query conditions, for example
     * id.eq(5) in getPrimaryConditionClause; each name string must match a column in
     * getCreationQuery exactly.
     */
    public static final Property<String> uId = new Property<>(Lot.class, "uId");

    public static final Property<Integer> id = new Property<>(Lot.class, "id");

    public static final Property<String> lotId = new Property<>(Lot.class, "lotId");

    public static final Property<Integer> categoryId = new Property<>(Lot.class, "categoryId");

    public static final Property<String> defaultTitle = new Property<>(Lot.class, "defaultTitle");

    public static final Property<String> defaultDescription = new Property<>(Lot.class, "defaultDescription");

    public static final Property<Integer> auctionId = new Property<>(Lot.class, "auctionId");

    public static final Property<String> auctionTitlesJSON = new Property<>(Lot.class, "auctionTitlesJSON");

    public static final Property<Boolean> hotLot = new Property<>(Lot.class, "hotLot");

    public static final Property<Boolean> finished = new Property<>(Lot.class, "finished");

    public static final Property<String> startDate = new Property<>(Lot.class, "startDate");

    public static final Property<String> endDate = new Property<>(Lot.class, "endDate");

    public static final Property<Integer> startingBid = new Property<>(Lot.class, "startingBid");

    public static final Property<Integer> incrementBid = new Property<>(Lot.class, "incrementBid");

    public static final Property<Integer> currentBid = new Property<>(Lot.class, "currentBid");

    public static final Property<Integer> totalBids = new Property<>(Lot.class, "totalBids");

    public static final Property<Boolean> taxIncluded = new Property<>(Lot.class, "taxIncluded");

    public static final Property<Integer> quantity = new Property<>(Lot.class, "quantity");

    public static final Property<String> defaultImage = new Property<>(Lot.class, "defaultImage");

    public static final Property<String> currency = new Property<>(Lot.class, "currency");

    public static final Property<String> valuta = new Property<>(Lot.class, "valuta");

    public static final Property<Double> opMoney = new Property<>(Lot.class, "opMoney");

    public static final Property<Double> opMoneyTax = new Property<>(Lot.class, "opMoneyTax");

    public static final Property<Boolean> opMoneyIsPercentage = new Property<>(Lot.class, "opMoneyIsPercentage");

    public static final Property<Boolean> highestBidder = new Property<>(Lot.class, "highestBidder");

    public static final Property<Integer> myBid = new Property<>(Lot.class, "myBid");

    /**
     * Listed in the same order as the columns of the insert query, so index 0 (uId) pairs with
     * bind position 1 and index 25 (myBid) with position 26.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uId, id, lotId, categoryId, defaultTitle, defaultDescription, auctionId, auctionTitlesJSON, hotLot, finished, startDate, endDate, startingBid, incrementBid, currentBid, totalBids, taxIncluded, quantity, defaultImage, currency, valuta, opMoney, opMoneyTax, opMoneyIsPercentage, highestBidder, myBid};

    /**
     * The database definition is handed to ModelAdapter unchanged; this adapter adds no setup of
     * its own.
     */
    public Lot_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Lot> getModelClass() {
        return Lot.class;
    }

    @Override
    public final Lot newInstance() {
        return new Lot();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Wraps a bare name in backticks so both "myBid" and "`myBid`" reach the "`myBid`" case
        // below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`uId`":
                return uId;
            case "`id`":
                return id;
            case "`lotId`":
                return lotId;
            case "`categoryId`":
                return categoryId;
            case "`defaultTitle`":
                return defaultTitle;
            case "`defaultDescription`":
                return defaultDescription;
            case "`auctionId`":
                return auctionId;
            case "`auctionTitlesJSON`":
                return auctionTitlesJSON;
            case "`hotLot`":
                return hotLot;
            case "`finished`":
                return finished;
            case "`startDate`":
                return startDate;
            case "`endDate`":
                return endDate;
            case "`startingBid`":
                return startingBid;
            case "`incrementBid`":
                return incrementBid;
            case "`currentBid`":
                return currentBid;
            case "`totalBids`":
                return totalBids;
            case "`taxIncluded`":
                return taxIncluded;
            case "`quantity`":
                return quantity;
            case "`defaultImage`":
                return defaultImage;
            case "`currency`":
                return currency;
            case "`valuta`":
                return valuta;
            case "`opMoney`":
                return opMoney;
            case "`opMoneyTax`":
                return opMoneyTax;
            case "`opMoneyIsPercentage`":
                return opMoneyIsPercentage;
            case "`highestBidder`":
                return highestBidder;
            case "`myBid`":
                return myBid;
            default:
                // An unknown column fails loudly here instead of returning null, so a typo in a
                // caller surfaces at once.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Lot model) {
        // uId is put as-is and may be null, while the other text fields below swap null for a
        // fixed default; the keys carry the same backtick quoting as the SQL strings.
        values.put("`uId`", model.uId);
        values.put("`id`", model.id);
        values.put("`lotId`", model.lotId != null ? model.lotId : "");
        values.put("`categoryId`", model.categoryId);
        values.put("`defaultTitle`", model.defaultTitle != null ? model.defaultTitle : "");
        values.put("`defaultDescription`", model.defaultDescription != null ? model.defaultDescription : "");
        values.put("`auctionId`", model.auctionId);
        // A null title list is stored as "[]", an empty JSON array, which is also the default
        // loadFromCursor uses when reading this column back.
        values.put("`auctionTitlesJSON`", model.auctionTitlesJSON != null ? model.auctionTitlesJSON : "[]");
        // Booleans are stored as 1 or 0 because their columns are declared INTEGER in
        // getCreationQuery.
        values.put("`hotLot`", model.hotLot ? 1 : 0);
        values.put("`finished`", model.finished ? 1 : 0);
        values.put("`startDate`", model.startDate != null ? model.startDate : "");
        values.put("`endDate`", model.endDate != null ? model.endDate : "");
        values.put("`startingBid`", model.startingBid);
        values.put("`incrementBid`", model.incrementBid);
        values.put("`currentBid`", model.currentBid);
        values.put("`totalBids`", model.totalBids);
        values.put("`taxIncluded`", model.taxIncluded ? 1 : 0);
        values.put("`quantity`", model.quantity);
        values.put("`defaultImage`", model.defaultImage != null ? model.defaultImage : "");
        values.put("`currency`", model.currency != null ? model.currency : "");
        values.put("`valuta`", model.valuta != null ? model.valuta : "");
        // The two money amounts go into REAL columns as doubles, with no rounding applied.
        values.put("`opMoney`", model.opMoney);
        values.put("`opMoneyTax`", model.opMoneyTax);
        values.put("`opMoneyIsPercentage`", model.opMoneyIsPercentage ? 1 : 0);
        values.put("`highestBidder`", model.highestBidder ? 1 : 0);
        values.put("`myBid`", model.myBid);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Lot model, int start) {
        // start shifts every position so the caller can place these values after other parameters;
        // with start 0, uId binds at 1 and myBid at 26. uId alone is bound as SQL NULL when
        // absent.
        statement.bindStringOrNull(1 + start, model.uId);
        // Integer fields are widened to long for bindLong, so any int value fits without loss.
        statement.bindLong(2 + start, model.id);
        if (model.lotId != null) {
            statement.bindString(3 + start, model.lotId);
        } else {
            // A null lotId becomes the empty string, so this column never receives SQL NULL
            // through this path.
            statement.bindString(3 + start, "");
        }
        statement.bindLong(4 + start, model.categoryId);
        if (model.defaultTitle != null) {
            statement.bindString(5 + start, model.defaultTitle);
        } else {
            statement.bindString(5 + start, "");
        }
        if (model.defaultDescription != null) {
            statement.bindString(6 + start, model.defaultDescription);
        } else {
            statement.bindString(6 + start, "");
        }
        statement.bindLong(7 + start, model.auctionId);
        if (model.auctionTitlesJSON != null) {
            statement.bindString(8 + start, model.auctionTitlesJSON);
        } else {
            // Uses the same "[]" default as bindToInsertValues, so both insert paths store
            // identical rows for the same model.
            statement.bindString(8 + start, "[]");
        }
        // true binds 1L and false binds 0L, matching the 1/0 encoding of the ContentValues path.
        statement.bindLong(9 + start, model.hotLot ? 1L : 0L);
        statement.bindLong(10 + start, model.finished ? 1L : 0L);
        if (model.startDate != null) {
            statement.bindString(11 + start, model.startDate);
        } else {
            statement.bindString(11 + start, "");
        }
        if (model.endDate != null) {
            statement.bindString(12 + start, model.endDate);
        } else {
            statement.bindString(12 + start, "");
        }
        statement.bindLong(13 + start, model.startingBid);
        statement.bindLong(14 + start, model.incrementBid);
        statement.bindLong(15 + start, model.currentBid);
        statement.bindLong(16 + start, model.totalBids);
        statement.bindLong(17 + start, model.taxIncluded ? 1L : 0L);
        statement.bindLong(18 + start, model.quantity);
        if (model.defaultImage != null) {
            statement.bindString(19 + start, model.defaultImage);
        } else {
            statement.bindString(19 + start, "");
        }
        if (model.currency != null) {
            statement.bindString(20 + start, model.currency);
        } else {
            statement.bindString(20 + start, "");
        }
        if (model.valuta != null) {
            statement.bindString(21 + start, model.valuta);
        } else {
            statement.bindString(21 + start, "");
        }
        // Doubles bind directly into the REAL columns opMoney and opMoneyTax.
        statement.bindDouble(22 + start, model.opMoney);
        statement.bindDouble(23 + start, model.opMoneyTax);
        statement.bindLong(24 + start, model.opMoneyIsPercentage ? 1L : 0L);
        statement.bindLong(25 + start, model.highestBidder ? 1L : 0L);
        statement.bindLong(26 + start, model.myBid);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Lot model) {
        // Positions 1 to 26 follow the SET order of getUpdateStatementQuery; unlike the insert
        // binding there is no start offset.
        statement.bindStringOrNull(1, model.uId);
        // id is also written in the SET list, but it is bound from the same model.id as the WHERE
        // clause, so the key is rewritten with its own value.
        statement.bindLong(2, model.id);
        if (model.lotId != null) {
            statement.bindString(3, model.lotId);
        } else {
            statement.bindString(3, "");
        }
        // Same null-to-empty-string rules as the insert binding, so an update never leaves text
        // columns NULL except uId.
        statement.bindLong(4, model.categoryId);
        if (model.defaultTitle != null) {
            statement.bindString(5, model.defaultTitle);
        } else {
            statement.bindString(5, "");
        }
        if (model.defaultDescription != null) {
            statement.bindString(6, model.defaultDescription);
        } else {
            statement.bindString(6, "");
        }
        statement.bindLong(7, model.auctionId);
        if (model.auctionTitlesJSON != null) {
            statement.bindString(8, model.auctionTitlesJSON);
        } else {
            statement.bindString(8, "[]");
        }
        statement.bindLong(9, model.hotLot ? 1L : 0L);
        statement.bindLong(10, model.finished ? 1L : 0L);
        if (model.startDate != null) {
            statement.bindString(11, model.startDate);
        } else {
            statement.bindString(11, "");
        }
        if (model.endDate != null) {
            statement.bindString(12, model.endDate);
        } else {
            statement.bindString(12, "");
        }
        statement.bindLong(13, model.startingBid);
        statement.bindLong(14, model.incrementBid);
        statement.bindLong(15, model.currentBid);
        statement.bindLong(16, model.totalBids);
        statement.bindLong(17, model.taxIncluded ? 1L : 0L);
        statement.bindLong(18, model.quantity);
        if (model.defaultImage != null) {
            statement.bindString(19, model.defaultImage);
        } else {
            statement.bindString(19, "");
        }
        if (model.currency != null) {
            statement.bindString(20, model.currency);
        } else {
            statement.bindString(20, "");
        }
        if (model.valuta != null) {
            statement.bindString(21, model.valuta);
        } else {
            statement.bindString(21, "");
        }
        statement.bindDouble(22, model.opMoney);
        statement.bindDouble(23, model.opMoneyTax);
        statement.bindLong(24, model.opMoneyIsPercentage ? 1L : 0L);
        statement.bindLong(25, model.highestBidder ? 1L : 0L);
        statement.bindLong(26, model.myBid);
        // Position 27 fills the WHERE `id`=? placeholder; because it uses the model's current id,
        // changing model.id makes the update target the row with the new id, not the old one.
        statement.bindLong(27, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Lot model) {
        // The delete query has a single placeholder, filled with the primary key.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Lot model) {
        // Columns are read by name, so their order in the cursor does not matter. uId uses the
        // one-argument form with no fallback, unlike the other text columns, which fall back to ""
        // or "[]".
        model.uId = cursor.getStringOrDefault("uId");
        // Integer columns that are missing or NULL fall back to the library's default value
        // instead of throwing.
        model.id = cursor.getIntOrDefault("id");
        model.lotId = cursor.getStringOrDefault("lotId", "");
        model.categoryId = cursor.getIntOrDefault("categoryId");
        model.defaultTitle = cursor.getStringOrDefault("defaultTitle", "");
        model.defaultDescription = cursor.getStringOrDefault("defaultDescription", "");
        model.auctionId = cursor.getIntOrDefault("auctionId");
        model.auctionTitlesJSON = cursor.getStringOrDefault("auctionTitlesJSON", "[]");
        // Booleans are resolved by hand: getColumnIndex returns -1 when the column is absent from
        // the cursor, and both that case and a NULL value give false.
        int index_hotLot = cursor.getColumnIndex("hotLot");
        if (index_hotLot != -1 && !cursor.isNull(index_hotLot)) {
            model.hotLot = cursor.getBoolean(index_hotLot);
        } else {
            model.hotLot = false;
        }
        int index_finished = cursor.getColumnIndex("finished");
        if (index_finished != -1 && !cursor.isNull(index_finished)) {
            model.finished = cursor.getBoolean(index_finished);
        } else {
            model.finished = false;
        }
        // Missing or NULL dates come back as "", matching what the bind methods store when a date
        // is null.
        model.startDate = cursor.getStringOrDefault("startDate", "");
        model.endDate = cursor.getStringOrDefault("endDate", "");
        model.startingBid = cursor.getIntOrDefault("startingBid");
        model.incrementBid = cursor.getIntOrDefault("incrementBid");
        model.currentBid = cursor.getIntOrDefault("currentBid");
        model.totalBids = cursor.getIntOrDefault("totalBids");
        int index_taxIncluded = cursor.getColumnIndex("taxIncluded");
        if (index_taxIncluded != -1 && !cursor.isNull(index_taxIncluded)) {
            model.taxIncluded = cursor.getBoolean(index_taxIncluded);
        } else {
            model.taxIncluded = false;
        }
        // quantity is read like the other integer columns, with the same fallback when missing or
        // NULL.
        model.quantity = cursor.getIntOrDefault("quantity");
        model.defaultImage = cursor.getStringOrDefault("defaultImage", "");
        model.currency = cursor.getStringOrDefault("currency", "");
        model.valuta = cursor.getStringOrDefault("valuta", "");
        // Money values are read as doubles; a missing or NULL value falls back to the library's
        // default instead of failing.
        model.opMoney = cursor.getDoubleOrDefault("opMoney");
        model.opMoneyTax = cursor.getDoubleOrDefault("opMoneyTax");
        int index_opMoneyIsPercentage = cursor.getColumnIndex("opMoneyIsPercentage");
        if (index_opMoneyIsPercentage != -1 && !cursor.isNull(index_opMoneyIsPercentage)) {
            model.opMoneyIsPercentage = cursor.getBoolean(index_opMoneyIsPercentage);
        } else {
            model.opMoneyIsPercentage = false;
        }
        int index_highestBidder = cursor.getColumnIndex("highestBidder");
        if (index_highestBidder != -1 && !cursor.isNull(index_highestBidder)) {
            model.highestBidder = cursor.getBoolean(index_highestBidder);
        } else {
            model.highestBidder = false;
        }
        // myBid is read last, but since every read is by name, the read order need not follow the
        // column order.
        model.myBid = cursor.getIntOrDefault("myBid");
    }

    @Override
    public final boolean exists(Lot model, DatabaseWrapper wrapper) {
        // Counts rows whose id equals model.id and reports whether any exist; the other fields of
        // the model play no part in the check.
        return SQLite.selectCountOf()
                .from(Lot.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Lot model) {
        // Builds the single condition `id` = model.id; for a model with id 42 the clause matches
        // only the row whose id is 42.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Has 26 placeholders in the same column order as bindToInsertStatement uses, which is why
        // those bind positions must not be reordered separately.
        return "INSERT INTO `Lot`(`uId`,`id`,`lotId`,`categoryId`,`defaultTitle`,`defaultDescription`,`auctionId`,`auctionTitlesJSON`,`hotLot`,`finished`,`startDate`,`endDate`,`startingBid`,`incrementBid`,`currentBid`,`totalBids`,`taxIncluded`,`quantity`,`defaultImage`,`currency`,`valuta`,`opMoney`,`opMoneyTax`,`opMoneyIsPercentage`,`highestBidder`,`myBid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run again without error when the table already exists. There are
        // no NOT NULL constraints, so rows written by other paths may hold NULLs, which
        // loadFromCursor maps to defaults.
        return "CREATE TABLE IF NOT EXISTS `Lot`(`uId` TEXT, `id` INTEGER, `lotId` TEXT, `categoryId` INTEGER, `defaultTitle` TEXT, `defaultDescription` TEXT, `auctionId` INTEGER, `auctionTitlesJSON` TEXT, `hotLot` INTEGER, `finished` INTEGER, `startDate` TEXT, `endDate` TEXT, `startingBid` INTEGER, `incrementBid` INTEGER, `currentBid` INTEGER, `totalBids` INTEGER, `taxIncluded` INTEGER, `quantity` INTEGER, `defaultImage` TEXT, `currency` TEXT, `valuta` TEXT, `opMoney` REAL, `opMoneyTax` REAL, `opMoneyIsPercentage` INTEGER, `highestBidder` INTEGER, `myBid` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Matches on the primary key only, so at most one row is removed per call.
        return "DELETE FROM `Lot` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Returned with backticks, in the same form as the table name inside the SQL strings
        // above.
        return "`Lot`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has 26 SET placeholders followed by a 27th in the WHERE clause, matching positions 1 to
        // 27 in bindToUpdateStatement.
        return "UPDATE `Lot` SET `uId`=?,`id`=?,`lotId`=?,`categoryId`=?,`defaultTitle`=?,`defaultDescription`=?,`auctionId`=?,`auctionTitlesJSON`=?,`hotLot`=?,`finished`=?,`startDate`=?,`endDate`=?,`startingBid`=?,`incrementBid`=?,`currentBid`=?,`totalBids`=?,`taxIncluded`=?,`quantity`=?,`defaultImage`=?,`currency`=?,`valuta`=?,`opMoney`=?,`opMoneyTax`=?,`opMoneyIsPercentage`=?,`highestBidder`=?,`myBid`=? WHERE `id`=?";
    }
}
