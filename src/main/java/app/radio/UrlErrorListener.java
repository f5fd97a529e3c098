/*
 * On a request error, logs the URL and error text and completes the ResponseFuture with null, so
 * callers see a null result instead of an exception.
 */
package app.radio;

final class UrlErrorListener implements ErrorListener {
    private final String url;
    private final ResponseFuture future;

    UrlErrorListener(RequestFactory requestFactory, String url, ResponseFuture future) {
        this.url = url;
        this.future = future;
    }

    @Override
    public final void onErrorResponse(RequestError requestError) {
        String url = this.url;
        String error = requestError.toString();
        // 21 covers the fixed prefix and the newline; the builder grows if the hint is short.
        StringBuilder stringBuilder = new StringBuilder(21 + String.valueOf(url).length() + String.valueOf(error).length());
        stringBuilder.append("Failed to load URL: ").append(url).append("\n").append(error);
        AdLog.error(stringBuilder.toString());
        this.future.onResponse((Object) null);
    }
}
