// Stand-in for the Bmob SDK's cn.bmob.v3.BmobObject (a row of a cloud table). The SDK's native
// library cannot load on the JVM, so the "cloud" is a store in memory: save, update and delete
// change it, BmobQuery and BmobUser read it. Rows are kept as copies, one table per class.
package cn.bmob.v3;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject implements Cloneable {
    private static final Map<String, Map<String, BmobObject>> STORE = new HashMap<>();

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Answers the listener at once on the calling thread, as update and delete do, unlike the SDK,
     * which answers after its network request returns.
     */
    public void save(SaveListener<String> listener) {
        insert();
        listener.done(objectId, null);
    }

    /** Updates the stored row of this object's id with the fields this object has set. */
    public void update(UpdateListener listener) {
        synchronized (STORE) {
            Map<String, BmobObject> table = STORE.get(tableName(getClass()));
            BmobObject stored = objectId == null || table == null ? null : table.get(objectId);
            if (stored == null) {
                listener.done(new BmobException(101, "object not found for " + objectId));
                return;
            }
            if (!getClass().isInstance(stored)) {
                stored = copy(stored, getClass());
                table.put(objectId, stored);
            }
            updatedAt = now();
            try {
                for (Field f : fields(getClass())) {
                    Object value = f.get(this);
                    if (value != null && !f.getName().equals("createdAt")) f.set(stored, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        listener.done(null);
    }

    public void delete(UpdateListener listener) {
        boolean removed;
        synchronized (STORE) {
            Map<String, BmobObject> table = STORE.get(tableName(getClass()));
            removed = objectId != null && table != null && table.remove(objectId) != null;
        }
        listener.done(removed ? null : new BmobException(101, "object not found for " + objectId));
    }

    void insert() {
        objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        createdAt = updatedAt = now();
        synchronized (STORE) {
            table(getClass()).put(objectId, copy(this, getClass()));
        }
    }

    static String tableName(Class<?> cls) {
        return BmobUser.class.isAssignableFrom(cls) ? "_User" : cls.getSimpleName();
    }

    static Map<String, BmobObject> table(Class<?> cls) {
        String name = tableName(cls);
        synchronized (STORE) {
            Map<String, BmobObject> table = STORE.get(name);
            if (table == null) STORE.put(name, table = new LinkedHashMap<>());
            return table;
        }
    }

    /** A list of the rows of cls's table, or null while nothing was ever saved to it. */
    static List<BmobObject> rows(Class<?> cls) {
        synchronized (STORE) {
            Map<String, BmobObject> table = STORE.get(tableName(cls));
            return table == null ? null : new ArrayList<>(table.values());
        }
    }

    /** A copy of o as a cls (a plain user row becomes the app's user class, as the SDK's JSON does). */
    @SuppressWarnings("unchecked")
    static <T> T copy(BmobObject o, Class<T> cls) {
        try {
            if (cls.isInstance(o)) return (T) o.clone();
            T c = cls.newInstance();
            for (Field f : fields(o.getClass())) f.set(c, f.get(o));
            return c;
        } catch (ReflectiveOperationException | CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of the field named key, or null when o has none. */
    static Object valueOf(Object o, String key) {
        try {
            for (Field f : fields(o.getClass())) if (f.getName().equals(key)) return f.get(o);
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setValue(Object o, String key, Object value) {
        try {
            for (Field f : fields(o.getClass())) if (f.getName().equals(key)) f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored row of cls's table with this id, or null. */
    static BmobObject row(Class<?> cls, String objectId) {
        synchronized (STORE) {
            Map<String, BmobObject> table = STORE.get(tableName(cls));
            return table == null ? null : table.get(objectId);
        }
    }

    static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** The class a listener such as {@code new FindListener<MyUser>() {..}} answers with. */
    @SuppressWarnings("unchecked")
    static <T> Class<T> typeOf(Object listener) {
        return (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
