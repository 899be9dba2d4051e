/*
 * Bases the equality and hash of property references on owner e(), name d() and signature f(). The
 * equals method also compares the receivers c() through the null-safe g.a.
 */
package kotlin.m.c;

public abstract class k extends a_2 implements kotlin.o.g {
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof k) {
            k that = (k) other;
            return e().equals(that.e()) && d().equals(that.d()) && f().equals(that.f()) && g.a(c(), that.c());
        }
        // Another kotlin.o.g that is not a k is compared with the reflected form from a().
        if (other instanceof kotlin.o.g) {
            return other.equals(a());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The receiver is left out of the hash. This stays consistent with equals, because equal
        // objects already share e, d and f.
        return (((e().hashCode() * 31) + d().hashCode()) * 31) + f().hashCode();
    }

    @Override
    public String toString() {
        kotlin.o.b_2 reflected = a();
        // Uses the reflected form's text when a() returns a different object, and otherwise falls
        // back to the wording below.
        if (reflected != this) {
            return reflected.toString();
        }
        return "property " + d() + " (Kotlin reflection is not available)";
    }
}
