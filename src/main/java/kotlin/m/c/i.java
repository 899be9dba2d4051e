package kotlin.m.c;

public abstract class i extends k implements kotlin.o.f {
    @Override
    protected kotlin.o.b_2 b() {
        // The factory's return value is ignored; this instance is what callers get.
        l.a(this);
        return this;
    }
}
