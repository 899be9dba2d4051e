package kotlin.l;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the Kotlin runtime's collection helpers that kotlin/l/f hands on to: each returns a
 * new list.
 */
public class p {

    /**
     * The items in iteration order.
     */
    public static <T> List<T> a(Iterable<? extends T> iterable) {
        List<T> list = new ArrayList<>();
        for (T item : iterable) {
            list.add(item);
        }
        return list;
    }

    public static <T> List<T> a(Collection<? extends T> collection) {
        return new ArrayList<T>(collection);
    }

    /**
     * The items followed by element.
     */
    public static <T> List<T> a(Collection<? extends T> collection, T element) {
        List<T> list = new ArrayList<T>(collection.size() + 1);
        list.addAll(collection);
        list.add(element);
        return list;
    }
}
