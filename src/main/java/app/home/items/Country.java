/*
 * Value type that pairs a country name with an optional code and is compared and hashed by both.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;

public final class Country {
    public final String name;
    public final String code;

    public Country(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Country)) {
            return false;
        }
        Country country = (Country) obj;
        // Both fields are compared null-safely, so two countries with no code match on name alone.
        return Intrinsics.areEqual(this.name, country.name) && Intrinsics.areEqual(this.code, country.code);
    }

    public int hashCode() {
        // The name is hashed directly and a null code adds 0. For name "a" with no code the hash
        // is 97 * 31 = 3007.
        int hashCode = this.name.hashCode() * 31;
        String code = this.code;
        return hashCode + (code == null ? 0 : code.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Country(name=");
        sb.append(this.name);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(')');
        return sb.toString();
    }
}
