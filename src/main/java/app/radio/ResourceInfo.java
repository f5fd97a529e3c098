package app.radio;

import java.util.List;

/**
 * Size and key list of a stored resource.
 */
public interface ResourceInfo {
    long getSize();

    List<String> getKeys();
}
