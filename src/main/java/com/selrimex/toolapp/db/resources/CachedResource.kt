package com.selrimex.toolapp.db.resources

import android.support.v4.media.EntityMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.home.items.Result
import app.home.items.SuccessResult

/**
 * Abstract class for cached resources that follow the decision tree
 * pattern (check cache, then fallback to network with caching).
 *
 * @param mapper Mapper for converting between network, database, and domain models.
 */

abstract class CachedResource<NETWORK: Any, DB: Any, DOMAIN>(private val mapper: EntityMapper) {

  /**
   * Executes the resource, potentially returning cached data,
   * or fetching from a network call if necessary.
   */

  @Suppress("UNCHECKED_CAST")
  suspend fun execute(): Result<DOMAIN> = withContext(Dispatchers.IO) {
    // All steps run on Dispatchers.IO, so the blocking abstract calls need no dispatcher switch of
    // their own.
    val dbValue = fetchFromDb()
    // A stored value judged usable returns here, and the network is never called.
    if (!shouldFetchFromNetwork(dbValue)) {
      return@withContext fetchFromCache(dbValue)
    }
    val networkResult = fetchFromNetwork()
    // A failed result is not saved, and the stored value stays as it was.
    if (networkResult is SuccessResult) {
      // Store the fresh network value before handing it out
      saveToDb(mapper.mapFromNetwork(networkResult.result) as DB)
    }
    // Fresh data goes through mapFromNetwork then mapFromDatabase, as a cached value does.
    networkResult.map { mapper.mapFromDatabase(mapper.mapFromNetwork(it)) as DOMAIN }
  }

  /**
   * Wraps the cached value and maps it to domain.
   */

  @Suppress("UNCHECKED_CAST")
  protected fun fetchFromCache(dbValue: DB?): Result<DOMAIN> {
    // A null dbValue is still wrapped as a success and passed to mapFromDatabase.
    return SuccessResult(dbValue).map { mapper.mapFromDatabase(it) as DOMAIN }
  }

  /**
   * Reads the stored value from the database.
   */

  protected abstract fun fetchFromDb(): DB

  /**
   * Tells whether the stored value has to be refreshed from the network.
   */

  protected abstract fun shouldFetchFromNetwork(dbValue: DB): Boolean

  /**
   * Stores a value that was fetched from the network.
   */

  protected abstract fun saveToDb(dbModel: DB)


  /**
   * Fetch data from the network.
   */

  abstract fun fetchFromNetwork(): Result<NETWORK>
}
