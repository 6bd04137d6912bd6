// Stand-in for the Kotlin runtime's map of pairs under the name the module imports; hands on to kotlin-stdlib.
package ng;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class e0_2 {
    private e0_2() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> i(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
