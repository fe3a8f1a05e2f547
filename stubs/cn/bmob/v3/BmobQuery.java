// Small replacement for the old Bmob Android SDK (cn.bmob.v3), backed by a local store (see
// LocalStore): finds the stored rows of the table named by the FindListener's type argument that
// meet every condition, oldest first, at most the limit (100 unless set), and hands them to the
// listener on the store's thread.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.FindListener;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BmobQuery<T> {
    private static final int EQUAL = 0, GREATER = 1;

    private final List<String> keys = new ArrayList<>();
    private final List<Integer> operators = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private int limit = 100;

    public void addWhereEqualTo(String key, Object value) {
        keys.add(key);
        operators.add(EQUAL);
        values.add(value);
    }

    /** A BmobDate value compares with a stored time such as updatedAt or createdAt. */
    public void addWhereGreaterThan(String key, Object value) {
        keys.add(key);
        operators.add(GREATER);
        values.add(value);
    }

    public void setLimit(int newLimit) {
        limit = newLimit;
    }

    public void findObjects(final Context context, final FindListener<T> listener) {
        final Class<T> type = rowType(listener);
        final List<String> keys = new ArrayList<>(this.keys);
        final List<Integer> operators = new ArrayList<>(this.operators);
        final List<Object> values = new ArrayList<>(this.values);
        final int limit = this.limit;
        LocalStore.run(new Runnable() {
            @Override
            public void run() {
                if (type == null) {
                    listener.onError(LocalStore.ERROR_STORE,
                            "the FindListener does not name the type of the rows");
                    return;
                }
                List<T> result = new ArrayList<>();
                try {
                    File[] files = LocalStore.tableDir(context, type.getSimpleName()).listFiles();
                    List<JSONObject> rows = new ArrayList<>();
                    if (files != null) {
                        for (File file : files) {
                            if (!file.getName().endsWith(".json"))
                                continue;
                            JSONObject row = LocalStore.readJson(file);
                            if (matches(row, keys, operators, values))
                                rows.add(row);
                        }
                    }
                    Collections.sort(rows, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return a.optString("createdAt").compareTo(b.optString("createdAt"));
                        }
                    });
                    Constructor<T> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    for (JSONObject row : rows) {
                        if (result.size() >= limit)
                            break;
                        T object = constructor.newInstance();
                        ((BmobObject) object).fillFrom(row);
                        result.add(object);
                    }
                } catch (Exception e) {
                    listener.onError(LocalStore.ERROR_STORE, e.toString());
                    return;
                }
                listener.onSuccess(result);
            }
        });
    }

    private static boolean matches(JSONObject row, List<String> keys, List<Integer> operators,
                                   List<Object> values) {
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object value = values.get(i);
            if (!row.has(key) || row.isNull(key) || value == null)
                return false;
            Integer cmp = compare(row.opt(key), value);
            if (cmp == null)
                return false;
            if (operators.get(i) == EQUAL ? cmp != 0 : cmp <= 0)
                return false;
        }
        return true;
    }

    /** stored compared with value, or null when they cannot be compared. */
    private static Integer compare(Object stored, Object value) {
        if (value instanceof BmobDate) {
            try {
                long time = LocalStore.parseTime(String.valueOf(stored)).getTime();
                return Long.compare(time, ((BmobDate) value).getDate().getTime());
            } catch (ParseException e) {
                return null;
            }
        }
        if (stored instanceof Number && value instanceof Number)
            return Double.compare(((Number) stored).doubleValue(), ((Number) value).doubleValue());
        if (stored instanceof Boolean || value instanceof Boolean)
            return String.valueOf(stored).equals(String.valueOf(value)) ? 0 : null;
        return String.valueOf(stored).compareTo(String.valueOf(value));
    }

    /** The T of the listener's class, which extends FindListener<T>. */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> rowType(FindListener<T> listener) {
        for (Class<?> c = listener.getClass(); c != null && c != FindListener.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == FindListener.class) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class)
                    return (Class<T>) argument;
            }
        }
        return null;
    }
}
