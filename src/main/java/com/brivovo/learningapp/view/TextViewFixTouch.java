/*
 * Lets clickable spans in a text take their own taps without taking the row's other touches.
 * Before each touch the view clears linkHit and runs the base handling, which passes the touch to
 * the movement method. LocalLinkMovementMethod sets linkHit when the touch lands on a span and
 * returns false otherwise. The view reports a touch as consumed only when linkHit is set, or when
 * it uses a different movement method and the base handling consumed the touch.
 */
package com.brivovo.learningapp.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView for list rows whose text holds clickable spans: a touch on a span is handled by the
 * span, any other touch is left to the row, so the row stays clickable.
 */
public class TextViewFixTouch extends TextView {

    /**
     * Set during a single onTouchEvent call and cleared at its start, so a hit from an earlier
     * touch never carries over.
     */
    private boolean linkHit;

    public TextViewFixTouch(Context context) {
        super(context);
    }

    public TextViewFixTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean result = super.onTouchEvent(event);
        // With the local method the base result is ignored. For example, a tap on plain text
        // leaves linkHit false, so false is returned and the row gets the click.
        return linkHit || (!(getMovementMethod() instanceof LocalLinkMovementMethod) && result);
    }

    /**
     * Link movement that consumes only touches on a clickable span; other touches return false
     * so they reach the row.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * One instance, made on the first call, is shared by every view using it.
         */
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // The touch point is turned into layout coordinates: padding is taken off and
                // scroll is added.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                // The right-edge check keeps a tap in blank space past a line's end from hitting a
                // span that ends that line.
                if (link.length != 0 && x <= layout.getLineRight(line)) {
                    if (action == MotionEvent.ACTION_UP) {
                        // The span fires on release only. The down is still consumed so that the
                        // up arrives here too.
                        link[0].onClick(widget);
                    }
                    if (widget instanceof TextViewFixTouch) {
                        ((TextViewFixTouch) widget).linkHit = true;
                    }
                    return true;
                }
                // A miss still goes through Touch for scrolling, but false is returned so the row
                // receives it.
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
