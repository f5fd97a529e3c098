package app.radio;

public interface ProgressListener
{
	/**
	 * Reports progress as an integer.
	 */
	public void setProgress(int progress);
}
