/*
 * Meta source that fetches nothing; fetchMeta returns null, leaving track data empty.
 */
package app.radio;

public class EmptySource extends HttpMetaSource
{

   public EmptySource() {
       super(EmptySource.class.toString());
   }

   @Override
   protected String fetchMeta(String url, String streamUrl, TrackInfo meta)
   {
      return null;
   }
}
