package kotlin.o;

/**
 * Stand-in for the Kotlin runtime's callable type that kotlin/m/c/a_2 implements.
 */
public interface b_2 {
}
