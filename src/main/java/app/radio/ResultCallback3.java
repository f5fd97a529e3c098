/*
 * Two-way callback: a result on success, or an error plus a boolean isLast flag.
 */
package app.radio;

public interface ResultCallback3<TRESULT> {
	void onError(Exception error, boolean isLast);
	void onResult(TRESULT result);
}
