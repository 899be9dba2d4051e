package kotlin.o;

/**
 * Stand-in for the Kotlin runtime's property type that kotlin/m/c/i implements.
 */
public interface f extends g {
}
