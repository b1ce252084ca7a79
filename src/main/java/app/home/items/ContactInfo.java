package app.home.items;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contact details where any of the five fields may be null. Equals and hashCode handle null in
 * every field.
 */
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
    public ContactInfo(String str, String str2, String str3, String str4, String str5, int i) {
        // The strings passed in are ignored, and so is the int argument.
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
        return Intrinsics.areEqual(this.country, contactInfo.country) && Intrinsics.areEqual(this.phone, contactInfo.phone) && Intrinsics.areEqual(this.text, contactInfo.text) && Intrinsics.areEqual(this.email, contactInfo.email) && Intrinsics.areEqual(this.website, contactInfo.website);
    }

    public int hashCode() {
        String str = this.country;
        int i = 0;
        // Each null field adds 0 before the next multiply by 31, so an all-null instance hashes to
        // 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.phone;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.text;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.email;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.website;
        if (str5 != null) {
            i = str5.hashCode();
        }
        return hashCode4 + i;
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

    /**
     * Yields an instance with every field null, which is equal to any other all-null ContactInfo.
     */
    public ContactInfo() {
        this(null, null, null, null, null, 31);
    }
}
