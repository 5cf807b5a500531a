package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvaza.mill.TestHost;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Test-only helpers: read list rows, seed stored applications. */
public final class RowsAndRecords {

    private RowsAndRecords() {
    }

    /** An application as loanPlatform/create_loan_apply_record stores it (the WebActivity path). */
    static String seedApplication(String userId, String lpId, String status) throws Exception {
        Object store = field(TestHost.server(), "store");
        Method create = store.getClass().getDeclaredMethod("create", String.class, Map.class);
        create.setAccessible(true);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("user_id", userId);
        fields.put("lp_id", lpId);
        fields.put("status", status == null ? "1" : status);
        @SuppressWarnings("unchecked")
        Map<String, Object> record = (Map<String, Object>) create.invoke(store, "applications", fields);
        return String.valueOf(record.get("id"));
    }

    /** How many records of a collection the backend replacement keeps with field = value. */
    static int stored(String collection, String field, String value) throws Exception {
        Object store = field(TestHost.server(), "store");
        Method list = store.getClass().getDeclaredMethod("list", String.class, java.util.function.Predicate.class);
        list.setAccessible(true);
        java.util.function.Predicate<Map<String, Object>> match = r -> value.equals(String.valueOf(r.get(field)));
        return ((List<?>) list.invoke(store, collection, match)).size();
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The texts of each adapter row of the list (header rows skipped), as the rows show them. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return out;
        }
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.add(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** All visible texts under a view, each followed by "|". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        for (String text : ScreenSteps.texts(v)) {
            sb.append(text).append('|');
        }
        return sb.toString();
    }
}
