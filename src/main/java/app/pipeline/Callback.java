package app.pipeline;

import app.core.Operation;

/** One-argument callback; the result is untyped and may be null. */
public interface Callback extends Operation {

    Object invoke(Object value);

}
