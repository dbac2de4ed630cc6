package app.tasks;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import validation.Checks;

public final class ResourceRef extends WeakReference {

    public final CacheKey cacheKey;
    public final boolean isCacheable;
    public HeldResource resource;

    public ResourceRef(CacheKey key, CachedEntry referent, ReferenceQueue referenceQueue) {
        super(referent, referenceQueue);
        Checks.checkNotNull(key, "Argument must not be null");
        this.cacheKey = key;
        this.resource = null;
        // Copied now, since the referent may already be collected when cleanup reads it.
        this.isCacheable = referent.cacheable;
    }
}
