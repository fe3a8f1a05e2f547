/*
 * Caches one Resource per integer id so repeated lookups share an instance, building it through
 * ResourceFactory only when the id is not yet present. Lookups and inserts go through a
 * ConcurrentHashMap with putIfAbsent, so concurrent callers asking for the same id end up holding
 * the same object. remove drops an id, and the next get for it builds a new Resource.
 */
package com.bmob.btp.cache;

import com.bmob.btp.constant.PacketType;
import com.bmob.btp.command.Resource;
import com.bmob.btp.resource.ResourceFactory;
import com.bmob.core.base.Message;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The pool of resources
 *
 */
public final class ResourceCache {
    // Store the current cache list
    private final ConcurrentHashMap<Integer, Resource> resources = new ConcurrentHashMap<Integer, Resource>();

    /**
     * The Message argument is accepted but not stored, so the cache starts empty whatever is
     * passed.
     */
    public ResourceCache(
            Message message){}

    /**
     * Returns the cached resource for the id, creating it on first use.
     */
    private final Resource getOrCreate(int id, PacketType type) {
        Resource object;
        // The fast path is a plain map read; only a miss pays for creating a Resource.
        if((object = resources.get(id)) == null){
            try {
                Resource created = ResourceFactory.create(type);
                // If two threads miss at the same time, both create a Resource but putIfAbsent
                // keeps only the first; the other thread receives the stored one and its own copy
                // is dropped.
                object = resources.putIfAbsent(id, created);
                if (object == null)
                    object = created;
            }catch (Exception e){
                throw e;
            }
        }

        return object;
    }

    /**
     * The type only matters when the id is absent, so a cached entry is returned even if a
     * different type is passed.
     */
    public final Resource get(int id, PacketType type){
        return getOrCreate(id,type);
    }

    public final void remove(int id){
        resources.remove(Integer.valueOf(id));
    }




}
