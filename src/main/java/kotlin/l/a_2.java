package kotlin.l;

import kotlin.collections.ArraysKt;

public final class a_2 {
    /**
     * Forwards unchanged; behaviour on an empty array is up to ArraysKt.first.
     */
    public static char a(char[] characters) {
        return ArraysKt.first(characters);
    }
}
