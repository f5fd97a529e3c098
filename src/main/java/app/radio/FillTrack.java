/*
 * Draws a slider track as two round-capped horizontal lines meeting at x = totalSec, the first in
 * barColorsB and the second in gridColorsA, using index 1 of each while box.dragging is set and 0
 * otherwise.
 */
package app.radio;

/**
 * Slider track drawn as two rounded line segments, coloured by the pressed state.
 */
public class FillTrack extends BarChartView {
    private static final String tag = FillTrack.class.getSimpleName();

    @Override
    protected void drawBackground(Canvas3 canvas, IntPoint firstTs, IntRect firstAccess) {
        super.drawBackground(canvas, firstTs, firstAccess);
        super.drawBars(canvas);
    }

    @Override
    protected void drawTrack(Canvas3 canvas, int firstTs, int leapTs, int totalSec, float secondsPerPx, IntPoint oldAccess) {
        boolean indSelected = box.dragging;
        int idx = indSelected ? 1 : 0;
        // The y of oldAccess becomes the stroke width, so the track is as thick as that value.
        int alpha = oldAccess.y;
        canvas.setStrokeWidth(alpha);
        canvas.setStrokeCap(Canvas3.StrokeCap.ROUND);
        canvas.setColor(barColorsB[idx]);
        canvas.drawLine(firstTs, secondsPerPx, totalSec, secondsPerPx);
        canvas.setColor(gridColorsA[idx]);
        canvas.drawLine(totalSec, secondsPerPx, leapTs, secondsPerPx);
    }
}
