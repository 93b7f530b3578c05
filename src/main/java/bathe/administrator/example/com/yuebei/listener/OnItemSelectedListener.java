/*
 * Single-method callback receiving the integer position of the item just chosen.
 */
package bathe.administrator.example.com.yuebei.listener;

public interface OnItemSelectedListener {
    /**
     * call after select
     */
    void onItemSelected(int pos);

}
