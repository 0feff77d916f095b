/*
 * Maps resource ids to replacement ids and caches each answer in a SparseIntArray keyed by the
 * requested id. resolveId checks the cache first. On a miss it either reuses a 0 already recorded
 * for a higher id or asks the ResourceProvider, then stores the result. clear empties the cache,
 * so later calls ask the provider again.
 */
package app.resourceids;

import android.content.Context;
import android.util.SparseIntArray;

import app.provider.ResourceProvider;
import app.query.ResourceQuery;

public final class IdCache
{
    public final SparseIntArray cache = new SparseIntArray();
    public ResourceProvider provider;

    public IdCache(ResourceProvider resourceProvider)
    {
        Preconditions.checkNotNull(resourceProvider);
        provider = resourceProvider;
    }

    public int resolveId(Context context, ResourceQuery.QueryRequest request)
    {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(request);

        // A disabled request resolves to 0 without reading or filling the cache.
        if (!request.isEnabled())
        {
            return 0;
        }

        int id = request.getId();
        int newId = lookup(context, id);
        // -1 is the default that lookup returns for an absent key, so it marks a cache miss.
        if (newId == -1)
        {
            int cachedId = -1;

            // Every cached entry is scanned. For example, if key 50 is stored as 0, a request for
            // 40 resolves to 0 without calling the provider, while a request for 60 still goes to
            // the provider.
            for (int i = 0; i < cache.size(); ++i)
            {
                int key = cache.keyAt(i);

                // a higher key that already resolved to 0
                // settles this one as 0 as well
                //
                if (key > id && cache.get(key) == 0)
                {
                    cachedId = 0;
                    break;
                }
            }

            newId = cachedId == -1 ? provider.fetchId(context, id) : cachedId;
            cache.put(id, newId);
        }

        return newId;
    }

    public void clear()
    {
        cache.clear();
    }

    public int lookup(Context context, int originalId)
    {
        // The context is not used here; the answer comes from the cache alone.
        return cache.get(originalId, -1);
    }
}
