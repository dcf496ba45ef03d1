// Stand-in for the ActiveAndroid ORM: opens the app's SQLite database and creates the model tables.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    public static final String DATABASE_NAME = "app.db";

    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    /**
     * Opens (or creates) the database in the context's database folder and creates the tables of the
     * given model classes. Calling it again closes the previous database and opens the new context's one.
     */
    @SafeVarargs
    public static synchronized void initialize(Context context, Class<? extends Model>... modelClasses) {
        if (sDatabase != null) {
            try {
                sDatabase.close();
            } catch (RuntimeException ignored) {
            }
        }
        TableInfo.clearCreated();
        sDatabase = context.getApplicationContext() != null
                ? context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null)
                : context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        for (Class<? extends Model> c : modelClasses) {
            TableInfo.get(c).ensureTable(sDatabase);
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context, models...) was not called");
        }
        return sDatabase;
    }
}
