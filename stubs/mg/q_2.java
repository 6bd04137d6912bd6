// Stand-in for the Kotlin runtime's pair builder under the name the module imports; hands on to kotlin-stdlib.
package mg;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class q_2 {
    private q_2() {
    }

    public static <A, B> Pair<A, B> a(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
