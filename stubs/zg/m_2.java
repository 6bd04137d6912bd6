// Stand-in for the Kotlin runtime's lambda base class under the name the module imports; hands on to kotlin-stdlib.
package zg;

import kotlin.jvm.internal.Lambda;

@SuppressWarnings("rawtypes")
public abstract class m_2 extends Lambda {
    public m_2(int arity) {
        super(arity);
    }
}
