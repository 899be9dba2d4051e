/*
 * Builds the reflected form that a_2.a() caches by passing itself to l.a(i).
 */
package kotlin.m.c;

public abstract class i extends k implements kotlin.o.f {
    @Override
    protected kotlin.o.b_2 b() {
        return l.a(this);
    }
}
