/*
 * Holds up to three values whose meaning depends on which constructor built the object, and offers
 * one group of methods per meaning. A holder built from an Intent describes a deep-link request in
 * toString. One built from a bitmap pool and strong and weak caches serves get. One built from a
 * TealiumConfig reads stored consent through getConsentCategories and getConsentStatus. One built
 * from a registry and scope fills a key-to-factory HashMap through registerDefinition,
 * registerInstance and registerIfAbsent. Each method casts the slots without checking kind, so it
 * must only be called on a holder built by the matching constructor, or the casts throw
 * ClassCastException.
 */
package androidx.navigation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import coil.bitmap.BitmapReferenceCounter;
import coil.ImageLoader;
import coil.memory.MemoryCache;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClassFinder;
import app.di.FactoryInstanceFactory;
import org.koin.core.instance.InstanceFactory;
import app.di.SingleInstanceFactory;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.definition.BeanDefinitionKt;
import coil.util.Logger;
import coil.memory.RealMemoryCache;
import coil.memory.StrongMemoryCache;
import coil.memory.WeakMemoryCache;
import org.koin.core.registry.InstanceRegistry;
import com.tealium.core.TealiumConfig;
import kotlin.reflect.KClass;

import com.tealium.core.consent.ConsentCategory;
import com.tealium.core.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.scope.Scope;

/* What the three slots hold depends on kind, which each constructor sets. */
public class TaggedHolder {
    /**
     * Set by every constructor. toString reads it, and only kind 0 gets a custom description.
     */
    public int kind;
    /**
     * Final, so it is fixed at construction. Depending on the constructor it holds a Uri,
     * ImageLoader, bitmap pool, resolver, SharedPreferences, HashMap index or destination.
     */
    public final Object first;
    /**
     * Second slot; its type follows the kind, such as the intent action, the strong cache, the
     * registry or a ConsentStatus.
     */
    public Object second;
    /**
     * Third slot. The TealiumConfig constructor never assigns it, so it stays null there.
     */
    public Object third;

    /**
     * Kind 0: copies the intent's data Uri, action and MIME type. Any of them may be null, and
     * toString leaves out the null ones.
     */
    public TaggedHolder(Intent intent) {
        this.kind = 0;
        Uri data = intent.getData();
        String action = intent.getAction();
        String type = intent.getType();
        this.first = data;
        this.second = action;
        this.third = type;
    }

    /**
     * Kind 2: stores the loader, pool and logger in slot order without checks.
     */
    public TaggedHolder(ImageLoader imageLoader, BitmapReferenceCounter bitmapPool, Logger logger) {
        this.kind = 2;
        this.first = imageLoader;
        this.second = bitmapPool;
        this.third = logger;
    }

    /**
     * Generic form in which the caller picks kind, and so decides which methods may safely read
     * the slots.
     */
    public TaggedHolder(Object t1, Object t2, Object t3, int i) {
        this.kind = i;
        this.first = t1;
        this.second = t2;
        this.third = t3;
    }

    /**
     * Kind 6: the third slot gets a fresh ConcurrentHashMap of its own rather than a passed-in
     * map.
     */
    public TaggedHolder(DeserializedDescriptorResolver resolver, ReflectKotlinClassFinder scopeDefinition) {
        this.kind = 6;
        this.first = resolver;
        this.second = scopeDefinition;
        this.third = new ConcurrentHashMap();
    }

    /**
     * Kind 3 as used by get: first is the reference counter, second the strong cache, third the
     * weak cache.
     */
    public TaggedHolder(BitmapReferenceCounter bitmapPool, StrongMemoryCache strongCache, WeakMemoryCache weakCache) {
        this.kind = 3;
        this.first = bitmapPool;
        this.second = strongCache;
        this.third = weakCache;
    }

