// Stand-in for the ActiveAndroid ORM: base class of the stored models. Each row has an implicit
// integer primary key "Id"; save() inserts a new object and updates (replaces) a saved one.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo info = TableInfo.get(getClass());
        info.ensureTable(db);
        ContentValues values = info.toValues(this);
        if (mId != null) {
            values.put(TableInfo.ID, mId);
        }
        long id = db.insertWithOnConflict("\"" + info.getName() + "\"", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (id == -1) {
            throw new android.database.SQLException("Could not save into " + info.getName());
        }
        mId = id;
        return mId;
    }
}
