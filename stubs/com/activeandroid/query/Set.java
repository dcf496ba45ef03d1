// Stand-in for the ActiveAndroid ORM: the SET part of an UPDATE with its conditions; values are bound
// as parameters (SET values first, then the where values).
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class Set {
    private final Class<? extends Model> mType;
    private final String mSet;
    private final List<Object> mArgs = new ArrayList<Object>();
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mWhereArgs = new ArrayList<Object>();

    Set(Class<? extends Model> type, String set, Object[] args) {
        mType = type;
        mSet = set;
        if (args != null) {
            for (Object a : args) {
                mArgs.add(a);
            }
        }
    }

    public Set where(String clause, Object... args) {
        // ActiveAndroid's Set.where replaces any earlier clause and its arguments, but this stub
        // keeps both across calls and passes each new clause to From.appendWhere.
        From.appendWhere(mWhere, mWhereArgs, clause, args);
        return this;
    }

    public void execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo info = TableInfo.get(mType);
        info.ensureTable(db);
        List<Object> all = new ArrayList<Object>(mArgs);
        all.addAll(mWhereArgs);
        db.execSQL("UPDATE \"" + info.getName() + "\" SET " + mSet
                + (mWhere.length() > 0 ? " WHERE " + mWhere : ""), all.toArray());
    }
}
