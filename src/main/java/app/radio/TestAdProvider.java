/*
 * Provider whose instances do nothing. setListener keeps no listener, so no engagement or load
 * callback ever reaches the manager.
 */
package app.radio;

public class TestAdProvider implements AdProvider
{
	@Override
	public AdInstance createInstance(Object host)
	{
		return new AdInstance()
		{
			@Override
		    public int getStatus(){return 0;}
			@Override
			public void setListener(AdInstance.AdListener listener){}
			@Override
			public int getSlot(){return 0;}
			@Override
			public Object getView(){return null;}
			@Override
			public void pause(){}
			@Override
			public void resume(){}
			@Override
			public void destroy(){}
		};
	}

	@Override
	public String getName()
	{
		return "test";
	}
}
