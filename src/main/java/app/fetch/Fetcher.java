/*
 * Declares a suspending-style fetch that takes a provider of a data source and delivers a
 * `FetchResult` through a continuation.
 */
package app.fetch;

import app.coroutines.Continuation;

import coil.decode.DataSource;
import coil.fetch.FetchResult;

public interface Fetcher {

    public interface Provider {
        DataSource getSource();
    }

    Object fetch(Provider provider, Continuation<? super FetchResult> continuation);
}
