package layout;

/**
 * Stand-in for material's package-private carousel orientation helper: the layout orientation (0 horizontal,
 * 1 vertical) and the edges a subclass measures. The second constructor argument is a kind id, not read.
 */
public abstract class OrientationHelperBase {
    public final int layoutOrientation;

    public OrientationHelperBase(int layoutOrientation, int mergeId) {
        this.layoutOrientation = layoutOrientation;
    }

    public abstract int getEndAfterPadding();

    public abstract int getStartAfterPadding();

    public abstract int getEnd();

    public abstract int getStart();

    public abstract int getTotalSpace();
}
