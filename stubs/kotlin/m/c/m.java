package kotlin.m.c;

/**
 * Stand-in for the Kotlin runtime's reflection factory that kotlin/m/c/l falls back to when no
 * reflection library is on the class path.
 */
public class m {

    public kotlin.o.c_2 a(final Class javaClass) {
        return new kotlin.o.c_2() {
            @Override
            public String toString() {
                return "class " + javaClass.getName();
            }
        };
    }

    /**
     * The lambda's function type: the interface it implements, or its class when it has none.
     */
    public String a(h lambda) {
        Class<?>[] interfaces = lambda.getClass().getInterfaces();
        return interfaces.length > 0 ? interfaces[0].getName() : lambda.getClass().getName();
    }

    public kotlin.o.f a(i property) {
        return property;
    }
}
