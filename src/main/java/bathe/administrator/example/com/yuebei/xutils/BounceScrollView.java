/*
 * A ScrollView that always allows overscroll, halves finger movement once past either end, and
 * caps overscroll at 60dp.
 */
package bathe.administrator.example.com.yuebei.xutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以拉过头、松手回弹的ScrollView
 */
public class BounceScrollView extends ScrollView {
    private int maxOverScroll;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels, such as 180px at density 3; it replaces the maxOverScrollY the
        // superclass passes in.
        maxOverScroll = (int) (60 * getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 拉过头时只走一半的距离，松手后ScrollView自己弹回
        if (isTouchEvent && (scrollY < 0 || scrollY > scrollRangeY)) {
            // Integer division, so a 1px move past the end is dropped.
            deltaY /= 2;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}
