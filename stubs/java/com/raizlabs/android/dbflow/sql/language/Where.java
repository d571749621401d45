// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: a small working
// replacement on Android's SQLite with the members this project calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A From with its conditions, joined by AND. Values go in as bound arguments.
 */
public class Where<T> {

    private final From<T> from;

    private final ModelAdapter<T> adapter;

    private final String query;

    private final List<Object> arguments = new ArrayList<>();

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        adapter = FlowManager.getModelAdapter(from.table);
        StringBuilder builder = new StringBuilder(from.statement)
                .append(" FROM ").append(adapter.getTableName());
        for (int i = 0; i < conditions.length; i++) {
            builder.append(i == 0 ? " WHERE " : " AND ");
            conditions[i].appendConditionToQuery(builder, arguments);
        }
        query = builder.toString();
    }

    /**
     * The first row, or null when there is none.
     */
    public T querySingle() {
        List<T> list = query(query + " LIMIT 1", database());
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * For a count: whether the count is above 0.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = wrapper.rawQuery(query, arguments);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    List<T> queryList() {
        return query(query, database());
    }

    void execute() {
        database().executeUpdateDelete(query, arguments);
    }

    private List<T> query(String sql, DatabaseWrapper wrapper) {
        List<T> list = new ArrayList<>();
        FlowCursor cursor = wrapper.rawQuery(sql, arguments);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
    }
}
