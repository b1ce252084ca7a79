/*
 * Subclasses implement both directions; the values are untyped, so each mapper casts to the types
 * it expects.
 */
package android.support.v4.media

/** Maps a cached resource's network value to the value it stores, and a stored value to what callers get. */
abstract class EntityMapper {
    abstract fun mapFromNetwork(o: Any?): Any?
    abstract fun mapFromDatabase(o: Any?): Any?
}
