/*
 * A floating button view draws a gray rounded pad with a white inset panel and a centered icon.
 * The user can drag it around the screen, and when released it snaps to the nearer side edge. The
 * drag, the snap and show() all move the view by calling layout() or setX/setY directly. The
 * screen size used to clamp and snap is read at construction and read again when a touch arrives
 * after the orientation has changed. show() and dismiss() keep mIsShow in step so that each acts
 * only once.
 */
package com.cyterio.inspectionkit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.utils.DensityUtil;

public class VoiceFloatingView extends View {
    private final String TAG = "VoiceFloatingView";
    /**
     * 屏幕宽度
     */
    private int mWidthPixels;
    /**
     * 屏幕高度
     */
    private int mHeightPixels;

    /**
     * 控件默认宽度
     */
    private int mDefaultWidth;
    /**
     * 控件默认高度
     */
    private int mDefaultHeight;
    /**
     * 布局位置
     */
    private FrameLayout.LayoutParams mLayoutParams;

    /**
     * 窗口管理器
     */
    private WindowManager mWindowManager;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 显示的图片
     */
    private Bitmap mBitmap;
    /**
     * SRC_OVER paints the half-rectangle plainly over the gray base.
     */
    private PorterDuffXfermode mPorterDuffXfermode;

    /**
     * Chooses which half onDraw squares off. It starts at right, so the first show() places the
     * view at the top-right.
     */
    private Direction mDirection = Direction.right;
    /**
     * 记录上一次屏幕的方向
     */
    private int mOrientation;

    /**
     * afterX and afterY hold the position that show() applies. handleDirection sets afterX and
     * updateViewLayout sets afterY.
     */
    private int afterX = 0;
    private int afterY = 0;
    private boolean mIsShow;
    private int mWidth, mHeight;

    public VoiceFloatingView(Context context) {
        super(context);
        init();
    }

