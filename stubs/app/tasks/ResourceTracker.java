package app.tasks;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

/** Small stand-in for an image library's internal table of in-use resources that TaskRunnable (case 1) names: weak refs by key, dropped once collected. */
public final class ResourceTracker {
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final HashMap<Object, ResourceRef> active = new HashMap<>();

    public synchronized void cleanup(ResourceRef ref) {
        active.remove(ref.cacheKey, ref);
    }
}
