/*
 * Turns a network consent holder into a ConsentStatusBrief stamped with the current time, and
 * turns a stored brief back into its bare boolean flag.
 */
package app.consent;

import android.support.v4.media.EntityMapper;

import com.selrimex.toolapp.models.ConsentHolder;

import java.util.Date;

import app.catalog.DateHelper;

public final class ConsentStatusMapper extends EntityMapper {

    public final DateHelper dateHelper;

    public ConsentStatusMapper(DateHelper dateHelper) {
        this.dateHelper = dateHelper;
    }

    @Override
    public Object mapFromNetwork(Object o) {
        ConsentHolder net = (ConsentHolder) o;
        // Consent counts as current only when the holder reports it both up to date and accepted;
        // if either is false, the result is false.
        boolean isConsentUpToDate = net.getUpToDate() && net.getConsentAccepted();
        return new ConsentStatusBrief(isConsentUpToDate, new Date().getTime());
    }

    @Override
    public Object mapFromDatabase(Object o) {
        ConsentStatusBrief db = (ConsentStatusBrief) o;
        // Only the boxed flag is returned, so the lastChecked timestamp is dropped on this path.
        return db.consentUpToDate;
    }

}
