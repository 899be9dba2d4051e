/*
 * Serves as the base for callable references that keep a receiver and resolve their reflected form
 * lazily. The first call to a() invokes the subclass's b() and caches the result in a transient
 * field, so the form is rebuilt after deserialisation. The shared marker d stands for "no
 * receiver" and is stored by the no-arg constructor.
 */
package kotlin.m.c;

import java.io.Serializable;

public abstract class a_2 implements kotlin.o.b_2, Serializable {
    public static final Object d = a_3.b;

    private static class a_3 implements Serializable {
        private static final a_3 b = new a_3();
    }

    protected final Object c;
    private transient kotlin.o.b_2 b;

    protected abstract kotlin.o.b_2 b();

    public a_2() {
        this(d);
    }

    protected a_2(Object receiver) {
        this.c = receiver;
    }

    public kotlin.o.b_2 a() {
        kotlin.o.b_2 result = this.b;
        if (result != null) {
            return result;
        } else {
            result = b();
            this.b = result;
            return result;
        }
    }

    public Object c() {
        return this.c;
    }
}
