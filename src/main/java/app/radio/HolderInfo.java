/*
 * Gives access to three job executors by position.
 */
package app.radio;

public interface HolderInfo {

	JobExecutor getFirst();
	JobExecutor getSecond();
	JobExecutor getThird();
}
