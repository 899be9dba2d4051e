package kotlin.m.c;

public class l {
    private static final m a;

    public static kotlin.o.c_2 a(Class javaClass) {
        return a.a(javaClass);
    }

    public static String a(h lambda) {
        return a.a(lambda);
    }

    static {
        // Loaded by name so this class works without the reflection library on the classpath.
        m factory = null;
        try {
            factory = (m) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException e) {
        } catch (ClassNotFoundException e) {

        } catch (InstantiationException e) {

        } catch (IllegalAccessException e) {

        }
        // use the default factory when the implementation can't be loaded
        if (factory == null) {
            factory = new m();
        }
        a = factory;
    }

    /**
     * Returns what the factory makes of its argument.
     */
    public static kotlin.o.f a(i f) {
        return a.a(f);
    }
}
