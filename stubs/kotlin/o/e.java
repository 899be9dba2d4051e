package kotlin.o;

/**
 * Stand-in for the Kotlin runtime's owner of a property reference (kotlin/m/c/j).
 */
public interface e {
}
