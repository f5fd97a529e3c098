/*
 * Declares the parameter classes an adapter accepts plus a teardown hook, all marked deprecated.
 */
package app.radio;

@Deprecated
public interface LegacyAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS extends ServerParams> {
   Class<ADDITIONAL_PARAMETERS> getAdditionalParametersType();

   Class<SERVER_PARAMETERS> getServerParametersType();

   void destroy();
}
