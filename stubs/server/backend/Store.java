package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Named in-memory collections of records (maps) with the few generic operations the handlers share.
 * Every record gets a string "id" and a "create_time" on creation.
 */
class Store {

    private final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
    private long nextId = 1;

    synchronized List<Map<String, Object>> all(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized Map<String, Object> create(String name, Map<String, Object> fields) {
        Map<String, Object> record = new LinkedHashMap<>(fields);
        record.put("id", String.valueOf(nextId++));
        record.put("create_time", Main.now());
        all(name).add(record);
        return record;
    }

    synchronized Map<String, Object> get(String name, String id) {
        return find(name, r -> String.valueOf(r.get("id")).equals(id));
    }

    synchronized Map<String, Object> find(String name, Predicate<Map<String, Object>> filter) {
        for (Map<String, Object> r : all(name)) {
            if (filter.test(r)) {
                return r;
            }
        }
        return null;
    }

    synchronized List<Map<String, Object>> list(String name, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : all(name)) {
            if (filter == null || filter.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    synchronized Map<String, Object> modify(String name, String id, Map<String, Object> fields) {
        Map<String, Object> r = get(name, id);
        if (r != null) {
            r.putAll(fields);
        }
        return r;
    }

    synchronized boolean remove(String name, String id) {
        Iterator<Map<String, Object>> it = all(name).iterator();
        while (it.hasNext()) {
            if (String.valueOf(it.next().get("id")).equals(id)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** One page of a list: start_row / page_size as the app sends them (page_size 0 = all). */
    static <T> List<T> page(List<T> items, int startRow, int pageSize) {
        int from = Math.max(0, Math.min(startRow, items.size()));
        int to = pageSize <= 0 ? items.size() : Math.min(items.size(), from + pageSize);
        return new ArrayList<>(items.subList(from, to));
    }
}

/** Tiny JSON reader/writer: objects as LinkedHashMap, arrays as List, numbers as Long or Double. */
class Json {

    static Object parse(String text) {
        Json p = new Json(text);
        p.skip();
        Object v = p.value();
        p.skip();
        if (p.pos != p.s.length()) {
            throw new IllegalArgumentException("trailing text at " + p.pos);
        }
        return v;
    }

    static String write(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private final String s;
    private int pos;

    private Json(String s) {
        this.s = s;
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
    }

    private Object value() {
        if (pos >= s.length()) {
            throw new IllegalArgumentException("unexpected end");
        }
        char c = s.charAt(pos);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            pos++;
            skip();
            if (s.charAt(pos) == '}') {
                pos++;
                return m;
            }
            while (true) {
                skip();
                String k = string();
                skip();
                expect(':');
                skip();
                m.put(k, value());
                skip();
                if (s.charAt(pos) == ',') {
                    pos++;
                } else {
                    expect('}');
                    return m;
                }
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            pos++;
            skip();
            if (s.charAt(pos) == ']') {
                pos++;
                return l;
            }
            while (true) {
                skip();
                l.add(value());
                skip();
                if (s.charAt(pos) == ',') {
                    pos++;
                } else {
                    expect(']');
                    return l;
                }
            }
        }
        if (c == '"') {
            return string();
        }
        if (s.startsWith("true", pos)) {
            pos += 4;
            return Boolean.TRUE;
        }
        if (s.startsWith("false", pos)) {
            pos += 5;
            return Boolean.FALSE;
        }
        if (s.startsWith("null", pos)) {
            pos += 4;
            return null;
        }
        int start = pos;
        while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
            pos++;
        }
        String num = s.substring(start, pos);
        if (num.isEmpty()) {
            throw new IllegalArgumentException("bad value at " + start);
        }
        return num.contains(".") || num.contains("e") || num.contains("E") ? (Object) Double.valueOf(num) : (Object) Long.valueOf(num);
    }

    private void expect(char c) {
        if (pos >= s.length() || s.charAt(pos) != c) {
            throw new IllegalArgumentException("expected '" + c + "' at " + pos);
        }
        pos++;
    }

    private String string() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = s.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                char e = s.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16)); pos += 4; break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            sb.append('"');
            String str = (String) v;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<Object>) v) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else {
            sb.append(v);
        }
    }
}
