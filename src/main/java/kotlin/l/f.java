/*
 * Copies an iterable or collection into a mutable list, or returns a new list holding a collection
 * plus one appended element.
 */
package kotlin.l;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Static forwarders to the Kotlin runtime's CollectionsKt.toMutableList and plus overloads.
 */
public final class f {
    public static <T> List<T> a(Iterable<? extends T> iterable) {
        return CollectionsKt.toMutableList(iterable);
    }

    /**
     * For any Collection argument, Java chooses this overload over the Iterable one, since it is
     * more specific.
     */
    public static <T> List<T> a(Collection<? extends T> collection) {
        return CollectionsKt.toMutableList(collection);
    }

    public static <T> List<T> a(Collection<? extends T> collection, T t) {
        return CollectionsKt.plus(collection, t);
    }
}
