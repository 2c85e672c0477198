/*
 * Positions a scratch panel, a bonus text row and a title above them by scaling coordinates from a
 * 939 by 353 design image to the view's actual size. Child references are resolved once in
 * onFinishInflate. Each layout pass places the children through mapXY and map and resizes the
 * title and bonus text to the same scale. set fills the bonus row with a formatted award and its
 * icon. The scratch view and the bonus text are given the same rectangle.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.AbsAwardBean;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.widget.RatioFrameLayout;
import com.cs.bd.luckydog.core.widget.ScratchView;

public class BonusRaffleLayout extends RatioFrameLayout {
    public static final String TAG = "BonusRaffleLayout";

    private static final int BG_W = 939;
    private static final int BG_H = 353;

    private static final int GRID_START_X = 40;
    private static final int GRID_START_Y = 157;

    private static final int GRID_END_X = 898;
    private static final int GRID_END_Y = 313;

    private static final int GRID_PADDING = 16;

    private static final int TITLE_H = 98;

    private static final int TITLE_TXT_SIZE = 72;
    private static final int BONUS_TXT_SIZE = 72;

    private static final int BONUS_ICON_W = 93;
    private static final int BONUS_ICON_H = 90;

    private static final int ICON_RIGHT_MARGIN = 36;


    private final Point mPoint = new Point();
    private ScratchView mScratchView;
    private TextView mTextView;
    private ImageTextView mBonusTxtView;

    public BonusRaffleLayout(@NonNull Context context) {
        this(context, null);
    }

    public BonusRaffleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BonusRaffleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales a horizontal design length by the current width only, so map(72) on an 1878 px wide
     * view gives 144. Vertical sizes such as the title height are also scaled by width.
     */
    private int map(float designX) {
        return (int) (designX / BG_W * getWidth());
    }

    /**
     * Scales x by width and y by height separately and writes both into the single shared mPoint.
     * Each returned Point is overwritten by the next call, so callers must copy its fields first.
     */
    private Point mapXY(float designX, float designY) {
        int width = getWidth();
        int height = getHeight();
        mPoint.x = (int) (width * (designX / BG_W));
        mPoint.y = (int) (height * (designY / BG_H));
        return mPoint;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextView = findViewById(R.id.textView_raffle_bonus_title);
        mBonusTxtView = findViewById(R.id.textView_raffle_bonus_content);
        mScratchView = findViewById(R.id.scratchView_raffle_bonus);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // These are copied into locals before the second mapXY call because both calls return the
        // same mPoint. With an 1878 by 706 view the start maps to (80, 314) and the end to (1796,
        // 626).
        Point startPoint = mapXY(GRID_START_X, GRID_START_Y);
        int sx = startPoint.x;
        int sy = startPoint.y;
        Point endPoint = mapXY(GRID_END_X, GRID_END_Y);
        int ex = endPoint.x;
        int ey = endPoint.y;
        mScratchView.layout(sx, sy, ex, ey);
        mBonusTxtView.layout(sx, sy, ex, ey);

        // The title sits above the grid with one padding gap. With the sizes above, titleH is 196
        // and margin is 32, so the title spans y 86 to 282.
        ViewGroup.LayoutParams lp = mTextView.getLayoutParams();
        int titleH = map(TITLE_H);
        lp.height = titleH;
        int margin = map(GRID_PADDING);
        mTextView.layout(sx, sy - titleH - margin, ex, sy - margin);

        // Text sizes are passed in raw pixels so they follow the same scale as the layout rather
        // than the device's sp setting.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, map(TITLE_TXT_SIZE));
        mBonusTxtView.setIconMargin(0, 0, map(ICON_RIGHT_MARGIN), 0);
        mBonusTxtView.changeTxtSize(map(BONUS_TXT_SIZE));
        mBonusTxtView.changeIconSize(map(BONUS_ICON_W), map(BONUS_ICON_H));
    }

    /**
     * Writes the formatted award value into the after-text slot and shows the icon. It needs
     * onFinishInflate to have run, since mBonusTxtView is null before then.
     */
    public void set(AbsAwardBean awardBean, Drawable icon) {
        String str = Utils.formatVal(awardBean);
        mBonusTxtView.setAfterText(str);
        mBonusTxtView.setIconDrawable(icon);
    }
}
