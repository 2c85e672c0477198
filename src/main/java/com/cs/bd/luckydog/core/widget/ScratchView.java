/*
 * A scratch card view: a mask of solid colour or a drawable is painted into an offscreen bitmap,
 * and touch strokes erase it with a DST_OUT paint. Each finger lift sends a delayed message
 * through a weakly held handler, which submits run() to a background executor. run() counts fully
 * transparent pixels around the touched area and compares their share of the bitmap with the
 * threshold. When the threshold is reached, it posts back to the UI thread to set mCompleted and
 * notify the listener. The bitmap, the touch rectangle and the completed flag are shared between
 * the UI thread and that sampler. The mask is built lazily in onDraw and rebuilt after a size
 * change or a new mask setting.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.WeakRefLastMsgHandler;

public class ScratchView extends View implements Runnable {
    public final static String TAG = "ScratchView";
    public static final int DEF_SAMPLE_COUNT = 1;//检测像素的步长
    public static final int DEF_COLOR = 0xFF000000;
    public static final int DEF_SCRATCH_RADIUS = DrawUtils.dip2px(32);
    /**
     * The fraction of the whole bitmap that must be transparent, so 0.5 means half of all its
     * pixels.
     */
    public static final float DEF_THRESHOLD = 0.5f;
    /**
     * Delay in milliseconds between ACTION_UP and the start of sampling.
     */
    private static final long SAMPLE_DELAY = 200;
    /**
     * A buffer holding a copy of every bitmap pixel. It is reused across samples and reallocated
     * only when w*h changes, and run() touches it only while holding the mSampleRect lock.
     */
    private int[] mPixels;
    @ColorInt
    private int mMaskColor;
    @DrawableRes
    private int mMaskImg;
    private int mScratchRadius;
    private int mSampleCount;//检测像素的步长
    private final RectF mCanvasRectF = new RectF();
    /**
     * False until the first touch point sets mTouchRect. clear() resets it, so the rectangle
     * restarts from the next touch.
     */
    private boolean mOnceCalc;
    private float mThreshold;
    private final Paint mPaint = new Paint();
    private final Path mTouchPath;
    private final Rect mTouchRect;//刮开的范围
    private final Rect mSampleRect;
    /**
     * Runs on the UI thread from the runnable that run() posts, after mCompleted has been set.
     */
    private final Runnable mReachThresholdRunnable;
    private Bitmap mScratchBitmap;
    private Canvas mScratchCanvas;
    private final SampleHandler mSampleHandler;
    /**
     * Volatile because the background run() reads it while the UI thread writes it.
     */
    private volatile boolean mCompleted;
    Listener mListener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Under DST_OUT only the paint's alpha matters: the destination alpha is reduced by the
        // source alpha, so an opaque stroke leaves alpha 0.
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mTouchPath = new Path();
        mTouchRect = new Rect();
        mSampleRect = new Rect();

        mReachThresholdRunnable = new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(ScratchView.this);
                }
            }
        };
        // Defaults when an attribute is missing: step 1, opaque black, no image, 32dp radius,
        // threshold 0.5.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScratchView);
        mSampleCount = ta.getInt(R.styleable.ScratchView_samplePixelCount, DEF_SAMPLE_COUNT);
        mMaskColor = ta.getColor(R.styleable.ScratchView_maskColor, DEF_COLOR);
        mMaskImg = ta.getResourceId(R.styleable.ScratchView_maskImg, 0);
        mScratchRadius = ta.getDimensionPixelSize(R.styleable.ScratchView_scratchRadius, DEF_SCRATCH_RADIUS);
        mThreshold = ta.getFloat(R.styleable.ScratchView_scratchThreshold, DEF_THRESHOLD);
        ta.recycle();

        // The radius is used as the stroke width, so an erased band is mScratchRadius wide in
        // total, half of it on each side of the finger path.
        setScratchRadius(mScratchRadius);

        mSampleHandler = new SampleHandler(this);
    }

    /**
     * Keeps the pixel counting off the UI thread: when the handler delivers its callback, the view
     * itself is submitted as a Runnable to the shared executor.
     */
    private static class SampleHandler extends WeakRefLastMsgHandler<ScratchView> {
        public SampleHandler(ScratchView holder) {
            super(holder);
        }

        @Override
        protected void onLastMessageLively(@NonNull ScratchView scratchView, Message msg) {
            CustomThreadExecutorProxy.getInstance().execute(scratchView);
        }
    }

    public interface Listener {

        void onStartScratch(ScratchView scratchView);

        void onComplete(ScratchView scratchView);
    }

    /**
     * Grows a bounding box over the touch points. The first point collapses the box onto itself,
     * so (10,20) and then (5,40) give left 5, top 20, right 10, bottom 40.
     */
    private void calcTouchRect(int x, int y) {
        if (!mOnceCalc) {
            mOnceCalc = true;
            mTouchRect.left = x;
            mTouchRect.top = y;
            mTouchRect.right = x;
            mTouchRect.bottom = y;
        } else {
            mTouchRect.left = Math.min(mTouchRect.left, x);
            mTouchRect.top = Math.min(mTouchRect.top, y);
            mTouchRect.right = Math.max(mTouchRect.right, x);
            mTouchRect.bottom = Math.max(mTouchRect.bottom, y);
        }
    }

    /**
     * Dropping the bitmap makes the next onDraw repaint a fresh mask. Resetting mCompleted lets
     * sampling and onComplete happen again.
     */
    private void clear() {
        LogUtils.d(TAG, "clear: ");
        if (mScratchBitmap != null) {
            mScratchBitmap = null;
            mScratchCanvas = null;
        }
        mCanvasRectF.setEmpty();
        mTouchRect.setEmpty();
        mTouchPath.reset();
        mOnceCalc = false;
        mCompleted = false;
    }

    @ColorInt
    public int getMaskColor() {
        return mMaskColor;
    }

    public int getMaskImg() {
        return mMaskImg;
    }

    public int getSampleCount() {
        return mSampleCount;
    }

    public int getScratchRadius() {
        return mScratchRadius;
    }

    public float getThreshold() {
        return mThreshold;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending sample messages once the view leaves its window.
        mSampleHandler.clearAll();
    }

    @SuppressLint({"CanvasSize", "DrawAllocation"})
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap follows the canvas size, and mCanvasRectF remembers that size to detect later
        // changes.
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // A size change throws away the mask along with all scratch progress.
        if (mScratchBitmap != null && (mCanvasRectF.width() != w || mCanvasRectF.height() != h)) {
            clear();
        }
        if (mScratchBitmap == null) {
            // ARGB_8888 keeps an alpha channel, so erased pixels end up equal to Color.TRANSPARENT
            // for run() to count.
            mScratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mScratchCanvas = new Canvas(mScratchBitmap);
            mCanvasRectF.set(0, 0, w, h);
            if (mMaskImg != 0) {
                Drawable drawable = getResources().getDrawable(mMaskImg);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(mScratchCanvas);
            } else {
                mScratchCanvas.drawColor(mMaskColor);
            }
        }
        // Earlier strokes are already baked into the bitmap, so only the current stroke's path is
        // drawn. Drawing it again is harmless, since DST_OUT over transparent pixels leaves them
        // transparent.
        mScratchCanvas.drawPath(mTouchPath, mPaint);

        // A null source rect draws the whole bitmap into the rectangle saved for it.
        canvas.drawBitmap(mScratchBitmap, null, mCanvasRectF, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first onDraw there is no bitmap, so touches fall through to View's handling.
        // A disabled view doesn't scratch either.
        if (mScratchBitmap != null && mScratchCanvas != null && isEnabled()) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a scrolling parent from taking over the gesture during a scratch.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Each stroke starts a new path. The lineTo to the same point makes a single
                    // tap erase a round dot, thanks to the round cap.
                    mTouchPath.reset();
                    mTouchPath.moveTo(x, y);
                    mTouchPath.lineTo(x, y);
                    if (mListener != null) {
                        mListener.onStartScratch(this);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!mCompleted) {
                        // Sampling is scheduled only when a finger lifts, and never again once
                        // completion has been reached.
                        mSampleHandler.sendMsgDelayed(SAMPLE_DELAY);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchPath.lineTo(x, y);
                    break;
            }
            // Every handled event widens the touched area, and returning true keeps the rest of
            // the gesture in this view.
            calcTouchRect((int) x, (int) y);
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Public way to restore the full mask and discard progress.
     */
    public void reset() {
        clear();
        invalidate();
    }

    @Override
    public void run() {
        //采样检查
        LogUtils.d(TAG, "run: \u91c7\u6837\u68c0\u67e5");
        // The lock keeps two executor runs from sharing mPixels and mSampleRect at once.
        synchronized (mSampleRect) {
            // A local copy, because the UI thread can null mScratchBitmap during the scan. The
            // posted check later compares against this same object.
            final Bitmap bitmap = mScratchBitmap;
            if (bitmap != null && !mCompleted) {
                final int w = bitmap.getWidth();
                final int h = bitmap.getHeight();
                int len = w * h;
                if (mPixels == null || mPixels.length != len) {
                    mPixels = new int[len];
                }
                // mTouchRect tracks finger centres, so it is padded by the radius and clamped to
                // the bitmap. Touches from (50,50) to (150,80) with radius 64 give left 0, top 16,
                // right 214, bottom 144, when w and h are both at least 214.
                mSampleRect.set(mTouchRect);
                int radius = mScratchRadius;
                mSampleRect.left = Math.max(0, mSampleRect.left - radius);
                mSampleRect.top = Math.max(0, mSampleRect.top - radius);
                mSampleRect.right = Math.min(w, mSampleRect.right + radius);
                mSampleRect.bottom = Math.min(h, mSampleRect.bottom + radius);

                final int sampleCount = mSampleCount;
                // The whole bitmap is copied, but only the padded rectangle is scanned. A pixel at
                // (x, y) sits at x + y * w.
                bitmap.getPixels(mPixels, 0, w, 0, 0, w, h);
                float transparentCount = 0f;
                // Steps by sampleCount in both directions, so it must be at least 1 for these
                // loops to advance.
                for (int x = mSampleRect.left; x < mSampleRect.right; x += sampleCount) {
                    for (int y = mSampleRect.top; y < mSampleRect.bottom; y += sampleCount) {
                        // Only pixels equal to Color.TRANSPARENT count, so partly erased
                        // anti-aliased stroke edges are left out.
                        if (mPixels[x + y * w] == Color.TRANSPARENT) {
                            transparentCount++;
                        }
                    }
                }
                float threshold = mThreshold;
                // The ratio is taken over the whole bitmap, not the sampled rectangle. With step
                // 1, 5000 cleared pixels in a 100x100 bitmap give 0.5. Each sample stands for a
                // step-by-step block of pixels, so the count is scaled by the step squared.
                float scratch = transparentCount * sampleCount * sampleCount / len;
                LogUtils.d(TAG, "run: \u522e\u5f00\u4e86", scratch, "/", threshold);
                if (scratch >= threshold) {
                    // mCompleted is set on the UI thread, only while the sampled mask is still the
                    // current one, and the listener is then called there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mScratchBitmap == bitmap && !mCompleted) {
                                mCompleted = true;
                                mReachThresholdRunnable.run();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Both listener methods are called on the UI thread.
     */
    public ScratchView setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Switching to a colour clears any mask image and discards the current mask and progress.
     */
    public ScratchView setMaskColor(@ColorInt int color) {
        mMaskColor = color;
        mMaskImg = 0;
        clear();
        invalidate();
        return this;
    }

    public ScratchView setMaskImg(@DrawableRes int imgRes) {
        // onDraw picks the image whenever mMaskImg is non-zero, so zeroing the colour only records
        // that no colour is set.
        mMaskColor = 0;
        mMaskImg = imgRes;
        clear();
        invalidate();
        return this;
    }

    /**
     * Used by the next sample. Larger steps scan fewer pixels, and each counted sample is weighted
     * by the step squared.
     */
    public ScratchView setSampleCount(int sampleCount) {
        mSampleCount = sampleCount;
        return this;
    }

    /**
     * Also sets the paint's stroke width, which later path drawing uses.
     */
    public ScratchView setScratchRadius(int radius) {
        mScratchRadius = radius;
        mPaint.setStrokeWidth(radius);
        return this;
    }

    /**
     * Compared with the transparent share of the whole bitmap, so with step 1 a value above 1 can
     * never be reached.
     */
    public ScratchView setThreshold(float threshold) {
        this.mThreshold = threshold;
        return this;
    }
}
