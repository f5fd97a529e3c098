/*
 * Contract for one live ad that can be paused, resumed and destroyed, and that reports through an
 * AdListener whose callbacks do nothing unless overridden.
 */
package app.radio;

public interface AdInstance
{
    class AdListener {

		public void onLoadFailed(int reason, String msg) {}
		public void onEngageBegin() {}
		public void onEngageEnd() {}
		public void onLoadOk() {}
	}
	int getStatus();
	void setListener(AdListener listener);
	int getSlot();
	Object getView();
	void pause();
	void resume();
	void destroy();
}
