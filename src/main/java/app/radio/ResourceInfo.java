package app.radio;

import java.util.List;

/**
 * Expiry time and key list of a stored resource.
 */
public interface ResourceInfo {
    long getExpiryTime();

    List<String> getKeys();
}
