package kotlin.o;

/**
 * Stand-in for the Kotlin runtime's property type: a reference knows its owner, its name and its
 * signature, which kotlin/m/c/k compares.
 */
public interface g extends b_2 {
    e e();

    String d();

    String f();
}
