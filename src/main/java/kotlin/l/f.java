package kotlin.l;

import java.util.Collection;
import java.util.List;

/**
 * Static forwarders to the inherited p.a overloads.
 */
public final class f extends p {
    public static <T> List<T> a(Iterable<? extends T> iterable) {
        return p.a(iterable);
    }

    /**
     * A Collection argument selects this overload over the Iterable one, being more specific.
     */
    public static <T> List<T> a(Collection<? extends T> collection) {
        return p.a(collection);
    }

    public static <T> List<T> a(Collection<? extends T> collection, T t) {
        return p.a(collection, t);
    }
}
