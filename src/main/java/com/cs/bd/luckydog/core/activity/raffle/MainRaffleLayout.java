/*
 * Shows a three by two grid of symbol images, a scratch surface over the grid area and a title row
 * above it, all scaled from a 938 by 955 design image to the view's real size. onFinishInflate
 * collects the children, and onLayout recomputes every rectangle from the current size on each
 * pass. The caller fills the grid with placeSymbols and the title with setHitTitle. The scratch
 * view is handed out through placeScratchView so callers can work with it directly.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.RatioFrameLayout;
import com.cs.bd.luckydog.core.widget.ScratchView;

public class MainRaffleLayout extends RatioFrameLayout {

    private static final String TAG = "MainRaffleLayout";

    private static final int BG_W = 938;
    private static final int BG_H = 955;

    private static final int GRID_START_X = 41;
    private static final int GRID_START_Y = 160;

    private static final int GRID_END_X = 898;
    private static final int GRID_END_Y = 913;

    private static final int GRID_PADDING = 16;

    private static final int TITLE_H = 100;

    public static final int TITLE_ICON_SIZE = 52;
    public static final int TITLE_TXT_SIZE = 48;

    private final Point mPoint = new Point();

    private ImageTextView mMatchTxtView;

    /**
     * GRID_COUNT is derived from these two values, and imageViews, placeSymbols and the layout
     * loop all size themselves from it. onFinishInflate, however, binds exactly six ids.
     */
    public static final int GRID_COL = 3;

    public static final int GRID_ROW = 2;
    public static final int GRID_COUNT = GRID_ROW * GRID_COL;

    private ImageView[] imageViews = new ImageView[GRID_COUNT];
    private ScratchView mScratchView;

    public MainRaffleLayout(@NonNull Context context) {
        this(context, null);
    }

    public MainRaffleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRaffleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales a design length by width alone; with the view at its design width of 938 px, map(16)
     * stays 16.
     */
    private int map(float designX) {
        return (int) (designX / BG_W * getWidth());
    }

    /**
     * Returns the shared mPoint, so each call overwrites the previous result.
     */
    private Point mapXY(float designX, float designY) {
        int parentWidth = getWidth();
        int parentHeight = getHeight();
        mPoint.x = (int) (parentWidth * (designX / BG_W));
        mPoint.y = (int) (parentHeight * (designY / BG_H));
        return mPoint;
    }

    /**
     * Removes every child except the title view, including the grid images and the scratch view.
     */
    public void clearViews() {
        int count = getChildCount();
        // Iterate backwards so removals do not shift the indices still to visit
        for (int i = count - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view != mMatchTxtView) {
                removeView(view);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMatchTxtView = findViewById(R.id.textView_raffle_main_match);
        imageViews[0] = findViewById(R.id.iv_1);
        imageViews[1] = findViewById(R.id.iv_2);
        imageViews[2] = findViewById(R.id.iv_3);
        imageViews[3] = findViewById(R.id.iv_4);
        imageViews[4] = findViewById(R.id.iv_5);
        imageViews[5] = findViewById(R.id.iv_6);
        mScratchView = findViewById(R.id.sv_top);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // At the design size of 938 by 955 this gives the grid rectangle from (41, 160) to (898,
        // 913).
        Point startPoint = mapXY(GRID_START_X, GRID_START_Y);
        int sx = startPoint.x;
        int sy = startPoint.y;
        Point endPoint = mapXY(GRID_END_X, GRID_END_Y);
        int ex = endPoint.x;
        int ey = endPoint.y;
        mScratchView.layout(sx, sy, ex, ey);

        int margin = map(GRID_PADDING);
        ViewGroup.LayoutParams lp = mMatchTxtView.getLayoutParams();
        int titleH = map(TITLE_H);
        lp.height = titleH;
        mMatchTxtView.layout(sx, sy - titleH - margin, ex, sy - margin);
        mMatchTxtView.changeTxtSize(map(TITLE_TXT_SIZE));
        // Both sides come from TITLE_ICON_SIZE, so the title icon stays square.
        int w = map(TITLE_ICON_SIZE);
        int h = map(TITLE_ICON_SIZE);
        mMatchTxtView.changeIconSize(w, h);

        // Column width subtracts the two gaps between three columns, and row height the one gap
        // between two rows, using integer division. At design size that is (898 - 41 - 32) / 3 =
        // 275 and (913 - 160 - 16) / 2 = 368.
        int gridWidth = (ex - sx - 2 * margin) / GRID_COL;
        int gridHeight = (ey - sy - (GRID_ROW - 1) * margin) / GRID_ROW;

        // Cells are placed row by row, left to right, each followed by a margin gap. At design
        // size the column lefts are 41, 332 and 623 and the row tops are 160 and 544. The last
        // column ends at 898, while the last row ends at 912 because of the rounding above.
        int nextTop = sy;
        for (int line = 0; line < GRID_ROW; line++) {
            int nextLeft = sx;
            for (int col = 0; col < GRID_COL; col++) {
                // Maps the row and column to the array slot, so symbols fill the grid in reading
                // order.
                int index = line * GRID_COL + col;
                ImageView iv = imageViews[index];
                float cellLeft = nextLeft;
                iv.layout((int) cellLeft, nextTop, (int) (cellLeft + gridWidth), nextTop + gridHeight);
                nextLeft = (int) (cellLeft + gridWidth + margin);
            }
            nextTop += gridHeight + margin;
        }
    }

    public ScratchView placeScratchView() {
        return mScratchView;
    }

    /**
     * Reads the first six ids into the cells in reading order. Fewer than six throws
     * ArrayIndexOutOfBoundsException, and extra ids are ignored.
     */
    public void placeSymbols(@Size(6) @DrawableRes int... resId) {
        for (int i = 0; i < GRID_COUNT; i++) {
            imageViews[i].setImageResource(resId[i]);
        }
    }

    /**
     * Splits the format string on the star so the icon takes its place: "A★B" shows "A", the icon,
     * then "B". The string needs text after the star, because split drops trailing empty parts and
     * strs[1] would then be out of range.
     */
    public void setHitTitle(@DrawableRes int iconRes) {
        Context context = getContext();
        String fmt = context.getString(R.string.luckydog_raffle_main_title_format);
        String[] strs = fmt.split("★");
        mMatchTxtView.setPreText(strs[0]);
        mMatchTxtView.setIcon(iconRes);
        mMatchTxtView.setAfterText(strs[1]);
    }
}
