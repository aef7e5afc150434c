/*
 * Serves only the LitePal calls the app makes, on plain SQLite, with one shared helper that is
 * rebuilt when the application context changes. Unlike LitePal, which throws when litepal.xml is
 * missing, a missing or unreadable file is only logged here and the database falls back to
 * litepal.db at version 1.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;
import org.xmlpull.v1.XmlPullParser;

/**
 * Replacement for LitePal (served by no registry here), on Android's own SQLite: one table per
 * model class (its lower-case simple name), one column per field. The database named in
 * assets/litepal.xml holds the tables of its mapped classes from the first open. Async calls run
 * off the main thread and answer on it.
 */
public class LitePal {
    private static final String TAG = "LitePal";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static Cursor findBySQL(String... sql) {
        return database(null).rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        final UpdateOrDeleteExecutor result = new UpdateOrDeleteExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike LitePal, which deletes every row when no condition is given, this reads
                // conditions[0], so the where clause has to be passed as the first argument.
                final int rows = database(modelClass).delete(tableName(modelClass), conditions[0],
                        Arrays.copyOfRange(conditions, 1, conditions.length));
                answer(new Runnable() {
                    @Override
                    public void run() {
                        result.callback.onFinish(rows);
                    }
                });
            }
        });
        return result;
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
            final FindMultiExecutor<T> result = new FindMultiExecutor<>();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<T> list = find(modelClass, conditions);
                    answer(new Runnable() {
                        @Override
                        public void run() {
                            result.callback.onFinish(list);
                        }
                    });
                }
            });
            return result;
        }
    }

    public static class FindMultiExecutor<T> {
        private volatile FindMultiCallback<T> callback;

        public void listen(FindMultiCallback<T> callback) {
            this.callback = callback;
        }
    }

    public static class UpdateOrDeleteExecutor {
        private volatile UpdateOrDeleteCallback callback;

        public void listen(UpdateOrDeleteCallback callback) {
            this.callback = callback;
        }
    }

    /** Posted to the main looper, which runs it after listen() has set the callback. */
    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        List<T> list = new ArrayList<>();
        Cursor cursor = database(modelClass).query(tableName(modelClass), null, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length), null, null, null);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName().toLowerCase());
                    Class<?> type = field.getType();
                    // Only int, long, boolean, double, float and String fields and their boxed
                    // forms are read back. Other types that LitePal maps, such as short or Date,
                    // keep their default values here.
                    if (cursor.isNull(index)) {
                        continue;
                    } else if (type == int.class || type == Integer.class) {
                        field.set(model, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(model, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(model, cursor.getInt(index) != 0);
                    } else if (type == double.class || type == Double.class) {
                        field.set(model, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(model, cursor.getFloat(index));
                    } else if (type == String.class) {
                        field.set(model, cursor.getString(index));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "find " + modelClass.getSimpleName() + " failed: " + e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The stored fields of a model class: its own and its superclasses' up to LitePalSupport. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && !field.getName().equalsIgnoreCase("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String createTable(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists ").append(tableName(modelClass))
                .append(" (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String columnType = type == String.class ? "text"
                    : type == float.class || type == double.class || type == Float.class || type == Double.class
                    ? "real" : "integer";
            sql.append(", ").append(field.getName().toLowerCase()).append(' ').append(columnType);
        }
        return sql.append(')').toString();
    }

    /** Opens the database of litepal.xml, and makes sure modelClass (when given) has its table. */
    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            String dbName = "litepal";
            int version = 1;
            final List<Class<?>> mapped = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        mapped.add(Class.forName(parser.getAttributeValue(null, "class")));
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "litepal.xml not read: " + e);
            }
            helper = new SQLiteOpenHelper(context, dbName + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    onUpgrade(db, 0, 0);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (Class<?> modelClass : mapped) {
                        db.execSQL(createTable(modelClass));
                    }
                }
            };
            helperContext = context;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (modelClass != null) {
            db.execSQL(createTable(modelClass));
        }
        return db;
    }
}
