/*
 * Draws debug lines over a RecyclerView laid out by a CarouselLayoutManager, one pass for each
 * entry in items. Each pass sets the paint color, then asks a new CarouselOrientationHelper for
 * padded edge positions and draws one line. The line is vertical at x = 0 when the carousel is
 * horizontal, and horizontal at y = 0 otherwise.
 */
package tordetra.tv.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Debug decoration that draws a line along the carousel's edges for each keyline.
 */
public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by all draws; its stroke width and color are reset on every onDrawOver pass before
     * any line is drawn.
     */
    public final Paint linePaint;
    public final List items = Collections.unmodifiableList(new ArrayList());

    public CarouselDebugDecoration() {
        linePaint = new Paint();
        linePaint.setStrokeWidth(5f);
        linePaint.setColor(Color.MAGENTA);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Taken from a dimension resource on every draw, replacing the 5 set in the constructor
        // before any line is drawn.
        linePaint.setStrokeWidth(
                recyclerView.getResources().getDimension(2131166465)
        );

        for (Object t : items) {

            // Blends magenta towards blue with a ratio of 0
            float inverseRatio = 1.0f - 0.0f;
            // With a ratio of 0, each channel keeps magenta's value (alpha 255, red 255, green 0,
            // blue 255), so the color stays opaque magenta.
            float alpha = Color.alpha(Color.MAGENTA) * inverseRatio + Color.alpha(Color.BLUE) * 0.0f;
            float red = Color.red(Color.MAGENTA) * inverseRatio + Color.red(Color.BLUE) * 0.0f;
            float green = Color.green(Color.MAGENTA) * inverseRatio + Color.green(Color.BLUE) * 0.0f;
            float blue = Color.blue(Color.MAGENTA) * inverseRatio + Color.blue(Color.BLUE) * 0.0f;
            linePaint.setColor(
                    Color.argb((int) alpha, (int) red, (int) green, (int) blue)
            );

            // The cast requires the RecyclerView's layout manager to be a CarouselLayoutManager;
            // any other manager throws ClassCastException.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                // The orientation 1 helper gives paddingTop as the start y and height minus
                // paddingBottom as the end y, so the line runs down the left edge across the
                // padded height.
                canvas.drawLine(
                        0f,
                        new CarouselOrientationHelper((CarouselLayoutManager) recyclerView.getLayoutManager(), 1).getTotalSpace(),
                        0f,
                        new CarouselOrientationHelper((CarouselLayoutManager) recyclerView.getLayoutManager(), 1).getEndAfterPadding(),
                        linePaint
                );
            } else {
                // The orientation 0 helper gives paddingLeft and width minus paddingRight, so the
                // line runs along the top edge across the padded width.
                canvas.drawLine(
                        new CarouselOrientationHelper((CarouselLayoutManager) recyclerView.getLayoutManager(), 0).getStartAfterPadding(),
                        0f,
                        new CarouselOrientationHelper((CarouselLayoutManager) recyclerView.getLayoutManager(), 0).getEnd(),
                        0f,
                        linePaint
                );
            }
        }
    }
}
