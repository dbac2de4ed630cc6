package tools;

/** The activity of an installed external player that a stream is handed to. */
public final class PlayerInfo {
    public final String packageName;
    public final String className;

    public PlayerInfo(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
