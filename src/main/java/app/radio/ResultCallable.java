package app.radio;

import java.util.concurrent.Callable;

/**
 * Formalize a Callable that takes a parameter. Perhaps it represents a remote call.
 */
public interface ResultCallable<TRESULT> extends Callable<TRESULT>, Listener {
	/**
	 * Execute the request.
	 * @return the response
	 * @throws Exception if the call fails
	 */
	@Override
	TRESULT call() throws Exception;
}
