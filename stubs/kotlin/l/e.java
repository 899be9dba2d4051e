package kotlin.l;

import java.util.NoSuchElementException;

/**
 * Stand-in for the Kotlin runtime's array helpers that kotlin/l/a_2 hands on to.
 */
public class e {

    /**
     * The first char of the array; an empty array throws NoSuchElementException.
     */
    public static char a(char[] characters) {
        if (characters.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return characters[0];
    }
}
