// Stand-in for Realm (needs a bytecode plug-in and native code): an in-memory store, one list of rows per model class, kept in static memory for the life of the process.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Realm {
    /** Committed rows per class. Rows are private copies and are never changed once stored. */
    private static final Map<Class<?>, List<RealmObject>> store = new HashMap<Class<?>, List<RealmObject>>();

    private static final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "realm-write");
            t.setDaemon(true);
            return t;
        }
    });

    /** Handler of the thread that opened this instance; null off a looper thread. */
    private final Handler handler;
    /** Rows being written while a transaction runs on this instance. */
    private Map<Class<?>, List<RealmObject>> transactionData;

    private Realm() {
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** Nothing is held per instance: the rows live in the shared store. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Runs the transaction on a worker thread against a working copy that replaces the store only
     * if it completes; the callbacks come back to this instance's thread.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                Realm bgRealm = new Realm();
                synchronized (store) {
                    bgRealm.transactionData = new HashMap<Class<?>, List<RealmObject>>();
                    for (Map.Entry<Class<?>, List<RealmObject>> e : store.entrySet()) {
                        bgRealm.transactionData.put(e.getKey(), new ArrayList<RealmObject>(e.getValue()));
                    }
                    try {
                        transaction.execute(bgRealm);
                        store.clear();
                        store.putAll(bgRealm.transactionData);
                    } catch (Throwable t) {
                        error = t;
                    } finally {
                        bgRealm.transactionData = null;
                    }
                }
                final Throwable failure = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess();
                            }
                        } else if (onError != null) {
                            onError.onError(failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores copies of the objects; a primary key value already present fails the transaction.
     */
    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        if (transactionData == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        List<E> copies = new ArrayList<E>();
        for (E object : objects) {
            Class<?> clazz = object.getClass();
            List<RealmObject> rows = transactionData.get(clazz);
            if (rows == null) {
                rows = new ArrayList<RealmObject>();
                transactionData.put(clazz, rows);
            }
            Field key = primaryKeyField(clazz);
            if (key != null) {
                Object value = fieldValue(object, key);
                for (RealmObject row : rows) {
                    Object other = fieldValue(row, key);
                    if (value == null ? other == null : value.equals(other)) {
                        throw new IllegalArgumentException("Primary key value already exists: " + value);
                    }
                }
            }
            E copy = copy(object);
            rows.add(copy);
            copies.add(copy);
        }
        return copies;
    }

    /**
     * Detached copies of the given rows.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<E>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    // ---- used by RealmQuery ----

    /** The rows of a class as this instance sees them: the transaction's while one runs, else the committed ones. */
    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz) {
        List<RealmObject> rows;
        if (transactionData != null) {
            rows = transactionData.get(clazz);
            return rows == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) rows);
        }
        synchronized (store) {
            rows = store.get(clazz);
            return rows == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) rows);
        }
    }

    boolean post(Runnable runnable) {
        if (handler == null) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }

    boolean hasLooper() {
        return handler != null;
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                return fieldValue(object, c.getDeclaredField(fieldName));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + object.getClass().getSimpleName());
    }

    private static Object fieldValue(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return f;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(copy, f.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot copy " + object.getClass().getName(), e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
