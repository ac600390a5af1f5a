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

    /**
     * Inserts this object as a new row, creating the table the first time, and sets the new
     * row's id back on its id field. Returns false when the row can't be written.
     */
    public boolean save() {
        try {
            Field idField = null;
            StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
            ContentValues values = new ContentValues();
            for (Field field : getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getName().equals("id")) {
                    idField = field;
                    continue;
                }
                Object value = field.get(this);
                columns.append(", ").append(field.getName());
                values.put(field.getName(), value == null ? null : value.toString());
            }
            String table = getClass().getSimpleName().toLowerCase();
            SQLiteDatabase db = LitePal.getDatabase();
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
                long id = db.insert(table, null, values);
                if (id == -1) {
                    return false;
                }
                if (idField != null) {
                    idField.setLong(this, id);
                }
                return true;
            } finally {
                db.close();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
    }
}
