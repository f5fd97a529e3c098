package app.radio;

import java.io.Serializable;

/**
 * The colour scheme (colorSchemeName) and button style (buttonStyleName) chosen, with the objects the
 * platform gives for those names.
 */
public class TuningInfo implements Serializable, Cloneable {
	public String colorSchemeName = "";
	public String buttonStyleName = "";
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
		colors = platform.getColorScheme(colorSchemeName);
		style = platform.getButtonStyle(buttonStyleName);
		if (style != null) style.setColorScheme(colors);
	}
}
