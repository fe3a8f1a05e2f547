// Small replacement for the old Bmob Android SDK (cn.bmob.v3), backed by a local store (see
// LocalStore): a subclass's fields are its columns, read and written by reflection; its simple
// class name is the table. The store keeps objectId, createdAt and updatedAt.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BmobObject {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    /**
     * Adds this object as a new row of its table; the fields that are set are stored, and this
     * object gets the objectId the store gave it.
     */
    public void save(final Context context, final SaveListener listener) {
        final JSONObject data;
        try {
            data = fieldsToJson();
        } catch (Exception e) {
            failLater(listener, LocalStore.ERROR_STORE, e.toString());
            return;
        }
        LocalStore.run(new Runnable() {
            @Override
            public void run() {
                String time = LocalStore.now();
                String id;
                try {
                    File table = LocalStore.tableDir(context, tableName());
                    File file;
                    do {
                        id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                        file = new File(table, id + ".json");
                    } while (file.exists());
                    data.put("objectId", id);
                    data.put("createdAt", time);
                    data.put("updatedAt", time);
                    LocalStore.writeJson(file, data);
                } catch (Exception e) {
                    listener.onFailure(LocalStore.ERROR_STORE, e.toString());
                    return;
                }
                objectId = id;
                createdAt = time;
                updatedAt = time;
                listener.onSuccess();
            }
        });
    }

    /**
     * Writes the fields of this object that are set (not null) into the stored row objectId of
     * its table; the other stored fields stay as they are.
     */
    public void update(final Context context, final String objectId, final UpdateListener listener) {
        final JSONObject data;
        try {
            data = fieldsToJson();
        } catch (Exception e) {
            failLater(listener, LocalStore.ERROR_STORE, e.toString());
            return;
        }
        LocalStore.run(new Runnable() {
            @Override
            public void run() {
                File file = new File(LocalStore.tableDir(context, tableName()), objectId + ".json");
                if (objectId == null || !file.isFile()) {
                    listener.onFailure(LocalStore.ERROR_NOT_FOUND,
                            "no " + tableName() + " with objectId " + objectId);
                    return;
                }
                String time = LocalStore.now();
                try {
                    JSONObject stored = LocalStore.readJson(file);
                    for (String key : names(data))
                        stored.put(key, data.get(key));
                    stored.put("updatedAt", time);
                    LocalStore.writeJson(file, stored);
                } catch (Exception e) {
                    listener.onFailure(LocalStore.ERROR_STORE, e.toString());
                    return;
                }
                updatedAt = time;
                listener.onSuccess();
            }
        });
    }

    String tableName() {
        return getClass().getSimpleName();
    }

    /** The values of the set (non-null) fields, by field name. */
    JSONObject fieldsToJson() throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        for (Field field : columns(getClass())) {
            Object value = field.get(this);
            if (value == null)
                continue;
            // Only strings, numbers and booleans are stored here, and any other field type fails
            // the call, while Bmob itself also accepts field types such as BmobFile and BmobDate.
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean))
                throw new IllegalArgumentException("unsupported type of field " + field.getName()
                        + ": " + field.getType().getName());
            json.put(field.getName(), value);
        }
        return json;
    }

    /** Sets the fields, objectId, createdAt and updatedAt from a stored row. */
    void fillFrom(JSONObject json) throws IllegalAccessException, JSONException {
        for (Field field : columns(getClass())) {
            String name = field.getName();
            if (!json.has(name) || json.isNull(name))
                continue;
            Class<?> type = field.getType();
            Object value;
            if (type == String.class)
                value = json.getString(name);
            else if (type == Integer.class || type == int.class)
                value = json.getInt(name);
            else if (type == Long.class || type == long.class)
                value = json.getLong(name);
            else if (type == Double.class || type == double.class)
                value = json.getDouble(name);
            else if (type == Float.class || type == float.class)
                value = (float) json.getDouble(name);
            else if (type == Short.class || type == short.class)
                value = (short) json.getInt(name);
            else if (type == Byte.class || type == byte.class)
                value = (byte) json.getInt(name);
            else if (type == Boolean.class || type == boolean.class)
                value = json.getBoolean(name);
            else
                continue;
            field.set(this, value);
        }
        objectId = json.optString("objectId", null);
        createdAt = json.optString("createdAt", null);
        updatedAt = json.optString("updatedAt", null);
    }

    /** The instance fields declared below BmobObject, the subclass's own first. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Class<?> c = type; c != null && c != BmobObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || seen.contains(field.getName()))
                    continue;
                field.setAccessible(true);
                fields.add(field);
                seen.add(field.getName());
            }
        }
        return fields;
    }

    static List<String> names(JSONObject json) {
        List<String> names = new ArrayList<>();
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext())
            names.add(keys.next());
        return names;
    }

    private static void failLater(final SaveListener listener, final int code, final String msg) {
        LocalStore.run(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, msg);
            }
        });
    }

    private static void failLater(final UpdateListener listener, final int code, final String msg) {
        LocalStore.run(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, msg);
            }
        });
    }
}
