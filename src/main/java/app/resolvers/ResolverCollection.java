/*
 * Stores the given resolvers, after a null check, as an iterable of plain objects, and asks the
 * storage manager for a cache that allows null values while the object is being constructed.
 */
package app.resolvers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.resolve.sam.SamConversionResolver;

import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class ResolverCollection implements SamConversionResolver {
    public final Iterable<Object> items;

    public ResolverCollection(StorageManager scope, Iterable<? extends Object> samWithReceiverResolvers) {
        // Throws at once, naming the parameter, when the resolvers argument is null.
        Intrinsics.checkNotNullParameter(samWithReceiverResolvers, "samWithReceiverResolvers");
        this.items = (Iterable<Object>) samWithReceiverResolvers;
        scope.createCacheWithNullableValues();
    }
}
