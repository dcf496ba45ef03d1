// Stand-in for the ActiveAndroid ORM: start of a DELETE statement.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
