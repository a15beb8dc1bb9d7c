// Stand-in for the SlidingMenu that AndBase ships (library not served by any registry): a menu
// on the left, behind the activity's content. attachToActivity() moves the content into this
// view; showMenu() slides the content to the right to uncover the menu, showContent() slides it
// back. While the menu shows, a touch on the uncovered part of the content closes it.
package com.ab.view.slidingmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public class SlidingMenu extends ViewGroup {

    /** attachToActivity(): the menu slides the activity's content view (below any title bar). */
    public static final int SLIDING_CONTENT = 1;

    /** setTouchModeAbove(): a swipe to the right that starts at the content's left edge opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** setTouchModeAbove(): a swipe to the right anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** setTouchModeAbove(): only showMenu() opens the menu. */
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout mBehindView;
    private final FrameLayout mAboveView;
    private final Paint mFadePaint = new Paint();
    private final int mTouchSlop;
    private final int mMarginWidth;

    private Drawable mShadowDrawable;
    private int mShadowWidth;
    private int mBehindOffset;
    private float mFadeDegree;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;

    /** 0: content covers the menu, 1: menu fully open. */
    private float mOpenFraction;
    private boolean mMenuShowing;
    private ValueAnimator mAnimator;

    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mDownFraction;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
        mFadePaint.setColor(Color.BLACK);

        mBehindView = new FrameLayout(context);
        mBehindView.setVisibility(INVISIBLE);
        mAboveView = new FrameLayout(context);
        // the content must hide the menu behind it, even where its own views are transparent
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        mAboveView.setBackground(a.getDrawable(0));
        a.recycle();
        addView(mBehindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            mAboveView.addView(child, child.getLayoutParams());
        }
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu from a layout. */
    public void setMenu(int layoutResId) {
        mBehindView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mBehindView, true);
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    /** Width of the shadow the content casts on the menu, from a dimension resource. */
    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** How much of the content stays in sight when the menu is open, from a dimension resource. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** How dark (0..1) the menu is while the content still covers it. */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        invalidate();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        animateTo(true);
    }

    public void showContent() {
        animateTo(false);
    }

    private void animateTo(boolean open) {
        mMenuShowing = open;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float target = open ? 1f : 0f;
        if (getWidth() == 0) {
            setOpenFraction(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOpenFraction, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenFraction((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOpenFraction(float fraction) {
        mOpenFraction = Math.max(0f, Math.min(1f, fraction));
        int visibility = mOpenFraction > 0f ? VISIBLE : INVISIBLE;
        if (mBehindView.getVisibility() != visibility) {
            mBehindView.setVisibility(visibility);
        }
        mAboveView.setTranslationX(mOpenFraction * getMenuWidth());
        invalidate();
    }

    private int getMenuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int menuWidth = Math.max(0, width - mBehindOffset);
        mBehindView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mAboveView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mBehindView.layout(0, 0, mBehindView.getMeasuredWidth(), mBehindView.getMeasuredHeight());
        mAboveView.layout(0, 0, mAboveView.getMeasuredWidth(), mAboveView.getMeasuredHeight());
        setOpenFraction(mOpenFraction);
    }

    /** Dims the uncovered menu and draws the content's shadow on it. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int edge = (int) contentEdge();
        if (edge <= 0) {
            return;
        }
        if (mFadeDegree > 0f) {
            mFadePaint.setAlpha((int) (mFadeDegree * (1f - mOpenFraction) * 255));
            canvas.drawRect(0, 0, edge, getHeight(), mFadePaint);
        }
        if (mShadowDrawable != null && mShadowWidth > 0) {
            mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }

    private float contentEdge() {
        return mAboveView.getLeft() + mAboveView.getTranslationX();
    }

    /** Whether a move from the touch-down point starts dragging the content sideways. */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) < mTouchSlop || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        if (mMenuShowing) {
            return dx < 0;
        }
        return dx > 0 && (mTouchModeAbove == TOUCHMODE_FULLSCREEN
                || (mTouchModeAbove == TOUCHMODE_MARGIN && mDownX <= mMarginWidth));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownFraction = mOpenFraction;
                mDragging = false;
                // while the menu shows, the content takes no touches of its own
                return mMenuShowing && ev.getX() >= contentEdge();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    mDragging = true;
                    mDownX = ev.getX();
                    mDownFraction = mOpenFraction;
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownFraction = mOpenFraction;
                mDragging = false;
                return mMenuShowing || mTouchModeAbove != TOUCHMODE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    mDragging = true;
                    mDownX = ev.getX();
                    mDownFraction = mOpenFraction;
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                }
                if (mDragging && getMenuWidth() > 0) {
                    setOpenFraction(mDownFraction + (ev.getX() - mDownX) / getMenuWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    animateTo(mOpenFraction > 0.5f);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mMenuShowing
                        && ev.getX() >= contentEdge()) {
                    showContent();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
