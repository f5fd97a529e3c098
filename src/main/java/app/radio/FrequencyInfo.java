package app.radio;

/**
 * Interface information about a frequency.
 *
 */
public interface FrequencyInfo {

	String getFreq();
	String getArea(int i);
    int getAreaCount();

    /**
     * Valid only after Guide.resolveChannels or after loading "drv_areaNames".
     */
    String getDriveAreaName(int i);
}
