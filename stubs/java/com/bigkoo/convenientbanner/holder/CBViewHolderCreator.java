// Stands in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner, served by no
// registry): a small replacement written from the callers. Gives a new Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH> {
    VH createHolder();
}
