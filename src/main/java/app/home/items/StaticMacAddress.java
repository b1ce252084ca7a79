package app.home.items;

/**
 * Returns exactly the address given at construction, unchanged for the object's lifetime.
 */
public final class StaticMacAddress implements MacAddressSource {

    public final String macAddress;

    public StaticMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String getMacAddress() {
        return this.macAddress;
    }
}
