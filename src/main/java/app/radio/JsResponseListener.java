/*
 * Completes one request's future from the engine's reply. A success result is converted with the
 * handler's parser, and a failure becomes a JsException. Both paths release the lease in a finally
 * block, so the lease is returned whatever the outcome.
 */
package app.radio;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

final class JsResponseListener implements ResultListener {
    private final JsRequestHandler request;
    private final EngineLease lease;
    private final SettableFuture future;

    public JsResponseListener(JsRequestHandler request, EngineLease lease, SettableFuture future) {
        this.request = request;
        this.lease = lease;
        this.future = future;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        try {
            // fromJson declares no JSONException; this keeps the catch below legal
            if (false) {
                throw (JSONException) null;
            }
            this.future.set(request.parser.fromJson(result));
        } catch (IllegalStateException e) {
        } catch (JSONException e) {
            future.set(e);
        } finally {
            lease.release();
        }
    }

    @Override
    public final void onFailure(@Nullable String failureMessage) {
        try {
            // A null message still fails the future, with a JsException that carries no message.
            if (failureMessage == null) {
                future.setException(new JsException());
            } else {
                future.setException(new JsException(failureMessage));
            }
        } catch (IllegalStateException e) {
        } finally {
            lease.release();
        }
    }
}
