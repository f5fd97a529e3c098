/*
 * Wraps an Android Bitmap as an Image. getCanvas lazily builds one CanvasPainter over a Canvas
 * drawing into the bitmap and returns that same painter afterwards, so paint settings made through
 * it persist between calls.
 */
package app.radio;

public class BitmapImage implements Image {
    private CanvasPainter painter;
    private android.graphics.Bitmap bitmap;

    public BitmapImage(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public Object getNative() {
        return bitmap;
    }


    @Override
    public Canvas3 getCanvas() {
        if(painter == null){
            painter = new CanvasPainter(new android.graphics.Canvas(bitmap));
        }
        return painter;
    }

}
