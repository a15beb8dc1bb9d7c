/*
 * Draws the view's picture as a circle, optionally ringed. Each onDraw turns the drawable into a
 * Bitmap (directly when it already holds one, otherwise by painting it into a new one), scales it
 * so its shorter side fills the circle's diameter, centres it and fills the circle through a
 * BitmapShader. The ring is then stroked on top, inside the view's bounds. The border setters only
 * store a value and request a redraw.
 */
package com.brivovo.learningapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cropped to a circle, centred and scaled to fill it, with an
 * optional white ring of {@link #setBorderWidth(int)} pixels around it.
 */
public class CircleImageView extends ImageView {

    /**
     * The paints and matrix are fields so onDraw reuses them on each pass instead of building new
     * ones.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private int borderWidth = 0;
    private int borderColor = Color.WHITE;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // STROKE makes drawCircle draw only a ring of the stroke width, not a filled disc.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so ImageView's own drawing, including its scaleType, does
        // not apply here.
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float outerRadius = Math.min(width, height) / 2f;
        // The picture is shrunk by the border width so the ring sits outside it; for a 100x80
        // view, no padding and border 4, outerRadius is 40 and the picture radius 36.
        float radius = outerRadius - borderWidth;
        // A border at least as wide as half the shorter side leaves no room, and then neither
        // picture nor ring is drawn.
        if (radius <= 0) {
            return;
        }

        // centre-crop the picture onto the circle
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        // Continuing the example, a 200x100 bitmap gets scale max(72/200, 72/100) = 0.72, becoming
        // 144x72, and is shifted by (50 - 72, 40 - 36) = (-22, 4), so its height exactly spans the
        // circle.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
                cy - bitmap.getHeight() * scale / 2f);
        // CLAMP only repeats edge pixels; since the scaled picture covers the whole circle, no
        // repeated edge shows.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);

        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so radius outerRadius - borderWidth/2 puts the ring
            // between the picture edge and the view edge; in the example it spans radii 36 to 40.
            canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2f, borderPaint);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable has no size of its own, so a 2x2 bitmap is enough to hold its single
        // colour.
        int w = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            // Drawables without a size are drawn at the view's size, kept at least 1 because
            // Bitmap.createBitmap rejects zero sides.
            w = Math.max(1, getWidth());
            h = Math.max(1, getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
