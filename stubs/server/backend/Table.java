// Stands in for the backend's database: one in-memory table of rows of one kind (members here;
// subjects, posts, rooms, messages ... in the areas that add them), ids given from 1 in order.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class Table<T extends Table.Row> {

    /** A row; its fields carry the JSON names of the app's model (datamodel.*), Gson writes them. */
    public abstract static class Row {
        public int id;
    }

    private final Map<Integer, T> rows = new ConcurrentSkipListMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    /** Stores the row under a new id and returns it. */
    public T add(T row) {
        row.id = lastId.incrementAndGet();
        rows.put(row.id, row);
        return row;
    }

    /** The row with that id, or null. */
    public T get(int id) {
        return rows.get(id);
    }

    public T remove(int id) {
        return rows.remove(id);
    }

    /** The first row, in id order, that matches, or null. */
    public T find(Predicate<T> test) {
        for (T row : rows.values()) {
            if (test.test(row)) return row;
        }
        return null;
    }

    /** Every row that matches, in id order (oldest first). */
    public List<T> where(Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T row : rows.values()) {
            if (test.test(row)) out.add(row);
        }
        return out;
    }
}
