package app.radio;

/**
 * Exception that indicates that the marker was identified but the reported content does not match any implementation known to exist.
 */
public class UnknownVersionException extends Exception
{
	public UnknownVersionException(String message)
	{
		super(message);
	}
}
