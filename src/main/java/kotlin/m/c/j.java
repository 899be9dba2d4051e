/*
 * Represents a concrete property reference that stores a fixed owner, name and signature and
 * returns them from e, d and f. The base class k uses these three values in equals and hashCode.
 */
package kotlin.m.c;

public class j extends i {
    private final kotlin.o.e e;
    private final String f;
    private final String g;

    public j(kotlin.o.e owner, String name, String signature) {
        this.e = owner;
        this.f = name;
        this.g = signature;
    }

    @Override
    public kotlin.o.e e() {
        return this.e;
    }

    @Override
    public String d() {
        return this.f;
    }

    @Override
    public String f() {
        return this.g;
    }
}
