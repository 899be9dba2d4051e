/*
 * Unit tests that pin down what the app's small helper classes are expected to do, checked only
 * through calls and assertions. The first test covers the exception types, messages and top stack
 * frames of the null checks, plus the results of a two-argument equality call. The second covers
 * copying an iterable, appending to a list and taking the first char of an array. The third covers
 * how two reference objects built from an owner, a name and a signature compare, hash and print.
 */
package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import kotlin.KotlinNullPointerException;
import kotlin.m.c.g;
import kotlin.m.c.j;
import kotlin.m.c.l;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

public class KotlinHelpersTest {

    @Test
    public void nullChecksThrowTheirExceptionsWithTheTraceStartingAtTheCaller() {
        IllegalArgumentException argument = assertThrows(IllegalArgumentException.class, () -> g.b(null, "x"));
        // The expected text names the synthetic method javac generates for the first lambda of
        // this test method, so adding a lambda above it changes the trailing $0.
        assertEquals("Parameter specified as non-null is null: method " + getClass().getName()
                + ".lambda$nullChecksThrowTheirExceptionsWithTheTraceStartingAtTheCaller$0, parameter x",
                argument.getMessage());
        // The top frame must belong to this test class, so the helper's own frames must not be the
        // first entries of the trace.
        assertEquals(getClass().getName(), argument.getStackTrace()[0].getClassName());

        IllegalStateException state = assertThrows(IllegalStateException.class, () -> g.a(null, "msg"));
        assertEquals("msg must not be null", state.getMessage());
        assertEquals(getClass().getName(), state.getStackTrace()[0].getClassName());

        KotlinNullPointerException npe = assertThrows(KotlinNullPointerException.class, g::a);
        // This check is weaker than the two above: the top frame only has to come from a class
        // other than g, not from this test class.
        assertFalse(npe.getStackTrace()[0].getClassName().equals(g.class.getName()));

        // With non-null values neither call may throw, so these lines pass just by returning.
        g.b("value", "x");
        g.a("value", "msg");
        // The casts to Object select a different overload from the void calls above, one returning
        // a boolean: two nulls are equal, and null against a value is unequal either way round.
        assertTrue(g.a(null, (Object) null));
        assertTrue(g.a("a", (Object) "a"));
        assertFalse(g.a(null, (Object) "a"));
        assertFalse(g.a("a", (Object) null));
    }

    @Test
    public void listAndArrayHelpersReturnWhatTheyHandOn() {
        // The method reference makes a bare Iterable that is not a Collection, so this call
        // receives only an iterator to walk.
        Iterable<String> iterable = Arrays.asList("a", "b")::iterator;
        assertEquals(Arrays.asList("a", "b"), kotlin.l.f.a(iterable));
        List<String> items = Arrays.asList("a", "b");
        List<String> copy = kotlin.l.f.a(items);
        assertEquals(items, copy);
        // Arrays.asList would throw UnsupportedOperationException on add, so a successful add
        // while the input keeps size 2 shows the result is a separate, growable list.
        copy.add("c");
        assertEquals(2, items.size());
        // The appended value goes at the end, giving a, b, c.
        assertEquals(Arrays.asList("a", "b", "c"), kotlin.l.f.a(items, "c"));

        assertEquals('x', kotlin.l.a_2.a(new char[]{'x', 'y'}));
        // An empty array must raise NoSuchElementException, not an index error.
        assertThrows(NoSuchElementException.class, () -> kotlin.l.a_2.a(new char[0]));
    }

    @Test
    public void propertyReferencesCompareByOwnerNameAndSignature() {
        kotlin.o.e owner = new kotlin.o.e() { };
        j reference = new j(owner, "name", "getName()Ljava/lang/String;");
        j same = new j(owner, "name", "getName()Ljava/lang/String;");
        assertEquals(reference, same);
        assertEquals(reference.hashCode(), same.hashCode());
        // Only the name differs here, so the name alone takes part in equality.
        assertNotEquals(reference, new j(owner, "title", "getName()Ljava/lang/String;"));
        assertNotEquals(reference, new j(new kotlin.o.e() { }, "name", "getName()Ljava/lang/String;"));
        // The text is fixed, with a note that reflection is missing.
        assertEquals("property name (Kotlin reflection is not available)", reference.toString());
        // assertSame, not assertEquals: the call must return the very same object it was given.
        assertSame(reference, l.a(reference));
    }
}
