package kotlin.m.c;

/**
 * Stand-in for the Kotlin runtime's lambda type that kotlin/m/c/l renders as text.
 */
public interface h {
}
