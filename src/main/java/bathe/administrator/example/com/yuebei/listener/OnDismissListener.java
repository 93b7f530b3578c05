/*
 * Single-method callback notified after a dismiss, carrying one arbitrary object.
 */
package bathe.administrator.example.com.yuebei.listener;

public interface OnDismissListener {
    /**
     * call after dismiss
     */
    void onDismiss(Object o);

}
