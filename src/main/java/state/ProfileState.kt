/*
 * A sealed hierarchy, so a when over the profile state has to handle all three cases; the country,
 * the notifications switch and the registration flag sit in the base constructor, and every case
 * passes them through.
 */
package state

import java.util.Locale

/** What the profile page shows: the user's name and email once logged in, the country, the notifications switch, product registration. */
sealed class ProfileState(val country: Locale, val notificationsEnabled: Boolean, val showProductRegistration: Boolean) {
    /**
     * Only this case carries the user's name and email; Guest and Unknown hold the same fields and
     * differ by type alone.
     */
    class LoggedIn(
        val firstName: String,
        val lastName: String,
        val email: String,
        country: Locale,
        notificationsEnabled: Boolean,
        showProductRegistration: Boolean
    ) : ProfileState(country, notificationsEnabled, showProductRegistration)

    /** Not logged in: the page offers sign up and login. */
    class Guest(country: Locale, notificationsEnabled: Boolean, showProductRegistration: Boolean) :
        ProfileState(country, notificationsEnabled, showProductRegistration)

    /** No login needed in this country (list E). */
    class Unknown(country: Locale, notificationsEnabled: Boolean, showProductRegistration: Boolean) :
        ProfileState(country, notificationsEnabled, showProductRegistration)
}
