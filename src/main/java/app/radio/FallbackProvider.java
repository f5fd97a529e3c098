/*
 * Last-resort provider whose instances show a plain gray view instead of a real ad. The view is
 * created on the first getView and sizes itself like a banner. Each instance reports -1 for both
 * sizes and never calls its listener, and its pause, resume and destroy do nothing.
 */
package app.radio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

public class FallbackProvider implements AdProvider
{
    @Override
    public AdInstance createInstance(Object ctx)
    {
        // The context must be an Activity.
        return new BlankAd((Activity) ctx);
    }

    @Override
    public String getName()
    {
        return "fallback";
    }

    class BlankAd implements AdInstance
    {
        private BlankView view;
        private AdListener listener;
        private Activity activity;

        private BlankAd(Activity a)
        {
            activity = a;
        }

        @Override
        public Object getView()
        {
            if (view == null)
            {
                view = new BlankView(activity);
            }

            return view;
        }

        @Override
        public void setListener(AdListener adListener)
        {
            listener = adListener;
        }

        @Override
        public int getStatus()
        {
            // -1 tells the container to use wrap-content height, and getSlot's -1 gives
            // match-parent width.
            return -1;
        }

        @Override
        public int getSlot()
        {
            return -1;
        }

        @Override
        public void pause()
        {
            // nothing
        }

        @Override
        public void resume()
        {
            // nothing
        }

        @Override
        public void destroy()
        {
            // nothing
        }
    }

    /**
     * Gray placeholder view, sized like a banner
     */
    class BlankView extends View
    {
        public BlankView(Context context)
        {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // An UNSPECIFIED mode becomes an unbounded maximum, and only EXACTLY counts as a fixed
            // size. AT_MOST is therefore handled like no constraint.
            int size[] = computeSize(widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize,
                    widthMode == MeasureSpec.EXACTLY,
                    heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : heightSize,
                    heightMode == MeasureSpec.EXACTLY);

            setMeasuredDimension(size[0], size[1]);
        }

        protected int[] computeSize(int maxWidth, boolean widthExact, int maxHeight, boolean heightExact)
        {
            DisplayMetrics dm = getResources().getDisplayMetrics();

            int scr_w = dm.widthPixels;
            int scr_h = dm.heightPixels;
            int px_d = dm.densityDpi;

            // Without an exact width the view takes the full screen width, even when AT_MOST
            // offers less.
            int bnr_w = !widthExact ? scr_w : maxWidth;
            // Without an exact height the height is a quarter of densityDpi, capped at a twelfth
            // of the screen height. For example, 480 dpi gives 120, and on a screen 1280 pixels
            // high 120*12 = 1440 ≥ 1280, so the height becomes 106.
            int bnr_h = !heightExact ? px_d / 4 : maxHeight;

            if (!heightExact)
            {
                if (bnr_h * 12 >= scr_h)
                {
                    bnr_h = scr_h / 12;
                }
            }

            return new int[]{bnr_w, bnr_h};
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            // Fills the whole view with opaque mid-gray.
            canvas.drawColor(0xff888888);
        }
    }
}
