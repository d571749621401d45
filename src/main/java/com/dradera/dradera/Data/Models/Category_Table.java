/*
 * Maps Category objects to and from rows of the SQLite table `Category` for the DBFlow library.
 * The static Property objects name each column for typed queries, and getProperty resolves a
 * column name back to one of them. The bind methods copy model fields into the insert, update and
 * delete statements in the exact column order of the SQL strings returned at the bottom, and
 * loadFromCursor reads a row back into a model. Every row is keyed by the integer id alone, which
 * drives exists, delete and the WHERE of update.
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

public final class Category_Table extends ModelAdapter<Category> {

  public static final Property<String> uId = new Property<>(Category.class, "uId");

  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Category.class, "id");

  public static final Property<Integer> sequence = new Property<>(Category.class, "sequence");

  public static final Property<String> defaultName = new Property<>(Category.class, "defaultName");

  public static final Property<Integer> lots = new Property<>(Category.class, "lots");

  public static final Property<Integer> bids = new Property<>(Category.class, "bids");

  public static final Property<Integer> openLots = new Property<>(Category.class, "openLots");

  /**
   * The order here matches the column order of the insert and update SQL, so a new column must be
   * added in the same place everywhere.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uId,id,sequence,defaultName,lots,bids,openLots};

  public Category_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Category> getModelClass() {
    return Category.class;
  }

  @Override
  public final Category newInstance() {
    return new Category();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both "bids" and "`bids`" reach the same case, since every case label is
    // backtick-quoted; any other name falls to the exception.
    name = QueryBuilder.quoteIfNeeded(name);
    switch(name) {
      case "`bids`": {
        return bids;
      }
      case "`lots`": {
        return lots;
      }
      case "`openLots`": {
        return openLots;
      }
      case "`id`": {
        return id;
      }
      case "`uId`": {
        return uId;
      }
      case "`defaultName`": {
        return defaultName;
      }
      case "`sequence`": {
        return sequence;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Category model) {
    // A null string is stored as an empty string, so after a save and reload a null uId or
    // defaultName comes back as "".
    values.put("`uId`", model.uId != null ? model.uId : "");
    values.put("`id`", model.id);
    values.put("`sequence`", model.sequence);
    values.put("`defaultName`", model.defaultName != null ? model.defaultName : "");
    values.put("`lots`", model.lots);
    values.put("`bids`", model.bids);
    values.put("`openLots`", model.openLots);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Category model, int start) {
    // The start offset lets these seven values follow parameters bound earlier; start+1 to start+7
    // match the seven placeholders of getCompiledStatementQuery in order.
    if (model.uId != null) {
      statement.bindString(start + 1, model.uId);
    } else {
      statement.bindString(start + 1, "");
    }
    statement.bindLong(start + 2, model.id);
    statement.bindLong(start + 3, model.sequence);
    if (model.defaultName != null) {
      statement.bindString(start + 4, model.defaultName);
    } else {
      statement.bindString(start + 4, "");
    }
    statement.bindLong(start + 5, model.lots);
    statement.bindLong(start + 6, model.bids);
    statement.bindLong(start + 7, model.openLots);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Category model) {
    if (model.uId != null) {
      statement.bindString(1, model.uId);
    } else {
      statement.bindString(1, "");
    }
    // The id is written back unchanged, so an update never moves a row to another key.
    statement.bindLong(2, model.id);
    statement.bindLong(3, model.sequence);
    if (model.defaultName != null) {
      statement.bindString(4, model.defaultName);
    } else {
      statement.bindString(4, "");
    }
    statement.bindLong(5, model.lots);
    statement.bindLong(6, model.bids);
    statement.bindLong(7, model.openLots);
    // The eighth placeholder is the WHERE `id`=? of getUpdateStatementQuery, so the row updated is
    // the one whose id equals model.id.
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Category model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Category model) {
    // Missing or null columns fall back to defaults instead of failing; strings default to "".
    model.uId = cursor.getStringOrDefault("uId", "");
    model.id = cursor.getIntOrDefault("id");
    model.sequence = cursor.getIntOrDefault("sequence");
    model.defaultName = cursor.getStringOrDefault("defaultName", "");
    model.lots = cursor.getIntOrDefault("lots");
    model.bids = cursor.getIntOrDefault("bids");
    model.openLots = cursor.getIntOrDefault("openLots");
  }

  @Override
  public final boolean exists(Category model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary key clause; true when a row with this model's id is already
    // stored.
    return SQLite.selectCountOf()
    .from(Category.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Category model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id takes part, so two models with equal ids are the same row regardless of their other
    // fields.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Category`(`uId`,`id`,`sequence`,`defaultName`,`lots`,`bids`,`openLots`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key but not autoincrement, so the caller must set a distinct id before
    // each insert.
    return "CREATE TABLE IF NOT EXISTS `Category`(`uId` TEXT, `id` INTEGER, `sequence` INTEGER, `defaultName` TEXT, `lots` INTEGER, `bids` INTEGER, `openLots` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Category` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Category`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Category` SET `uId`=?,`id`=?,`sequence`=?,`defaultName`=?,`lots`=?,`bids`=?,`openLots`=? WHERE `id`=?";
  }
}
