/*
 * Holds a consent flag together with the time it was checked. Equality and hashing use both
 * fields, so two briefs are equal only when the flag and the timestamp both match.
 */
package app.consent;

public final class ConsentStatusBrief {

    public boolean consentUpToDate;

    public final long lastChecked;

    public ConsentStatusBrief(boolean consentUpToDate, long lastChecked) {
        this.consentUpToDate = consentUpToDate;
        this.lastChecked = lastChecked;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (!(obj instanceof ConsentStatusBrief))
            return false;

        final ConsentStatusBrief consentStatus = (ConsentStatusBrief) obj;

        if (consentUpToDate != consentStatus.consentUpToDate)
            return false;

        return lastChecked == consentStatus.lastChecked;
    }

    @Override
    public int hashCode() {
        int hash = consentUpToDate ? 1 : 0;
        // Folds the 64-bit timestamp into an int by XORing its high and low halves, then adds it
        // to the flag term with the usual multiply-by-31 step; for example, flag true and
        // lastChecked 5 give 1*31 + (5 ^ 0) = 36.
        hash = hash * 31 + (int) (lastChecked ^ lastChecked >>> 32);
        return hash;
    }

    @Override
    public String toString() {
        return "ConsentStatusBrief(" + "isConsentUpToDate=" + consentUpToDate + ", " + "lastChecked=" + lastChecked + ')';
    }

}
