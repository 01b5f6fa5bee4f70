/*
 * Receives the finished address from AddressSelector. Levels that were not reached arrive as null.
 */
package com.brivitor.nongfu.widget.jdaddressselector;

import com.brivitor.nongfu.widget.jdaddressselector.model.City;
import com.brivitor.nongfu.widget.jdaddressselector.model.County;
import com.brivitor.nongfu.widget.jdaddressselector.model.Province;
import com.brivitor.nongfu.widget.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
