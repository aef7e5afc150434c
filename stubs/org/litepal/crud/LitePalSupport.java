package org.litepal.crud;

import android.content.ContentValues;
import android.util.Log;

import java.lang.reflect.Field;

import org.litepal.LitePal;

/**
 * Replacement for LitePal (served by no registry here): a model class is stored as one row of
 * the table named after it, one column per field.
 */
public class LitePalSupport {

    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                String column = field.getName().toLowerCase();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
            return LitePal.database(getClass()).insert(LitePal.tableName(getClass()), null, values) != -1;
        } catch (IllegalAccessException e) {
            Log.w("LitePal", "save failed: " + e);
            return false;
        }
    }
}
