package app.radio;

/**
 * Each outcome has two forms, one with a status code.
 */
public interface ResultCallback2
{
    public void onSuccess (Object result);
    
    public void onSuccess(Object inObj, int status);
    
    public void onFailure (Object result);
    
    public void onFailure(Object inObj, int status);
}
