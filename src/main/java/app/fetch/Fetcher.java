package app.fetch;

import app.coroutines.Continuation;

import data.DataSource2;
import data.DataResult;

public interface Fetcher {

    public interface Provider {
        DataSource2 getSource();
    }

    /**
     * The DataResult comes through the continuation. The return is typed only as Object.
     */
    Object fetch(Provider provider, Continuation<? super DataResult> continuation);
}
