// Stand-in for the ActiveAndroid ORM: start of an UPDATE statement.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    private final Class<? extends Model> mType;

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Set set(String set, Object... args) {
        return new Set(mType, set, args);
    }
}
