/*
 * Shows a splash screen with the logo, the app version and a running millisecond timer while two
 * background threads work. One thread builds the radio objects and loads the station list. The
 * other waits for init to report ready, then opens MainActivity and closes the splash. The view
 * redraws itself every 100 ms, and stop freezes the timer text just before the main screen starts.
 */
package com.tellenix.bestradios;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

import app.radio.Logger3;

public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private SplashView splashView;

    static String getTag(){return TAG;}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashView = new SplashView(this);

        setContentView(splashView);

        initRadioAsync();

        // Both threads start at once. The launcher thread waits only on isReady, not on the rescan
        // and station-list work that follows init.
        startMainDelayed();
    }

    private void initRadioAsync() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // init runs on this worker thread. The rescan and station-list calls use objects
                // that init creates, so they must come after it.
                RadioSvc.initFromActivity(SplashActivity.this);
                RadioSvc.mediaSource.rescanRecordings();

                String country=RadioSvc.stationRepository.getCountry();
                RadioSvc.stationRepository.getStationList(country);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

    }

    private void startMainDelayed() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                launchMain();
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private void launchMain() {
        // If init is not ready yet, this waits 500 ms and then polls every 250 ms; if it is
        // already ready, it proceeds at once. Example: if ready turns true at 900 ms, the checks
        // fall at 750 and 1000 ms, so it leaves at about 1000 ms.
        if(RadioSvc.isReady()==false){
            sleepQuietly(500);
            do{
                sleepQuietly(250);
            } while(RadioSvc.isReady() == false);
        }

        // Freezes the timer at its last drawn value before the main screen opens.
        splashView.stop();
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Interruptions are ignored, so an interrupted sleep simply ends that wait early.
     */
    private void sleepQuietly(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception ex) {
        }
    }

    class SplashView extends View {
        private Typeface typeface;

        private int titleTextSize;
        private boolean stopped=false;
        private boolean largeScr=false;
        private String versionText="x.x.x";
        private long startTime;

        private int timerTextSize;
        private int timerY;

        private String timerText;
        private Bitmap logoBitmap;
        private Rect dstRect;
        private Rect srcRect;
        private int imageSize;
        private Paint paint;

        public SplashView(Context context) {
            super(context);
            // This initial text matches the zero case of formatElapsed.
            timerText="00:000";
            startTime= System.currentTimeMillis();

        }


        public void stop(){
            stopped = true;
        }
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);

            Logger3.logDebug(TAG, "w,h="+w+","+h);


            setMeasuredDimension(w, h);
            this.layoutLogo(w,h);
        }
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xff111111);
            // Relies on layoutLogo, called from onMeasure, having set the bitmap, the rects and
            // the paint before the first draw.
            canvas.drawBitmap(logoBitmap, srcRect, dstRect, paint);


            paint.setTextSize(this.titleTextSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(typeface);
            paint.setColor(0xffaaaaaa);
            canvas.drawText(versionText, versionX, versionY, paint);
            paint.setTextSize(timerTextSize);
            if (stopped==false) {


                timerText =formatElapsed();
            }
            canvas.drawText(timerText,timerX,timerY,paint);
            // Schedules the next redraw in 100 ms, so the view keeps redrawing even after stop;
            // only the timer text freezes.
            super.postInvalidateDelayed(100);
        }

        /**
         * Formats elapsed time as seconds, a colon, then three-digit milliseconds, with the
         * seconds padded to two digits. Example: 5007 ms gives "05:007" and 12345 ms gives
         * "12:345"; zero or negative elapsed time gives "00:000".
         */
        private String formatElapsed() {
            String result;
            long now=System.currentTimeMillis();
            long actu= now-startTime;
            long sec= actu/1000;
            long milsec=actu%1000;
            if(actu>0){
                result=""+ sec;
                if( sec <10) {
                    result = "0" + result;
                }
                result+=":";

                String tmp=""+milsec;
                if(milsec<10){
                    tmp="00"+tmp;
                }
                else if(milsec<100){
                    tmp="0"+tmp;
                }
                result+=tmp;
            }
            else{
                result="00:000";
            }
            return result;
        }

        private int versionX;
        private int versionY;
        private int timerX;

        /**
         * This runs on each measure pass, so it decodes the logo again each time.
         */
        private void layoutLogo(int w, int h) {
            Resources resources = getResources();
            logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher_large);

            srcRect = new Rect(0,0,logoBitmap.getWidth(),logoBitmap.getHeight());

            DisplayMetrics m = getResources().getDisplayMetrics();
            // Screen size in inches is pixels divided by densityDpi, and the screen counts as
            // large when both sides exceed 4 inches. Example: 1600x2560 px at 320 dpi is 5x8
            // inches, so imageSize is 240, the logo spans (80,120)-(320,360) and the title text is
            // 80 px.
            float wIn = (float)w/m.densityDpi;
            float hIn = (float)h/m.densityDpi;
            largeScr =(wIn>4&&hIn>4);
            if(largeScr==true) {
                imageSize=m.densityDpi*3/4;
            }
            else{
                // Example: a screen 1080 px wide at 320 dpi is about 3.4 inches, so imageSize is
                // 160.
                imageSize=m.densityDpi/2;
            }
            int x=imageSize/3;
            int y=imageSize/2;
            dstRect = new Rect(x,y,x+imageSize,y+imageSize);
            titleTextSize=imageSize/3;

            // The version text starts imageSize/5 to the right of the logo, with its baseline a
            // third of the title size below the logo's middle.
            versionX=dstRect.right+imageSize/5;
            versionY=dstRect.top+imageSize/2+titleTextSize/3;
            typeface
                    = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);

            // If the package lookup fails, versionText keeps "x.x.x".
            try {
                PackageInfo pi= getContext().getPackageManager().getPackageInfo(getPackageName(),0);
                String ver=pi.versionName;
                versionText=ver;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            paint = new Paint();
            paint.setAntiAlias(true);



            timerTextSize=imageSize;
            timerY=h/2+imageSize/2;
            paint.setTypeface(typeface);
            paint.setTextSize(timerTextSize);
            Rect tmpRect=new Rect();
            String sampleTxt="00:000";
            paint.getTextBounds(sampleTxt,0,sampleTxt.length(),tmpRect);
            // Centres the timer by measuring the sample "00:000" at timer size and splitting the
            // leftover width in two. A timer of 100 s or more has longer text, so it extends
            // further right.
            int extra=w-tmpRect.width();
            int margin=extra/2;
            timerX=margin;
            Logger3.logDebug(TAG,"wInch="+wIn+" hInch="+hIn+" densityDpi="+m.densityDpi+" largeScr="+this.largeScr+" imgSize="+imageSize);

        }

        /**
         * Left empty because the view has no children to place.
         */
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        }

    }
}
