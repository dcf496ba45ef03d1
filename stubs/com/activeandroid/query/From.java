// Stand-in for the ActiveAndroid ORM: the table part of a SELECT or DELETE with its conditions.
// Chained where() calls are joined with AND; the values are bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<Object>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        appendWhere(mWhere, mArgs, clause, args);
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** Runs the query: a SELECT returns the matching rows as objects, a DELETE returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo info = TableInfo.get(mType);
        info.ensureTable(db);
        String table = "\"" + info.getName() + "\"";
        String where = mWhere.length() > 0 ? " WHERE " + mWhere : "";
        if (mDelete) {
            db.execSQL("DELETE FROM " + table + where, mArgs.toArray());
            return null;
        }
        String sql = "SELECT * FROM " + table + where + (mOrderBy != null ? " ORDER BY " + mOrderBy : "");
        List<T> result = new ArrayList<T>();
        Cursor cursor = query(db, sql, mArgs.toArray());
        try {
            while (cursor.moveToNext()) {
                result.add((T) info.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    static void appendWhere(StringBuilder where, List<Object> allArgs, String clause, Object[] args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (args != null) {
            for (Object a : args) {
                allArgs.add(a);
            }
        }
    }

    /** Runs a query with the arguments bound by their own type (numbers as numbers, null as NULL). */
    private static Cursor query(SQLiteDatabase db, String sql, final Object[] args) {
        // The arguments are bound by their own Java type here; ActiveAndroid turns every argument
        // into a string (a Boolean as 1 or 0, a Model as its Id) and passes them to rawQuery.
        return db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) {
                    Object a = args[i];
                    if (a == null) {
                        query.bindNull(i + 1);
                    } else if (a instanceof Double || a instanceof Float) {
                        query.bindDouble(i + 1, ((Number) a).doubleValue());
                    } else if (a instanceof Number) {
                        query.bindLong(i + 1, ((Number) a).longValue());
                    } else if (a instanceof Boolean) {
                        query.bindLong(i + 1, (Boolean) a ? 1 : 0);
                    } else if (a instanceof byte[]) {
                        query.bindBlob(i + 1, (byte[]) a);
                    } else {
                        query.bindString(i + 1, a.toString());
                    }
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }
}
