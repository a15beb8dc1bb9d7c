package com.velrovik.ldzp.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that watches its window's visible area and tells a listener when the soft
 * keyboard comes up (with its height in pixels) and when it goes away again.
 */
public class RelativeLayoutKeyBorad extends RelativeLayout {

    public interface OnSoftKeyboardListener {
        void onShown(int height);

        void onHidden(int height);
    }

    // The keyboard counts as shown once it covers more than this share of the window.
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    private OnSoftKeyboardListener onSoftKeyboardListener;
    private boolean keyboardShown = false;
    private int keyboardHeight = 0;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboard();
                }
            };

    public RelativeLayoutKeyBorad(Context context) {
        super(context);
    }

    public RelativeLayoutKeyBorad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutKeyBorad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.onSoftKeyboardListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void checkKeyboard() {
        int rootHeight = getRootView().getHeight();
        if (rootHeight <= 0) {
            return;
        }
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int covered = rootHeight - visible.bottom;
        boolean shown = covered > rootHeight * KEYBOARD_MIN_SHARE;
        if (shown) {
            // Reported again when the keyboard changes height while up (e.g. another input mode).
            if (!keyboardShown || covered != keyboardHeight) {
                keyboardShown = true;
                keyboardHeight = covered;
                if (onSoftKeyboardListener != null) {
                    onSoftKeyboardListener.onShown(covered);
                }
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            if (onSoftKeyboardListener != null) {
                onSoftKeyboardListener.onHidden(keyboardHeight);
            }
        }
    }
}
