/*
 * Draws equal-width text tabs, one per ViewPager page, over a thin divider with a sliding
 * underline. setViewPager builds the tabs and hooks a private listener to the pager. That listener
 * keeps currentPosition and currentPositionOffset in step with scrolling, recolours and recentres
 * tabs on selection, and forwards each event to an optional delegate. onDraw reads the same state
 * to place the underline.
 */
package bathe.administrator.example.com.yuebei.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;

/**
 * ViewPager的标签栏：标题取自adapter的getPageTitle，当前页绿色加下划线，点标签切换页面
 */
public class PagerSlidingTabStrips extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * An optional extra listener; each pager event reaches it only after the strip has updated
     * itself.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition = 0;//下划线所在的页
    private float currentPositionOffset = 0f;
    private Paint paint = new Paint();
    private float density;

    public PagerSlidingTabStrips(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width so the weighted tabs can
        // share it. willNotDraw must be false, or onDraw, which paints both lines, is skipped.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        density = getResources().getDisplayMetrics().density;
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager must already have its adapter, because the tab count and titles come from it. Each
     * call adds one more page listener to the pager.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrips.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share; for example, four tabs on a 720
            // px strip get 180 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles(currentPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Only the selected index gets the green colour, and all the others are reset, so no
            // earlier selection lingers.
            tab.setTextColor(getResources().getColor(i == selected ? R.color.lv : R.color.black_1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without tabs there is no child at currentPosition to measure.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(getResources().getColor(R.color.divider));
        canvas.drawRect(0, height - density, tabsContainer.getWidth(), height, paint);
        // 下划线随页面滑动移到下一个标签
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Mid-scroll, the underline is interpolated toward the next tab. At offset 0.25, moving
        // from a tab at 100-200 px to one at 200-300 px, it spans 125-225 px. The last tab has no
        // next tab, so this step is skipped there.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (nextTab.getLeft() - left);
            right += currentPositionOffset * (nextTab.getRight() - right);
        }
        paint.setColor(getResources().getColor(R.color.lv));
        canvas.drawRect(left, height - 3 * density, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles(position);
            View tab = tabsContainer.getChildAt(position);
            // Centres the selected tab: on a 720 px strip, a 180 px tab at left 540 scrolls to 540
            // - 270 = 270. The scroll view clamps values that fall out of range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, the underline snaps to the settled page with zero offset,
            // clearing any leftover fraction.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
