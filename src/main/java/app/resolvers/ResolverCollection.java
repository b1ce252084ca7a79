package app.resolvers;

import checks.NullChecks;

import store.StoreManager;

public final class ResolverCollection implements Resolver {
    public final Iterable<Object> items;

    public ResolverCollection(StoreManager scope, Iterable<? extends Object> samWithReceiverResolvers) {
        // Null is rejected before the field is set; the cast only retypes the same iterable,
        // nothing is copied.
        NullChecks.checkParameterNotNull(samWithReceiverResolvers, "samWithReceiverResolvers");
        this.items = (Iterable<Object>) samWithReceiverResolvers;
        scope.createCache();
    }
}
