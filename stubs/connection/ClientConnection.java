package connection;

/** Stand-in for the play-services client connection that TaskRunnable case 14 hands a pending event to. */
public interface ClientConnection {
    void handleEvent();
}
