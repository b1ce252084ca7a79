/*
 * Lists the entries a legal-links footer can report as selected.
 */
package com.selrimex.toolapp.models

enum class LegalLinksFooterSelectedItem {
    RETRIEVE_DATA,
    DELETE_DATA,
    FOSS_LICENSES,
    TERMS_OF_USE,
    PRIVACY_POLICY,
    ANALYTICS_NOTIFICATION,
    IMPRINT,
    LOGOUT
}
