/*
 * Stand-in for LitePal's LitePalSupport (see org.litepal.LitePal): save() stores the object's
 * fields as one row of a table named after its class, with the field id as the key.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class LitePalSupport {

    // Creates the table the first time and sets the new row's id back; false when it can't.
    public boolean save() {
        String table = getClass().getSimpleName().toLowerCase();
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        SQLiteDatabase db = LitePal.getDatabase();
        try {
            for (Field field : getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("id")) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(this);
                columns.append(", ").append(field.getName());
                // Every value is stored as text in an untyped column, unlike LitePal, which maps
                // field types to column types.
                values.put(field.getName(), value == null ? null : value.toString());
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
            // This always inserts a new row, unlike LitePal's save(), which updates the row of an
            // object already saved.
            long id = db.insert(table, null, values);
            Field idField = getClass().getDeclaredField("id");
            idField.setAccessible(true);
            idField.setLong(this, id);
            return id != -1;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
    }
}
