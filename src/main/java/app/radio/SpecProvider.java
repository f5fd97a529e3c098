package app.radio;

/**
 * Supplies the shared graphics factory.
 */
public interface SpecProvider {
   /** Gets the current graphics factory */
   GraphicsFactory2 getSpec();
} // end SpecProvider interface
