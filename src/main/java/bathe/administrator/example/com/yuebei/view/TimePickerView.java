/*
 * A year-month-day picker that hands the wheels to WheelMain with the time wheels hidden and
 * starts them on today. On submit it parses the wheels' yyyy-MM-dd text into a Date for the
 * listener.
 */
package bathe.administrator.example.com.yuebei.view;

import android.content.Context;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.wheelview.WheelMain;
import bathe.administrator.example.com.yuebei.wheelview.WheelView;

/**
 * 日期选择器（年月日）
 */
public class TimePickerView extends BasePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    private WheelMain wheelMain;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.layout.pickerview_time);
        // false hides the hour and minute wheels, so getTime returns only yyyy-MM-dd, which
        // matches the pattern parsed on submit.
        wheelMain = new WheelMain(rootView, false);
        setTime(new Date());
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    try {
                        // Wheels on 2024, month index 2 and day index 4 give "2024-03-05", parsed
                        // as midnight in the default time zone.
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(wheelMain.getTime());
                        timeSelectListener.onTimeSelect(date);
                    } catch (ParseException e) {
                        // On a parse failure the listener is not called, but dismiss() still runs.
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * 设置选中的日期
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, as initDateTimePicker expects; hour and minute are passed
        // as zero and unused here. initDateTimePicker sets month and day cyclic again, so a
        // setCyclic(false) made before a later setTime is undone for those two wheels.
        wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0);
    }

    public void setCyclic(boolean cyclic) {
        ((WheelView) rootView.findViewById(R.id.year)).setCyclic(cyclic);
        ((WheelView) rootView.findViewById(R.id.month)).setCyclic(cyclic);
        ((WheelView) rootView.findViewById(R.id.day)).setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
