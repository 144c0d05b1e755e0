/*
 * Shows a pull-to-refresh header for the smart refresh layout: a text label plus an arrow image
 * whose text and drawable change as the refresh state moves from pulling to release, refreshing
 * and finished. The constructor picks one of three layouts, stored once in stype: styles 1 and 2
 * stack an arrow above the label, while style 0 stacks an idle row (label plus arrow) and a
 * refreshing row (heart animation plus arrow) in one FrameLayout cell and shows only one of them
 * at a time. The refresh layout drives the header through onStateChanged and onFinish; the drag,
 * release and animator callbacks do nothing. Which view fields exist depends on stype, so most
 * updates are null-guarded.
 */
package com.brarofen.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.brarofen.android.R;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.ResUtil;

public class RnClassicsHeader  extends LinearLayout implements RefreshHeader {

    /**
     * In style 0 this arrow sits in the idle row; in styles 1 and 2 it sits above the label. Its
     * first, second and third drawables track pull, release and refreshing or finished.
     */
    private ImageView mArrowView;
    /**
     * Created only for style 0, inside the refreshing row, so it stays null for styles 1 and 2.
     */
    private ImageView mRefreshingArrowView;
    /**
     * Created only for style 0; null otherwise, which is why every heart call is guarded.
     */
    private NewHeartView mHeartView;
    /**
     * Created in all three constructor branches, so the public colour setters work in every style.
     */
    private TextView mHeaderText;
    /**
     * This row and the refreshing row exist only in style 0 and are swapped by
     * applyDiandianLayout.
     */
    private LinearLayout mDiandianIdleRow;
    private LinearLayout mDiandianRefreshingRow;
    /**
     * 0 is the default two-row layout, 1 when PlatformUtil.isUseNewWolfUiUMenCode() is true, and 2
     * when only isUseTxcUI() is true. It is fixed at construction.
     */
    private int stype = 0;

    public RnClassicsHeader(Context context) {
        this(context, null);
    }

    public RnClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        // The first check wins, so if both flags are true the header uses style 1.
        if (PlatformUtil.isUseNewWolfUiUMenCode()) {
            stype = 1;
        } else if (PlatformUtil.isUseTxcUI()) {
            stype = 2;
        } else {
            stype = 0;
        }
        // Styles 2 and 1 build the same vertical layout and differ only in their arrow drawables.
        // The early return leaves the rows, the heart view and the refreshing arrow null.
        if (stype == 2) {
            setOrientation(VERTICAL);
            mHeaderText = new TextView(context);
            mHeaderText.setGravity(Gravity.CENTER);
            mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mHeaderText.setTextColor(ResUtil.getColor(R.color.base_7e7060));
            mHeaderText.setText("下拉刷新");
            mHeaderText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mArrowView = new ImageView(context);
            mArrowView.setScaleType(ImageView.ScaleType.FIT_XY);
            mArrowView.setImageResource(R.drawable.icon_first_txc);
            // The arrow is added before the label, so in vertical orientation it is drawn above it
            // as a dimen_35 square.
            addView(mArrowView, (int) ResUtil.getDimension(R.dimen.dimen_35), (int) ResUtil.getDimension(R.dimen.dimen_35));
            addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Gives the header at least 60dp of height, converted to pixels.
            setMinimumHeight(DimensionUtil.dp2px(60));
            return;
        }
        if (stype == 1) {
            setOrientation(VERTICAL);
            mHeaderText = new TextView(context);
            mHeaderText.setGravity(Gravity.CENTER);
            mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mHeaderText.setTextColor(ResUtil.getColor(R.color.base_7e7060));
            mHeaderText.setText("下拉刷新");
            mHeaderText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mArrowView = new ImageView(context);
            mArrowView.setScaleType(ImageView.ScaleType.FIT_XY);
            mArrowView.setImageResource(R.drawable.icon_first_wolf);
            addView(mArrowView, (int) ResUtil.getDimension(R.dimen.dimen_35), (int) ResUtil.getDimension(R.dimen.dimen_35));
            addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            setMinimumHeight(DimensionUtil.dp2px(60));
            return;
        }
        // Style 0 builds the two-row layout.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Both rows are placed in this FrameLayout at start and vertical centre, so swapping their
        // visibility leaves the arrow and the content at the same position.
        FrameLayout rootLayout = new FrameLayout(context);
        mDiandianIdleRow = new LinearLayout(context);
        mDiandianIdleRow.setOrientation(HORIZONTAL);
        mDiandianIdleRow.setGravity(Gravity.CENTER_VERTICAL);

        mDiandianRefreshingRow = new LinearLayout(context);
        mDiandianRefreshingRow.setOrientation(HORIZONTAL);
        mDiandianRefreshingRow.setGravity(Gravity.CENTER_VERTICAL);

        mHeartView = new NewHeartView(context);
        mHeartView.setGravity(Gravity.CENTER);
        mHeartView.setMinimumHeight(0);

        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHeaderText.setTextColor(ResUtil.getColor(R.color.base_80000000));
        mHeaderText.setText("下拉刷新");

