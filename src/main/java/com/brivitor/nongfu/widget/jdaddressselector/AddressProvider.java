/*
 * Supplies address data one level at a time. The selector calls provideProvinces first, then each
 * deeper method with the id of the item just picked. The implementation answers by calling send on
 * the given receiver, possibly later.
 */
package com.brivitor.nongfu.widget.jdaddressselector;

import com.brivitor.nongfu.widget.jdaddressselector.model.City;
import com.brivitor.nongfu.widget.jdaddressselector.model.County;
import com.brivitor.nongfu.widget.jdaddressselector.model.Province;
import com.brivitor.nongfu.widget.jdaddressselector.model.Street;

import java.util.List;

/**
 * 地址选择器的数据来源：每一级选中后向调用方要下一级的数据，调用方通过AddressReceiver送回
 */
public interface AddressProvider {
    void provideProvinces(AddressReceiver<Province> addressReceiver);

    void provideCitiesWith(long provinceId, AddressReceiver<City> addressReceiver);

    void provideCountiesWith(long cityId, AddressReceiver<County> addressReceiver);

    void provideStreetsWith(long countyId, AddressReceiver<Street> addressReceiver);

    interface AddressReceiver<T> {
        void send(List<T> data);
    }
}
