// Stand-in for Realm (needs a bytecode plug-in and native code): a query over the in-memory rows of one class.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<Condition>();

    private interface Condition {
        boolean matches(Object row);
    }

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(final String fieldName, final String value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Object v = Realm.fieldValue(row, fieldName);
                return value == null ? v == null : value.equals(v);
            }
        });
        return this;
    }

    public RealmQuery<E> endsWith(final String fieldName, final String value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Object v = Realm.fieldValue(row, fieldName);
                return value != null && v instanceof String && ((String) v).endsWith(value);
            }
        });
        return this;
    }

    /**
     * The largest value of a number field over the matching rows, or null when there is none.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : find()) {
            Object v = Realm.fieldValue(row, fieldName);
            if (!(v instanceof Number)) {
                continue;
            }
            Number n = (Number) v;
            if (v instanceof Double || v instanceof Float) {
                if (max == null || n.doubleValue() > max.doubleValue()) {
                    max = n.doubleValue();
                }
            } else if (max == null || n.longValue() > max.longValue()) {
                max = n.longValue();
            }
        }
        return max;
    }

    /**
     * Returns empty results at once; they are filled, and their listeners told, from this
     * thread's message queue.
     */
    public RealmResults<E> findAllAsync() {
        if (!realm.hasLooper()) {
            throw new IllegalStateException("Async queries need a Looper thread.");
        }
        final RealmResults<E> results = new RealmResults<E>(new ArrayList<E>());
        realm.post(new Runnable() {
            @Override
            public void run() {
                results.load(find());
            }
        });
        return results;
    }

    private List<E> find() {
        List<E> found = new ArrayList<E>();
        for (E row : realm.rows(clazz)) {
            boolean ok = true;
            for (Condition c : conditions) {
                if (!c.matches(row)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                found.add(row);
            }
        }
        return found;
    }
}
