/*
 * Ties a resource to its cache key as a weak reference registered with a queue, so a background
 * drain loop can receive it once the resource is collected.
 */
package app.tasks;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public final class ResourceRef extends WeakReference {

    public final Key cacheKey;
    public final boolean isCacheable;
    public Resource<?> resource;

    public ResourceRef(Key key, Resource<?> referent, ReferenceQueue referenceQueue, boolean isCacheable) {
        super(referent, referenceQueue);
        // The key is required to be non-null; a null key fails here before any field is set, and
        // resource starts null.
        Preconditions.checkNotNull(key, "Argument must not be null");
        this.cacheKey = key;
        this.resource = null;
        this.isCacheable = isCacheable;
    }
}
