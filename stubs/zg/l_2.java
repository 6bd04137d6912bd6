// Stand-in for the Kotlin runtime's null checks under the name the module imports; hands on to kotlin-stdlib.
package zg;

import kotlin.jvm.internal.Intrinsics;

public final class l_2 {
    private l_2() {
    }

    /** Checks that the parameter called name is not null. */
    public static void f(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Checks that the value of expression is not null. */
    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
