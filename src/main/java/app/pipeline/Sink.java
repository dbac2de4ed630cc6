package app.pipeline;

import app.core.Operation;

public interface Sink extends Operation {

    /**
     * An item, its position and a flag (a click, a checked box); the flag is a boxed Boolean, so
     * implementations may receive null here.
     */
    public abstract void process(Object item, Object position, Boolean flag);

}
