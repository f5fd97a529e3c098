/*
 * Marker implementation of Converter for string-keyed maps, with no members.
 */
package app.radio;

import java.util.Map;

final class MapConverter implements Converter<Map<String, ?>> {

}
