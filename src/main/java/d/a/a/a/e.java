/*
 * Holds two int constants. viewpump_layout_res is set in a static block, so it is not a
 * compile-time constant and is read from the field at runtime.
 */
package d.a.a.a;

public final class e {
    public static final int viewpump_layout_res;
    public static final int viewpump_tag_id = 2131296593;

    static {
        viewpump_layout_res = 2131296592;
    }
}
