/*
 * A named factory that AdManager asks for a new AdInstance on each install.
 */
package app.radio;

public interface AdProvider
{
	String getName();
	AdInstance createInstance(Object host);
}
