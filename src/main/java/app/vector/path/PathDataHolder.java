/*
 * Holds a path name and its parsed path nodes, and keeps the node array when new data matches its
 * layout. setPathData copies the new values into the existing nodes only when both arrays have the
 * same count, the same command types and the same parameter counts; in every other case it stores
 * a deep copy. The copy constructor also deep-copies, so the copy shares no nodes with the source.
 */
package app.vector.path;

import androidx.core.graphics.PathParser;
import androidx.core.graphics.PathParser.PathDataNode;

public abstract class PathDataHolder {
  public String pathName;
  public PathDataNode[] pathData;
  public int pathTag;

  public PathDataHolder() {
    this.pathData = null;
    this.pathTag = 0;
  }

  public PathDataNode[] getPathData() {
    return this.pathData;
  }

  public String getPathName() {
    return this.pathName;
  }

  public void setPathData(PathDataNode[] pathDataArr) {
    PathDataNode[] current = this.pathData;
    boolean canMorph = false;
    // For example, M(2 params) L(2) followed by M(2) L(2) is copied in place, while M(2) C(6) or
    // any null array makes a deep copy.
    if (current != null && pathDataArr != null && current.length == pathDataArr.length) {
      canMorph = true;
      for (int i = 0; i < current.length; i++) {
        PathDataNode node = current[i];
        char type = node.mType;
        PathDataNode newNode = pathDataArr[i];
        if (type != newNode.mType || node.mParams.length != newNode.mParams.length) {
          canMorph = false;
          break;
        }
      }
    }
    // Same node layout: copy the values in place; otherwise keep a deep copy
    if (!canMorph) {
      this.pathData = PathParser.deepCopyNodes(pathDataArr);
      return;
    }
    // nodes is the same array as current, so updating it in place keeps the existing node objects.
    PathDataNode[] nodes = this.pathData;
    for (int i2 = 0; i2 < pathDataArr.length; i2++) {
      nodes[i2].mType = pathDataArr[i2].mType;
      int i3 = 0;
      while (true) {
        float[] params = pathDataArr[i2].mParams;
        if (i3 >= params.length) {
          break;
        }
        nodes[i2].mParams[i3] = params[i3];
        i3++;
      }
    }
  }

  public PathDataHolder(PathDataHolder pathDataHolder) {
    this.pathData = null;
    this.pathTag = 0;
    this.pathName = pathDataHolder.pathName;
    this.pathData = PathParser.deepCopyNodes(pathDataHolder.pathData);
  }
}
