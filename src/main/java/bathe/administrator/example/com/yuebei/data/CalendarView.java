/*
 * Lays out one child cell per CalendarBean in rows of 7, with every cell the same size. setAdapter
 * must come before setData, which asks the adapter for a new view per day and marks the
 * preselected one. A click moves the selected state from the old cell to the clicked one, stores
 * its index and passes the cell, index and bean to the listener.
 */
package bathe.administrator.example.com.yuebei.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一个月的日历：6行7列，格子由CaledarAdapter生成，点击选中并回调
 */
public class CalendarView extends ViewGroup {
    private static final int COLUMNS = 7;
    private List<CalendarBean> data;
    private CaledarAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Indexes both data and the children; the two line up because setData adds exactly one child
     * per bean, in order.
     */
    private int selectPostion;

    public CalendarView(Context context) {
        super(context);
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<CalendarBean> data, int selectPostion) {
        this.data = data;
        this.selectPostion = selectPostion;
        // Clears the old cells so a second call replaces the grid; getView is always given a null
        // view to reuse.
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            View view = adapter.getView(null, this, data.get(i));
            view.setSelected(i == selectPostion);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChildAt(CalendarView.this.selectPostion).setSelected(false);
                    CalendarView.this.selectPostion = position;
                    v.setSelected(true);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, CalendarView.this.data.get(position));
                    }
                }
            });
            addView(view);
        }
    }

    /**
     * 选中的格子：{View, 位置, CalendarBean}
     */
    public Object[] getSelect() {
        // Needs setData to have run first with a non-empty list, or the lookup throws.
        return new Object[]{getChildAt(selectPostion), selectPostion, data.get(selectPostion)};
    }

    /**
     * 本月某一天的格子
     */
    public View getDayView(int day) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).mothFlag == 0 && data.get(i).day == day) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division: a width of 1000 gives cells 142 wide, leaving 6 pixels unused at the
        // right.
        int itemWidth = width / COLUMNS;
        int itemHeight = itemWidth;
        // A positive fixed height on the first cell sets every row's height; MATCH_PARENT and
        // WRAP_CONTENT are negative, so cells stay square.
        if (getChildCount() > 0 && getChildAt(0).getLayoutParams().height > 0) {
            itemHeight = getChildAt(0).getLayoutParams().height;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        // Rounds up, so 42 cells give 6 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, itemHeight * rows);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % COLUMNS) * child.getMeasuredWidth();
            int top = (i / COLUMNS) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion, CalendarBean bean);
    }
}
