/*
 * Sets the UI style to the night style name when the current config has none. install creates one
 * instance, and later calls do nothing.
 */
package app.radio;

public class ThemeSetup {

	private static ThemeSetup instance;

	public ThemeSetup(){

		ConfigApi cfg = AppServices.getInstance().getConfigMgr();
		ConfigReader current = (ConfigReader) cfg.getConfig().getValue();
		
		if(current.getUiStyle() == null){
			cfg.setUiStyle(getStyleName());
		}
	}
	public static void install() {
		if (instance != null) {
			return;
		}
		instance = new ThemeSetup();
	}

	public String getStyleName() {
		return "UiStyle_Night";
	}

}
