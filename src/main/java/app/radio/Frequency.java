/*
 * Holds one frequency string and the area references where it is used, plus display names for
 * those areas that Guide.resolveChannels derives and toNode saves under "drv_areaNames".
 */
package app.radio;

public class Frequency implements JsonMappable, FrequencyInfo {
    public String freq;
    public String[] areas;

    // Driver resolved info.
    public String[] driveAreaNames; // parallel array to areas[]

    public Frequency() {
    }

    @Override
    public JsonValue2 toNode() throws JsonException2 {
        MapNode map = new MapNode();
        map.setObject("freq", (Object) this.freq);
        map.setObject("areas", this.areas);
        map.setObject("drv_areaNames", this.driveAreaNames);
        return map;
    }

    @Override
    public void load(JsonValue2 n) throws JsonException2 {
        MapNode map = (MapNode) n;
        this.freq = map.getString("freq");
        this.areas = map.getStringArray("areas");
        this.driveAreaNames = map.getStringArray("drv_areaNames");
    }

    @Override
    public String getFreq() {
        return freq;
    }

    /**
     * Returns 0 for null areas; Guide.resolveChannels uses this count as the size of
     * driveAreaNames.
     */
    @Override
    public int getAreaCount() {
        return areas == null ? 0 : areas.length;
    }

    @Override
    public String getArea(int i) {
        return areas[i];
    }

    /**
     * Index i matches the same slot in areas, since Guide.resolveChannels builds this array with
     * one name per area reference.
     */
    @Override
    public String getDriveAreaName(int i) {
        return driveAreaNames[i];
    }
}
