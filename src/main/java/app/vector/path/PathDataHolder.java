package app.vector.path;

import geometry.PathNodes;
import graphics.PathNode;

public abstract class PathDataHolder extends VectorElement {
  public String pathName;
  public PathNode[] pathData;
  public int pathTag;

  public PathDataHolder() {
    this.pathData = null;
    this.pathTag = 0;
  }

  public PathNode[] getPathData() {
    return this.pathData;
  }

  public String getPathName() {
    return this.pathName;
  }

  public void setPathData(PathNode[] pathDataArr) {
    PathNode[] current = this.pathData;
    boolean canMorph = false;
    // In-place update needs the same node count and, per node, the same type and parameter count.
    // Any mismatch or a null array on either side falls back to a copy.
    if (current != null && pathDataArr != null && current.length == pathDataArr.length) {
      canMorph = true;
      for (int i = 0; i < current.length; i++) {
        PathNode node = current[i];
        char type = node.type;
        PathNode newNode = pathDataArr[i];
        if (type != newNode.type || node.params.length != newNode.params.length) {
          canMorph = false;
          break;
        }
      }
    }
    // Same node layout: copy the values in place; otherwise keep a deep copy
    if (!canMorph) {
      this.pathData = PathNodes.deepCopy(pathDataArr);
      return;
    }
    // Values are written into the existing node objects, so the array already held keeps its
    // identity.
    PathNode[] nodes = this.pathData;
    for (int i2 = 0; i2 < pathDataArr.length; i2++) {
      nodes[i2].type = pathDataArr[i2].type;
      int i3 = 0;
      while (true) {
        float[] params = pathDataArr[i2].params;
        if (i3 >= params.length) {
          break;
        }
        nodes[i2].params[i3] = params[i3];
        i3++;
      }
    }
  }

  public PathDataHolder(PathDataHolder pathDataHolder) {
    this.pathData = null;
    this.pathTag = 0;
    this.pathName = pathDataHolder.pathName;
    // The copy keeps the two holders from sharing nodes. pathTag is not copied and stays 0.
    this.pathData = PathNodes.deepCopy(pathDataHolder.pathData);
  }
}
