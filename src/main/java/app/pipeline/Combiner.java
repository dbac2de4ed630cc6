/*
 * Operation subtype that yields one object from two object inputs.
 */
package app.pipeline;

import app.core.Operation;

public interface Combiner extends Operation {

    /**
     * Parameters and result are untyped Object values.
     */
    public abstract Object combine(Object a, Object b);

}
