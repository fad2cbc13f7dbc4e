package com.garlatro.xwt.widgt.addressselector;

/**
 * Called when an entry of the address selector's list is tapped; itemType is the tab index.
 */
public interface OnItemClickListener {
    void itemClick(AddressSelector addressSelector, CityInterface city, int itemType, int position);
}
