/*
 * Supplies a LookupInfo to callers that need a lookup site.
 */
package app.lookup;

public interface LookupInfoProvider {


    public LookupInfo getLookupInfo();
}
