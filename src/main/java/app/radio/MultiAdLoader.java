/*
 * Ad loader whose result is a list of per-ad futures, so each ad can complete on its own.
 */
package app.radio;

import java.util.List;

public interface MultiAdLoader<T> extends AdLoader<List<ListenableFuture<T>>> { }
