package app.core;

/** Common super-interface of the app's callback shapes (Sink, Combiner, Stage, Callback). */
public interface Operation {
}
