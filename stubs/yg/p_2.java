// Stand-in for the Kotlin runtime's two-argument function under the name the module imports.
package yg;

import kotlin.jvm.functions.Function2;

public interface p_2<P1, P2, R> extends Function2<P1, P2, R> {
}