    /**
     * Kind 4: config must be non-null. second starts as UNKNOWN, but getConsentStatus reads the
     * preferences and never reads this field.
     */
    public TaggedHolder(TealiumConfig config) {
        this.kind = 4;
        Intrinsics.checkParameterIsNotNull(config, "config");
        // Mode 0 is Context.MODE_PRIVATE. The file name comes from preferencesName, so the same
        // account, profile and environment always open the same file.
        SharedPreferences sharedPreferences = config.application.getSharedPreferences(preferencesName(config), 0);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "config.application.getSh\u2026eferencesName(config), 0)");
        this.first = sharedPreferences;
        this.second = ConsentStatus.UNKNOWN;
    }

    /**
     * Kind 7: first gets a new empty index map that registerInstance and registerIfAbsent fill.
     * second is the registry passed on to createInstanceFactory.
     */
    public TaggedHolder(InstanceRegistry registry, Scope scope) {
        this.kind = 7;
        this.second = registry;
        this.third = scope;
        this.first = new HashMap();
    }

    /**
     * Kind 5: only the argument list is checked for null; destination and navigatorState may be
     * null.
     */
    public TaggedHolder(NavDestination destination, List list, TaggedHolder navigatorState) {
        this.kind = 5;
        Intrinsics.checkNotNullParameter(list, "arguments");
        this.first = destination;
        this.second = list;
        this.third = navigatorState;
    }

    /* Name of the preferences file, derived from account, profile and environment. */
    public String preferencesName(TealiumConfig config) {
        // Concatenates account, profile and environment value, then formats the String hashCode as
        // unsigned hex, so a hash of -1 becomes "ffffffff". Different combinations with equal
        // hashes would share one file.
        return new StringBuilder("tealium.userconsentpreferences.")
                .append(Integer.toHexString((config.accountName + config.profileName + config.environment.value).hashCode())).toString();
    }

    /**
     * Returns null when no "categories" set was ever stored, which is distinct from an empty set.
     * Otherwise it drops null entries, removes duplicates, maps each name case-insensitively to a
     * ConsentCategory and discards unknown names.
     */
    public Set getConsentCategories() {
        Iterable storedCategories = ((SharedPreferences)this.first).getStringSet("categories", null);
        if (storedCategories != null) {
            ArrayList nonNullCategories = new ArrayList();
            Iterator it = storedCategories.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next != null) {
                    nonNullCategories.add(next);
                }
            }
            // Duplicates are removed here, before mapping. The final toSet also merges names that
            // differ only in case, such as "CRM" and "crm".
            Iterable iterable = CollectionsKt.toSet(nonNullCategories);
            Intrinsics.checkParameterIsNotNull(iterable, "categories");
            ArrayList categories = new ArrayList();
            Iterator it2 = iterable.iterator();
            while (it2.hasNext()) {
                String name = (String)it2.next();
                Intrinsics.checkParameterIsNotNull(name, "category");
                // Locale.ROOT keeps lowercasing independent of the device locale; under a Turkish
                // locale, for example, "I" would not lower to "i".
                Locale locale = Locale.ROOT;
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ROOT");
                String lowerCase = name.toLowerCase(locale);
                Intrinsics.checkExpressionValueIsNotNull(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
                ConsentCategory category;
                // Each test first assigns the next candidate, then compares, and the first match
                // wins. For example, "Big_Data" lowers to "big_data" and stops at BIG_DATA after
                // three comparisons.
                ConsentCategory candidate = ConsentCategory.AFFILIATES;
                if (Intrinsics.areEqual("affiliates".toLowerCase(locale), lowerCase)) {
                    category = candidate;
                } else {
                    candidate = ConsentCategory.ANALYTICS;
                    if (Intrinsics.areEqual("analytics".toLowerCase(locale), lowerCase)) {
                        category = candidate;
                    } else {
                        candidate = ConsentCategory.BIG_DATA;
                        if (Intrinsics.areEqual("big_data".toLowerCase(locale), lowerCase)) {
                            category = candidate;
                        } else {
                            candidate = ConsentCategory.CDP;
                            if (Intrinsics.areEqual("cdp".toLowerCase(locale), lowerCase)) {
                                category = candidate;
                            } else {
                                candidate = ConsentCategory.COOKIEMATCH;
                                if (Intrinsics.areEqual("cookiematch".toLowerCase(locale), lowerCase)) {
                                    category = candidate;
                                } else {
                                    candidate = ConsentCategory.CRM;
                                    if (Intrinsics.areEqual("crm".toLowerCase(locale), lowerCase)) {
                                        category = candidate;
                                    } else {
                                        candidate = ConsentCategory.DISPLAY_ADS;
                                        if (Intrinsics.areEqual("display_ads".toLowerCase(locale), lowerCase)) {
                                            category = candidate;
                                        } else {
                                            candidate = ConsentCategory.EMAIL;
                                            if (Intrinsics.areEqual("email".toLowerCase(locale), lowerCase)) {
                                                category = candidate;
                                            } else {
                                                candidate = ConsentCategory.ENGAGEMENT;
                                                if (Intrinsics.areEqual("engagement".toLowerCase(locale), lowerCase)) {
                                                    category = candidate;
                                                } else {
                                                    candidate = ConsentCategory.MOBILE;
                                                    if (Intrinsics.areEqual("mobile".toLowerCase(locale), lowerCase)) {
                                                        category = candidate;
                                                    } else {
                                                        candidate = ConsentCategory.MONITORING;
                                                        if (Intrinsics.areEqual("monitoring".toLowerCase(locale), lowerCase)) {
                                                            category = candidate;
                                                        } else {
                                                            candidate = ConsentCategory.PERSONALIZATION;
                                                            if (Intrinsics.areEqual("personalization".toLowerCase(locale), lowerCase)) {
                                                                category = candidate;
                                                            } else {
                                                                candidate = ConsentCategory.SEARCH;
                                                                if (Intrinsics.areEqual("search".toLowerCase(locale), lowerCase)) {
                                                                    category = candidate;
                                                                } else {
                                                                    candidate = ConsentCategory.SOCIAL;
                                                                    if (Intrinsics.areEqual("social".toLowerCase(locale), lowerCase)) {
                                                                        category = candidate;
                                                                    } else {
                                                                        candidate = ConsentCategory.MISC;
                                                                        if (Intrinsics.areEqual("misc".toLowerCase(locale), lowerCase)) {
                                                                            category = candidate;
                                                                        } else {
                                                                            // A name matching none of the fixed strings yields
                                                                            // null, which the check below leaves out of the
                                                                            // result.
                                                                            category = null;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (category != null) {
                    categories.add(category);
                }
            }
            // Returns a set of categories that may be empty when every stored name was unknown.
            return CollectionsKt.toSet(categories);
        }
        return null;
    }

    /**
     * A missing "status" key falls back to "unknown", which maps to UNKNOWN.
     */
    public ConsentStatus getConsentStatus() {
        SharedPreferences preferences = (SharedPreferences)this.first;
        ConsentStatus status = ConsentStatus.UNKNOWN;
        String string = preferences.getString("status", "unknown");
        // With a non-null default this is null only if the preferences return null, in which case
        // throwNpe raises NullPointerException.
        if (string != null) {
            Intrinsics.checkExpressionValueIsNotNull(string, "sharedPreferences.getStr\u2026Status.default().value)!!");
            Locale locale = Locale.ROOT;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ROOT");
            String lowerCase = string.toLowerCase(locale);
            Intrinsics.checkExpressionValueIsNotNull(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            ConsentStatus candidate = ConsentStatus.CONSENTED;
            if (Intrinsics.areEqual("consented".toLowerCase(locale), lowerCase)) {
                return candidate;
            }
            candidate = ConsentStatus.NOT_CONSENTED;
            // The reference string lowers to "notconsented", so a stored "NotConsented" or
            // "NOTCONSENTED" matches too.
            if (Intrinsics.areEqual("notConsented".toLowerCase(locale), lowerCase)) {
                return candidate;
            }
            // Any other value, including "unknown" or a misspelling, yields UNKNOWN.
            return status;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * A null key returns null without touching the caches. The strong cache is tried first and the
     * weak cache only on a miss.
     */
    public RealMemoryCache.Value get(MemoryCache.Key key) {
        if (key != null) {
            RealMemoryCache.Value value = ((StrongMemoryCache)this.second).get(key);
            if (value == null) {
                value = ((WeakMemoryCache)this.third).get(key);
            }
            // Only a hit increments the bitmap's reference count in the counter held in the first
            // slot. A miss in both caches returns null with no count change.
            if (value != null) {
                ((BitmapReferenceCounter)this.first).increment(value.getBitmap());
            }
            return value;
        }
        return null;
    }

    /**
     * Uses the registry passed in, not this holder's slots. Kind ordinal 0 gives a
     * SingleInstanceFactory and 1 a FactoryInstanceFactory; any other ordinal throws
     * NoWhenBranchMatchedException.
     */
    public InstanceFactory createInstanceFactory(InstanceRegistry instanceRegistry, BeanDefinition beanDefinition) {
        int ordinal = beanDefinition.getKind().ordinal();
        if (ordinal == 0) {
            return new SingleInstanceFactory(instanceRegistry.get_koin(), beanDefinition);
        }
        if (ordinal == 1) {
            return new FactoryInstanceFactory(instanceRegistry.get_koin(), beanDefinition);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Creates one factory and stores that same object under the primary key and every secondary
     * key.
     */
    public void registerDefinition(BeanDefinition definition, boolean allowOverride) {
        Intrinsics.checkParameterIsNotNull(definition, "definition");
        InstanceFactory factory = createInstanceFactory((InstanceRegistry)this.second, definition);
        // The key combines type, qualifier and scope qualifier, so the same type under two
        // qualifiers gets two separate entries.
        String primaryKey = BeanDefinitionKt.indexKey(definition.getPrimaryType(), definition.getQualifier(), definition.getScopeQualifier());
        // The primary key goes through registerInstance, so with allowOverride false an existing
        // entry makes the whole call throw before any secondary type is registered.
        registerInstance(primaryKey, factory, allowOverride);
        Iterator<KClass> it = definition.getSecondaryTypes().iterator();
        while (it.hasNext()) {
            String secondaryKey = BeanDefinitionKt.indexKey(it.next(), definition.getQualifier(), definition.getScopeQualifier());
            // With override, secondary keys replace existing entries. Without it, taken secondary
            // keys are skipped silently instead of throwing.
            if (allowOverride) {
                registerInstance(secondaryKey, factory, allowOverride);
            } else {
                registerIfAbsent(secondaryKey, factory);
            }
        }
    }

    public void registerInstance(String mapping, InstanceFactory factory, boolean allowOverride) {
        // Stores when the key is new or override is allowed, replacing any earlier factory.
        // Otherwise it throws IllegalStateException naming the key.
        if (!((HashMap)this.first).containsKey(mapping) || (allowOverride)) {
            ((HashMap)this.first).put(mapping, factory);
            return;
        }
        throw new IllegalStateException(("InstanceRegistry already contains index '" + mapping + "'").toString());
    }

    /**
     * Keeps an existing factory and never throws on a duplicate key.
     */
    public void registerIfAbsent(String mapping, InstanceFactory factory) {
        if (!((HashMap)this.first).containsKey(mapping)) {
            ((HashMap)this.first).put(mapping, factory);
        }
    }

    @Override
    public String toString() {
        // Kind 0 prints each non-null part in order. A request with only action "VIEW" gives
        // "NavDeepLinkRequest{ action=VIEW }", and one with all three parts null gives
        // "NavDeepLinkRequest{ }".
        switch (this.kind) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                sb.append("NavDeepLinkRequest");
                sb.append("{");
                if (((Uri)this.first) != null) {
                    sb.append(" uri=");
                    sb.append(((Uri)this.first).toString());
                }
                if (((String)this.second) != null) {
                    sb.append(" action=");
                    sb.append((String)this.second);
                }
                if (((String)this.third) != null) {
                    sb.append(" mimetype=");
                    sb.append((String)this.third);
                }
                sb.append(" }");
                return sb.toString();
            }
            default: {
                // Every other kind falls back to Object's class-name-and-hash form.
                return super.toString();
            }
        }
    }
}
