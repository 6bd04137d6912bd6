// Stand-in for the Kotlin runtime's map of one pair under the name the module imports; hands on to kotlin-stdlib.
package ng;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class d0_2 {
    private d0_2() {
    }

    public static <K, V> Map<K, V> e(Pair<? extends K, ? extends V> pair) {
        return MapsKt.mapOf(pair);
    }
}
