// Stand-in for the Kotlin runtime's unit type under the name the module imports; a is its one value.
package mg;

public final class t_2 {
    public static final t_2 a = new t_2();

    private t_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
