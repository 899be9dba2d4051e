package kotlin.o;

/**
 * Stand-in for the Kotlin runtime's class reference that kotlin/m/c/m returns for a Java class.
 */
public interface c_2 {
}
