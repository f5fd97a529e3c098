package app.radio;

import java.io.Serializable;

/**
 * The colour scheme (programName) and button style (serviceName) chosen, with the objects the
 * platform gives for those names.
 */
public class TuningInfo implements Serializable, Cloneable {
	public String programName = "";
	public String serviceName = "";
	public transient ColorScheme colors;
	public transient ButtonStyle style;

	public TuningInfo copy() {
		try {
			return (TuningInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException();
		}
	}

	public void update(TvController.Platform platform) {
		colors = platform.getColorScheme(programName);
		style = platform.getButtonStyle(serviceName);
		if (style != null) style.setColorScheme(colors);
	}
}
