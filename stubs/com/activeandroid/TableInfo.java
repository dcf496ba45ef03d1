// Stand-in for the ActiveAndroid ORM: reads a Model class's @Table/@Column annotations, creates its table,
// and converts between rows and objects.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    public static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> INFOS = new ConcurrentHashMap<Class<?>, TableInfo>();
    private static final Set<String> CREATED = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private final Class<? extends Model> mType;
    private final String mName;
    private final List<Field> mFields = new ArrayList<Field>();
    private final List<String> mColumns = new ArrayList<String>();

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                mFields.add(f);
                mColumns.add(column.name());
            }
        }
    }

    public static TableInfo get(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    static void clearCreated() {
        CREATED.clear();
    }

    public String getName() {
        return mName;
    }

    /** Creates the table on first use after initialisation (CREATE TABLE IF NOT EXISTS). */
    public void ensureTable(SQLiteDatabase db) {
        if (CREATED.contains(mName)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mName)
                .append("\" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < mFields.size(); i++) {
            sql.append(", \"").append(mColumns.get(i)).append("\" ").append(sqlType(mFields.get(i).getType()));
        }
        db.execSQL(sql.append(")").toString());
        CREATED.add(mName);
    }

    /**
     * Any other field type throws here, including another Model subclass or a type with a
     * registered serializer; ActiveAndroid itself stores a Model reference as the related row's Id
     * and applies its type serializers.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class
                || t == java.util.Date.class) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + t.getName());
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < mFields.size(); i++) {
                String column = mColumns.get(i);
                Object v = mFields.get(i).get(model);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof String) {
                    values.put(column, (String) v);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(column, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(column, (Long) v);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof java.util.Date) {
                    values.put(column, ((java.util.Date) v).getTime());
                } else if (v instanceof byte[]) {
                    values.put(column, (byte[]) v);
                } else if (v instanceof Enum) {
                    values.put(column, ((Enum<?>) v).name());
                } else {
                    values.put(column, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Builds one object from the cursor's current row, filling the fields by column name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Model> T fromCursor(Cursor cursor) {
        try {
            Constructor<? extends Model> ctor = mType.getDeclaredConstructor();
            ctor.setAccessible(true);
            // Each row gives a new object in this stub, unlike ActiveAndroid, which reuses the
            // object already in its entity cache for the same table and Id.
            Model model = ctor.newInstance();
            int idIndex = cursor.getColumnIndex(ID);
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                model.setId(cursor.getLong(idIndex));
            }
            for (int i = 0; i < mFields.size(); i++) {
                int index = cursor.getColumnIndex(mColumns.get(i));
                Field f = mFields.get(i);
                Class<?> t = f.getType();
                if (index < 0 || cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        f.set(model, null);
                    }
                    continue;
                }
                Object v;
                if (t == String.class) {
                    v = cursor.getString(index);
                } else if (t == int.class || t == Integer.class) {
                    v = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    v = cursor.getLong(index);
                } else if (t == short.class || t == Short.class) {
                    v = cursor.getShort(index);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) cursor.getInt(index);
                } else if (t == double.class || t == Double.class) {
                    v = cursor.getDouble(index);
                } else if (t == float.class || t == Float.class) {
                    v = cursor.getFloat(index);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = cursor.getInt(index) != 0;
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(index);
                    v = s.isEmpty() ? '\0' : s.charAt(0);
                } else if (t == java.util.Date.class) {
                    v = new java.util.Date(cursor.getLong(index));
                } else if (t == byte[].class) {
                    v = cursor.getBlob(index);
                } else if (t.isEnum()) {
                    v = Enum.valueOf((Class<Enum>) t, cursor.getString(index));
                } else {
                    throw new IllegalArgumentException("Unsupported column type " + t.getName());
                }
                f.set(model, v);
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
