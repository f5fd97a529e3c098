package app.radio;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stands in for the ads SDK's remote native app install ad mapper interface.
 */
public interface NativeAdMapper extends IInterface
{
    String getHeadline() throws RemoteException;
    List getImages() throws RemoteException;
    String getBody() throws RemoteException;
    NativeAdImage getIcon() throws RemoteException;
    String getCallToAction() throws RemoteException;
    double getStarRating() throws RemoteException;
    String getStore() throws RemoteException;
    String getPrice() throws RemoteException;
    void recordImpression() throws RemoteException;
    void setMediaView(ObjectWrapper objectWrapper) throws RemoteException;
    void setClickView(ObjectWrapper objectWrapper) throws RemoteException;
    boolean isOverrideImpressionRecording() throws RemoteException;
    boolean isOverrideClickHandling() throws RemoteException;
    Bundle getExtras() throws RemoteException;
    void setOverrideClickHandler(ObjectWrapper objectWrapper) throws RemoteException;
    VideoController getVideoController() throws RemoteException;
    ObjectWrapper getMediaView() throws RemoteException;
    AttributionInfo getAdChoicesInfo() throws RemoteException;
    ObjectWrapper getStoreView() throws RemoteException;
    ObjectWrapper getPriceView() throws RemoteException;
    void trackViews(ObjectWrapper objectWrapper, ObjectWrapper objectWrapper2, ObjectWrapper objectWrapper3) throws RemoteException;
}
