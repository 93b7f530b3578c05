/*
 * A View that draws an adapter's items as a vertical wheel and scrolls it by touch. The whole
 * scroll state is one float, position, counted in rows. Drags move it directly; on release
 * smoothScrollTo animates it to a whole row and then tells the listener if the centred item
 * changed. setCurrentItem and setAdapter move the wheel without notifying. With cyclic on,
 * positions wrap around the item count; otherwise they are clamped to the first and last item.
 */
package bathe.administrator.example.com.yuebei.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import bathe.administrator.example.com.yuebei.ADapter.WheelAdapter;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.listener.OnItemSelectedListener;

/**
 * 滚轮：中间一行是选中项，上下拖动或快速滑动，停下后对齐到一项并回调OnItemSelectedListener
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;//显示的行数

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = false;
    private String label;
    /**
     * setPosition keeps it in [0, count) when cyclic and in [0, count-1] otherwise; the centred
     * item is its rounded value.
     */
    private float position = 0;//滚动位置，以行为单位
    /**
     * Compared with the settled item after each scroll so the listener fires only on a change.
     * setCurrentItem updates it, so a selection made in code is never reported.
     */
    private int selected = 0;//上次回调的选中项
    private int itemHeight;
    private float lastY, downY;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private Paint paintCenter, paintOuter, paintLine;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setTextSize(textSize);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(getResources().getColor(R.color.black_1));
        paintOuter = new Paint(paintCenter);
        paintOuter.setColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        paintLine = new Paint();
        paintLine.setColor(getResources().getColor(R.color.divider));
        // Row height is 2.2 times the 18sp text size; measuring, drawing and touch all convert
        // between pixels and rows with it.
        itemHeight = (int) (textSize * 2.2f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 换数据时保留选中项，超出新数据的个数就选最后一项
     */
    public void setAdapter(WheelAdapter adapter) {
        // Read under the old adapter, then clamped to the new one's last index: item 7 with 5 new
        // items becomes 4, and an empty adapter gives 0.
        int item = getCurrentItem();
        this.adapter = adapter;
        setCurrentItem(Math.min(item, Math.max(getCount() - 1, 0)));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCurrentItem(int item) {
        if (animator != null) {
            // Stops a running snap so its end handler cannot move the wheel or report a selection
            // after this call.
            animator.cancel();
        }
        position = 0;
        setPosition(item);
        selected = getCurrentItem();
    }

    public int getCurrentItem() {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        // The double modulo keeps the result in range for negative values; position 4.6 with 5
        // items rounds to 5 and gives item 0.
        return (Math.round(position) % count + count) % count;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void setPosition(float p) {
        int count = getCount();
        if (count == 0) {
            p = 0;
        } else if (cyclic) {
            // 7.3 with 5 items wraps to 2.3, and -0.4 wraps to 4.6.
            p = p % count;
            if (p < 0) {
                p += count;
            }
        } else {
            p = Math.max(0, Math.min(count - 1, p));
        }
        position = p;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a width of five text sizes and a height of five rows, within the parent's
        // limits.
        int width = resolveSize((int) (paintCenter.getTextSize() * 5), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paintLine);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Starts one row above the top visible row and draws eight rows, so partly visible rows at
        // both edges are filled; position 3.4 draws rows 0 to 7.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            int index = i;
            if (cyclic) {
                index = (i % count + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            // Only the row within half a row of the centre uses the centre paint and gets the
            // label.
            boolean center = Math.abs(i - position) < 0.5f;
            Paint paint = center ? paintCenter : paintOuter;
            String text = String.valueOf(adapter.getItem(index));
            // Subtracting half of ascent plus descent centres the text vertically on the row's
            // middle.
            float y = centerY + (i - position) * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, paint);
            if (center && label != null) {
                // paintCenter also draws the item text, so its alignment is switched to LEFT for
                // the label and restored straight after.
                paintCenter.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, getWidth() / 2f + paint.measureText(text) / 2 + 4, y, paintCenter);
                paintCenter.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises position and brings later items to the centre; 250px
                // up with 100px rows adds 2.5 rows.
                setPosition(position + (lastY - event.getY()) / itemHeight);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float target;
                // Total movement under the touch slop counts as a tap, measured from the down
                // point rather than from the last move.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    //点击上下的行，滚到那一行
                    target = position + (event.getY() - getHeight() / 2f) / itemHeight;
                } else {
                    // Travels the distance the release velocity covers in a quarter second; -2000
                    // px/s (upward) with 100px rows adds 5 rows.
                    target = position - velocityTracker.getYVelocity() * 0.25f / itemHeight;
                }
                // The tracker is released at each gesture end and obtained again on the next
                // event.
                velocityTracker.recycle();
                velocityTracker = null;
                smoothScrollTo(Math.round(target));
                break;
        }
        // Consumes every event so the whole gesture stays with this view.
        return true;
    }

    private void smoothScrollTo(int target) {
        if (!cyclic) {
            // In cyclic mode the target may lie outside the item range, and setPosition wraps each
            // animated value.
            target = Math.max(0, Math.min(getCount() - 1, target));
        }
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPosition((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so this flag keeps a
                // cancelled snap from snapping or notifying.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                // Rounds the wrapped position so the wheel rests exactly on a row; a cyclic target
                // of 5 with 5 items rests at 0.
                setPosition(Math.round(position));
                int item = getCurrentItem();
                if (item != selected) {
                    selected = item;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(item);
                    }
                }
            }
        });
        animator.start();
    }
}
