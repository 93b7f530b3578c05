// Stands in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner, served by no
// registry): a small replacement written from the callers. position indexes the pages' data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
