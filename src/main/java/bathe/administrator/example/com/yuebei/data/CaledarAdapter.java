/*
 * Contract for producing a view for one CalendarBean, given a view that may be reused and its
 * parent.
 */
package bathe.administrator.example.com.yuebei.data;

import android.view.View;
import android.view.ViewGroup;

public interface CaledarAdapter {
    public View getView(View convertView, ViewGroup parentViewGroup, CalendarBean calendarBean);
}