        mArrowView = new ImageView(context);
        mArrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        mArrowView.setImageResource(R.drawable.icon_first);

        mRefreshingArrowView = new ImageView(context);
        mRefreshingArrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        mRefreshingArrowView.setImageResource(R.drawable.icon_third);

        // Arrow size shared by both rows, so the two arrows match.
        int arrowPx = (int) ResUtil.getDimension(R.dimen.dimen_32);

        // An invisible copy of the idle label keeps the refreshing row as wide as the idle row
        FrameLayout heartSlot = new FrameLayout(context);
        // It uses the same 13dip size and text as the idle label. It is INVISIBLE rather than GONE
        // so that it still takes up layout space and sets the slot's width.
        TextView refreshingLabelSizer = new TextView(context);
        refreshingLabelSizer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        refreshingLabelSizer.setText("下拉刷新");
        refreshingLabelSizer.setVisibility(INVISIBLE);
        heartSlot.addView(refreshingLabelSizer, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The heart is centred in the slot at a fixed compact width and overlays the invisible
        // sizer.
        FrameLayout.LayoutParams heartParams = new FrameLayout.LayoutParams(diandianHeartCompactWidthPx(), LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        heartSlot.addView(mHeartView, heartParams);
        // The slot is the first child, so the heart takes the label's place and the arrow after it
        // lines up with the idle arrow.
        mDiandianRefreshingRow.addView(heartSlot, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams idleTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        idleTextParams.gravity = Gravity.CENTER_VERTICAL;
        mDiandianIdleRow.addView(mHeaderText, idleTextParams);

        LinearLayout.LayoutParams idleArrowParams = new LinearLayout.LayoutParams(arrowPx, arrowPx);
        // This 15dp gap between label and arrow is repeated in the refreshing row so both arrows
        // sit at the same offset.
        idleArrowParams.setMarginStart(DimensionUtil.dp2px(15));
        idleArrowParams.gravity = Gravity.CENTER_VERTICAL;
        mDiandianIdleRow.addView(mArrowView, idleArrowParams);

        LinearLayout.LayoutParams refreshingArrowParams = new LinearLayout.LayoutParams(arrowPx, arrowPx);
        refreshingArrowParams.setMarginStart(DimensionUtil.dp2px(15));
        refreshingArrowParams.gravity = Gravity.CENTER_VERTICAL;
        mDiandianRefreshingRow.addView(mRefreshingArrowView, refreshingArrowParams);

        FrameLayout.LayoutParams idleRowFlp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams refreshingRowFlp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        rootLayout.addView(mDiandianIdleRow, idleRowFlp);
        rootLayout.addView(mDiandianRefreshingRow, refreshingRowFlp);
        // The refreshing row starts hidden but keeps its space.
        mDiandianRefreshingRow.setVisibility(INVISIBLE);

        // The centre gravity of this LinearLayout centres the whole root horizontally.
        addView(rootLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DimensionUtil.dp2px(60));
        // Makes the idle row the visible one at start.
        applyDiandianLayout(false);
    }

    /**
     * The colours passed in are ignored. The label colour changes only through setTextWhiteColor
     * and setTextColor.
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    public void setTextWhiteColor() {
        if (mHeaderText != null) {
            mHeaderText.setTextColor(ResUtil.getColor(R.color.base_ffffff));
        }
    }

    /**
     * The colour is a packed ARGB int applied to the label as is.
     */
    public void setTextColor(int color) {
        if (mHeaderText != null) {
            mHeaderText.setTextColor(color);
        }
    }

    /**
     * The cast applies to the dimension before the multiply. For example, if dimen_8 resolves to
     * 10.5f px and dp2px(8) gives 21, the width is 10*3+21 = 51 px.
     */
    private int diandianHeartCompactWidthPx() {
        return (int) ResUtil.getDimension(R.dimen.dimen_8) * 3 + DimensionUtil.dp2px(8);
    }

    /**
     * With animating true the refreshing row is shown and the idle row hidden, and false does the
     * reverse. It returns at once for styles 1 and 2. Because INVISIBLE keeps both rows measured,
     * the root stays as wide as the wider row.
     */
    private void applyDiandianLayout(boolean animating) {
        if (stype != 0) {
            return;
        }
        setGravity(Gravity.CENTER);
        if (mDiandianIdleRow != null) {
            mDiandianIdleRow.setVisibility(animating ? INVISIBLE : VISIBLE);
        }
        if (mDiandianRefreshingRow != null) {
            mDiandianRefreshingRow.setVisibility(animating ? VISIBLE : INVISIBLE);
        }
    }

    @NonNull
    @Override
    public View getView() {
        // The header is its own view, and the refresh layout adds this object directly.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content while it is pulled.
        return SpinnerStyle.Translate;
    }

    /**
     * The kernel and heights are not kept, because no behaviour depends on them.
     */
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // 拖拽移动时的方法
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {
        // 手指松开后的方法
    }


    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // 开始动画的方法
    }



    /**
     * Stops the heart, shows a success or failure message, sets the third arrow drawable for the
     * current style, and restores the idle row in style 0 so the message is visible.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (mHeartView != null) {
            mHeartView.finishAnimation();
        }
        if (mHeaderText != null) {
            mHeaderText.setText(success ? "刷新完成" : "刷新失败");
            // Needed because the refreshing state sets the label GONE in style 0.
            mHeaderText.setVisibility(VISIBLE);
        }
        if (mArrowView != null) {
            if (stype == 2) {
                mArrowView.setImageResource(R.drawable.icon_third_txc);
            } else if (stype == 1) {
                mArrowView.setImageResource(R.drawable.icon_third_wolf);
            } else {
                mArrowView.setImageResource(R.drawable.icon_third);
            }
        }
        // The refreshing arrow always uses icon_third, whatever the style.
        if (mRefreshingArrowView != null) {
            mRefreshingArrowView.setImageResource(R.drawable.icon_third);
        }
        if (stype == 0) {
            applyDiandianLayout(false);
        }
        // The library keeps the finished header on screen for this many milliseconds (500) before
        // retracting it.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false turns off horizontal drag for this header.
        return false;
    }


    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        // 水平拖拽的方法
    }

    /**
     * Only None, PullDownToRefresh, Refreshing, RefreshFinish and ReleaseToRefresh change the
     * views; any other state leaves them as they are.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout,
                               RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Idle and pulling share one reset: the pull-down text, the heart stopped, the first
            // drawables, and the idle row shown.
            case None:
            case PullDownToRefresh:
                if (mHeaderText != null) {
                    mHeaderText.setText("下拉刷新");
                    mHeaderText.setVisibility(VISIBLE);
                }
                if (mHeartView != null) {
                    mHeartView.finishAnimation();
                }
                if (mArrowView != null) {
                    if (stype == 2) {
                        mArrowView.setImageResource(R.drawable.icon_first_txc);
                    } else if (stype == 1) {
                        mArrowView.setImageResource(R.drawable.icon_first_wolf);
                    } else {
                        mArrowView.setImageResource(R.drawable.icon_first);
                    }
                }
                if (mRefreshingArrowView != null) {
                    mRefreshingArrowView.setImageResource(R.drawable.icon_first);
                }
                if (stype == 0) {
                    applyDiandianLayout(false);
                }
                break;
            // In style 0 the rows are swapped before the heart starts, so the animation runs in
            // the row that is visible.
            case Refreshing:
                if (stype == 0) {
                    applyDiandianLayout(true);
                }
                if (mHeartView != null) {
                    // initAnimation is called before startAnimation on every entry into
                    // refreshing.
                    mHeartView.initAnimation();
                    mHeartView.startAnimation();
                }
                if (mHeaderText != null) {
                    mHeaderText.setText("正在刷新");
                    // In style 0 the label is hidden, because the heart row replaces it. In styles
                    // 1 and 2 the refreshing text shows under the arrow.
                    mHeaderText.setVisibility(stype == 0 ? GONE : VISIBLE);
                }
                if (mArrowView != null) {
                    if (stype == 2) {
                        mArrowView.setImageResource(R.drawable.icon_third_txc);
                    } else if (stype == 1) {
                        mArrowView.setImageResource(R.drawable.icon_third_wolf);
                    } else {
                        mArrowView.setImageResource(R.drawable.icon_third);
                    }
                }
                if (mRefreshingArrowView != null) {
                    mRefreshingArrowView.setImageResource(R.drawable.icon_third);
                }
                break;
            // Only the row visibility is restored here; the text and drawables for the finished
            // state come from onFinish.
            case RefreshFinish:
                if (stype == 0) {
                    applyDiandianLayout(false);
                }
                break;
            // Once the pull passes the refresh threshold, the label asks the user to release and
            // both arrows switch to the second drawable.
            case ReleaseToRefresh:
                if (mHeaderText != null) {
                    mHeaderText.setText("松开刷新");
                    mHeaderText.setVisibility(VISIBLE);
                }
                if (mHeartView != null) {
                    mHeartView.finishAnimation();
                }
                if (mArrowView != null) {
                    if (stype == 2) {
                        mArrowView.setImageResource(R.drawable.icon_second_txc);
                    } else if (stype == 1) {
                        mArrowView.setImageResource(R.drawable.icon_second_wolf);
                    } else {
                        mArrowView.setImageResource(R.drawable.icon_second);
                    }
                }
                if (mRefreshingArrowView != null) {
                    mRefreshingArrowView.setImageResource(R.drawable.icon_second);
                }
                // Keeps the idle row in front even when a release follows a refreshing phase in
                // style 0.
                if (stype == 0) {
                    applyDiandianLayout(false);
                }
                break;
            default:
                break;
        }
    }



}