    /**
     * The layout params stay at 210 px because they are filled before the defaults are reassigned
     * to 60dp. The icon is scaled to a 45dp square.
     */
    private void init() {
        mDefaultHeight = 210;
        mDefaultWidth = 210;
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new FrameLayout.LayoutParams(0, 0);
        mLayoutParams.gravity = Gravity.TOP | Gravity.START;
        mLayoutParams.width = mDefaultWidth;
        mLayoutParams.height = mDefaultHeight;

        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        mBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.mipmap.icon_obd_launcher)).getBitmap();
        int dp2px = DensityUtil.dp2px( 45f);
        mBitmap = Bitmap.createScaledBitmap(mBitmap, dp2px, dp2px, false);
        mDefaultHeight = DensityUtil.dp2px( 60f);
        mDefaultWidth = DensityUtil.dp2px( 60f);

        recordScreenWidth();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = measureSize(mDefaultWidth, widthMeasureSpec);
        mHeight = measureSize(mDefaultHeight, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        int margin = DensityUtil.dp2px( 30f);
        int corner = DensityUtil.dp2px( 30f);

        mPaint.setColor(Color.parseColor("#E1E1E1"));
        canvas.drawRoundRect(0, 0, mWidth, mHeight, corner, corner, mPaint);
        //根据位置的不同，绘制不同的背景
        switch (mDirection) {
            case left:
                mPaint.setXfermode(mPorterDuffXfermode);
                // Repainting the left half with square corners in the same gray covers the two
                // left rounded corners, so the side docked at the left edge is flat. The move case
                // leaves all four corners rounded.
                canvas.drawRoundRect(0, 0, mWidth / 2, mHeight, 0, 0, mPaint);
                break;
            case move:
                break;
            case right:
            default:
                mPaint.setXfermode(mPorterDuffXfermode);
                canvas.drawRoundRect(mWidth / 2, 0, mWidth, mHeight, 0, 0, mPaint);
                break;
        }

        //绘制内层背景
        mPaint.setXfermode(null);
        // The icon is centered with whole-pixel math, (mWidth - iconWidth) / 2.
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(margin, margin, mWidth - margin, mHeight - margin, corner, corner, mPaint);
        //绘制图片
        canvas.drawBitmap(mBitmap, (mWidth - mBitmap.getWidth()) / 2, (mHeight - mBitmap.getHeight()) / 2, mPaint);
    }

    /**
     * Touch point inside the view, recorded at ACTION_DOWN.
     */
    private float downX, downY;
    /**
     * Bounds from the latest drag step. ACTION_UP reads l from them to pick the snap side.
     */
    int l, r, t, b;
    private boolean isDrag = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen size is re-read only when the orientation differs from the one last recorded.
        if (getResources().getConfiguration().orientation != mOrientation) {
            recordScreenWidth();
        }
        if (isEnabled()) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e("kid", "ACTION_MOVE");
                    // event.getX is relative to the view, and layout() moves the view after each
                    // step, so dx is the finger's offset from the grab point, which keeps that
                    // point under the finger.
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // Moves of 10 px or less on both axes are ignored, so a tap never shifts the
                    // view or counts as a drag.
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        Log.e("kid", "Drag");
                        isDrag = true;
                        l = (int) (getLeft() + dx);
                        r = l + mDefaultWidth;

                        t = (int) (getTop() + dy);
                        b = t + mDefaultHeight;

                        // The view is kept on screen using the default size. With a 1080 px
                        // screen, a 180 px width and l = 1000, r becomes 1180, which is clamped to
                        // 1080, so l becomes 900.
                        if (l < 0) {
                            l = 0;
                            r = l + mDefaultWidth;
                        } else if (r > mWidthPixels) {
                            r = mWidthPixels;
                            l = r - mDefaultWidth;
                        }

                        if (t < 0) {
                            t = 0;
                            b = t + mDefaultHeight;
                        } else if (b > mHeightPixels) {
                            b = mHeightPixels;
                            t = b - mDefaultHeight;
                        }
                        if (mDirection != Direction.move) {
                            mDirection = Direction.move;
                            invalidate();
                        }
                        invalidate();
                        layout(l, t, r, b);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // After a drag, snaps to the nearer edge, using the left position from the last drag step.
                    if (isDrag) {
                        handleDirection(l, 0);
                    }
                    invalidate();
                    break;
            }
        }
        // Once a drag has started, every later event up to the next ACTION_DOWN is consumed. The
        // release after a drag therefore never reaches the View's own click handling.
        if (isDrag) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * EXACTLY takes the given size, AT_MOST takes the smaller of the default and the limit, and
     * UNSPECIFIED keeps the default.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY://match_parent
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    /**
     * 记录屏幕宽度与方向
     */
    private void recordScreenWidth() {
        mOrientation = getResources().getConfiguration().orientation;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Pixel size of the default display, used as the drag bounds and for the snap midpoint.
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mWidthPixels = displayMetrics.widthPixels;
        mHeightPixels = displayMetrics.heightPixels;
    }

    public void handleDirection(int x, int y) {
        // Only x decides the side, and y is unused. On a 1080 px screen, x = 600 is past 540, so
        // the view docks right with its left edge at 1080 minus its measured width. Otherwise it
        // docks left at 0.
        if (x > mWidthPixels / 2) {
            mDirection = Direction.right;
            afterX = mWidthPixels - getMeasuredWidth();
            layout(afterX, getTop(), mWidthPixels, getBottom());
        } else {
            mDirection = Direction.left;
            afterX = 0;
            layout(0, getTop(), mDefaultWidth, getBottom());
        }

    }

    public void show() {
        if (!mIsShow) {
            // With no stored position and the default right direction, the first show goes to the
            // top-right corner.
            if (afterX == 0 && afterY == 0 && mDirection == Direction.right) {
                afterX = mWidthPixels - mDefaultWidth;
                afterY = 0;
            }
            // The direction is still move only if the view was dismissed mid-drag, so the view
            // snaps to a side before it is placed.
            if (mDirection == Direction.move) {
                handleDirection(afterX, afterY);
            }
            setX(afterX);
            setY(afterY);
            requestLayout();
            mIsShow = true;
        }
    }

    /**
     * Acts only while shown. It snaps on x, stores y for the next show(), and reapplies the stored
     * layout params.
     */
    public void updateViewLayout(int x, int y) {
        if (mIsShow) {
            handleDirection(x, y);
            invalidate();
            afterY = y;
            setLayoutParams(mLayoutParams);
        }
    }

    public void dismiss() {
        // The view must be attached to a ViewGroup parent here, because getParent() is cast and
        // called directly.
        if (mIsShow) {
            ((ViewGroup) getParent()).removeView(this);
            mIsShow = false;
        }
    }

    public enum Direction {
        left,
        right,
        move;
    }
}
