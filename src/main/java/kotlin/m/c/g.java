/*
 * Provides null checks and a null-safe equality test. Each check throws an exception whose stack
 * trace is cut so that it starts at the calling code instead of inside this class.
 */
package kotlin.m.c;

import java.util.Arrays;
import java.util.List;

import kotlin.KotlinNullPointerException;

public class g {
    private g() {
    }

    public static void a() {
        throw a(new KotlinNullPointerException());
    }

    /**
     * Reports a null parameter through a(String), which names the calling method in its message.
     */
    public static void b(Object value, String parameterName) {
        if (value == null) {
            a(parameterName);
        }
    }

    public static void a(Object value, String message) {
        if (value == null) {
            throw a(new IllegalStateException(message + " must not be null"));
        }
    }

    private static void a(String paramName) {
        // Index 3 skips getStackTrace, this method and b, which leaves the method whose parameter
        // was null. This only holds when the call comes through b.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String className = caller.getClassName();
        String methodName = caller.getMethodName();

        throw a(new IllegalArgumentException("Parameter specified as non-null is null: " + "method " + className + "." + methodName + ", parameter " + paramName));
    }

    /**
     * Two nulls count as equal. A null first with a non-null second does not, and otherwise the
     * first object's equals decides.
     */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    private static <T extends Throwable> T a(T throwable) {
        a(throwable, g.class.getName());
        return throwable;
    }

    static <T extends Throwable> T a(T throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;

        // Keeps the frames after the last one from classNameToDrop. For example, frames g.a, g.b,
        // Caller.m give lastIntrinsic 1, so the trace starts at Caller.m. With no match, -1 keeps
        // the whole trace.
        int lastIntrinsic = -1;
        for (int i = 0; i < size; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }
        List<StackTraceElement> list = Arrays.asList(stackTrace);
        list = list.subList(lastIntrinsic + 1, size);

        StackTraceElement[] newStackTrace = new StackTraceElement[list.size()];
        newStackTrace = list.toArray(newStackTrace);
        throwable.setStackTrace(newStackTrace);

        return throwable;
    }

}
