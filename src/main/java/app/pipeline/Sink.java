package app.pipeline;

import app.core.Operation;

public interface Sink extends Operation {

    /**
     * Punctuation is a boxed Boolean, so implementations may receive null here.
     */
    public abstract void process(Object key, Object buffer, Boolean punctuation);

}
