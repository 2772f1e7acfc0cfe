// Stand-in for the Bmob SDK's cn.bmob.v3.BmobQuery: filters the rows kept by the in-memory
// BmobObject store. The table is the class the listener answers with, as in the SDK.
package cn.bmob.v3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private final List<String> includes = new ArrayList<>();
    private int limit = 100;
    private String order;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** A key, "-key" for descending. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    /** Pointer keys whose objects are read from their own table. */
    public BmobQuery<T> include(String includeKey) {
        Collections.addAll(includes, includeKey.split(","));
        return this;
    }

    public void getObject(String objectId, QueryListener<T> listener) {
        Class<T> cls = BmobObject.typeOf(listener);
        BmobObject row = BmobObject.row(cls, objectId);
        if (row == null) {
            listener.done(null, new BmobException(101, "object not found for " + objectId));
        } else {
            listener.done(result(row, cls), null);
        }
    }

    /**
     * Filters, sorts and answers from memory on the calling thread, unlike the SDK, which runs the
     * query on the server and answers later.
     */
    public void findObjects(FindListener<T> listener) {
        Class<T> cls = BmobObject.typeOf(listener);
        List<BmobObject> all = BmobObject.rows(cls);
        if (all == null) {
            // the cloud answers 101 for a table that does not exist
            listener.done(null, new BmobException(101, "object not found for " + BmobObject.tableName(cls)));
            return;
        }
        List<BmobObject> rows = new ArrayList<>();
        for (BmobObject row : all) if (matches(row)) rows.add(row);
        if (order != null) {
            final boolean desc = order.startsWith("-");
            final String key = desc ? order.substring(1) : order;
            Collections.sort(rows, new Comparator<BmobObject>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public int compare(BmobObject a, BmobObject b) {
                    Comparable x = (Comparable) BmobObject.valueOf(a, key);
                    Comparable y = (Comparable) BmobObject.valueOf(b, key);
                    int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                    return desc ? -c : c;
                }
            });
        }
        List<T> list = new ArrayList<>();
        for (BmobObject row : rows) {
            if (list.size() >= limit) break;
            list.add(result(row, cls));
        }
        listener.done(list, null);
    }

    private boolean matches(BmobObject row) {
        for (Map.Entry<String, Object> e : equalTo.entrySet()) {
            Object value = BmobObject.valueOf(row, e.getKey());
            Object wanted = e.getValue();
            if (wanted instanceof BmobObject) {
                if (!(value instanceof BmobObject) || ((BmobObject) wanted).getObjectId() == null
                        || !((BmobObject) wanted).getObjectId().equals(((BmobObject) value).getObjectId())) return false;
            } else if (wanted instanceof Number && value instanceof Number) {
                if (((Number) wanted).doubleValue() != ((Number) value).doubleValue()) return false;
            } else if (!Objects.equals(wanted, value)) {
                return false;
            }
        }
        return true;
    }

    private T result(BmobObject row, Class<T> cls) {
        T copy = BmobObject.copy(row, cls);
        for (String key : includes) {
            Object pointer = BmobObject.valueOf(copy, key);
            if (!(pointer instanceof BmobObject)) continue;
            BmobObject target = BmobObject.row(pointer.getClass(), ((BmobObject) pointer).getObjectId());
            if (target != null) BmobObject.setValue(copy, key, BmobObject.copy(target, pointer.getClass()));
        }
        return copy;
    }
}
