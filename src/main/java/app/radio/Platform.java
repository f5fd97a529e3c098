package app.radio;

public interface Platform {
	/**
	 * Graphics toolkit access.
	 */
	GraphicsProvider getProvider();
	Backend getBackend();
	Paths getPaths();
}
