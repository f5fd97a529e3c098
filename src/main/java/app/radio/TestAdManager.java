/*
 * Ad manager for tests with two identical test providers at weight 50 each, so each is drawn half
 * the time.
 */
package app.radio;

final class TestAdManager extends AdManager
{   
    @Override
    protected ProviderSlot[] createProviders()
	{   
        return new ProviderSlot[]{
		      new ProviderSlot(new TestAdProvider(), 50)
			, new ProviderSlot(new TestAdProvider(), 50)
        };
    }
}
