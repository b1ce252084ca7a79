/*
 * Value type for optional contact details of a country: phone, free text, email and website, any
 * of which may be null. The no-argument constructor goes through the default-arguments
 * constructor, so it yields an instance with every field null. equals, hashCode and toString all
 * tolerate null fields.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;

public final class ContactInfo {
    public final String country;
    public final String phone;
    public final String text;
    public final String email;
    public final String website;

    public ContactInfo(String country, String phone, String text, String email, String website) {
        this.country = country;
        this.phone = phone;
        this.text = text;
        this.email = email;
        this.website = website;
    }

    // Default-arguments constructor: every field starts out null.
    public ContactInfo(String country, String phone, String text, String email, String website, int mask) {
        this.country = null;
        this.phone = null;
        this.text = null;
        this.email = null;
        this.website = null;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactInfo)) {
            return false;
        }
        ContactInfo contactInfo = (ContactInfo) obj;
        // Compares field by field with null-safe equals, so two all-null instances are equal.
        return Intrinsics.areEqual(this.country, contactInfo.country) && Intrinsics.areEqual(this.phone, contactInfo.phone) && Intrinsics.areEqual(this.text, contactInfo.text) && Intrinsics.areEqual(this.email, contactInfo.email) && Intrinsics.areEqual(this.website, contactInfo.website);
    }

    public int hashCode() {
        String country = this.country;
        int websiteHash = 0;
        // Each null field adds 0, then the running total is multiplied by 31 before the next field
        // is added. With every field null, as from the no-argument constructor, the result is 0.
        int result = (country == null ? 0 : country.hashCode()) * 31;
        String phone = this.phone;
        result = (result + (phone == null ? 0 : phone.hashCode())) * 31;
        String text = this.text;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        String email = this.email;
        result = (result + (email == null ? 0 : email.hashCode())) * 31;
        String website = this.website;
        // The last field is added without a further multiply by 31.
        if (website != null) {
            websiteHash = website.hashCode();
        }
        return result + websiteHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ContactInfo(country=");
        sb.append(this.country);
        sb.append(", phone=");
        sb.append(this.phone);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", website=");
        sb.append(this.website);
        sb.append(')');
        return sb.toString();
    }

    public ContactInfo() {
        // The mask 31 has one bit set for each of the five fields, selecting the default for all
        // of them.
        this(null, null, null, null, null, 31);
    }
}
