package kotlin.l;

public final class a_2 extends e {
    /**
     * Forwards unchanged; behaviour on an empty array is up to e.a.
     */
    public static char a(char[] characters) {
        return e.a(characters);
    }
}
