/*
 * Carries an optional integer type code and delivery address, both null by default.
 */
package com.brivitor.nongfu.respository.message

import com.brivitor.nongfu.respository.bean.DeliveryAddressBean

class MessageAddressEvent(
    var type: Int? = null,
    var deliveryAddressBean: DeliveryAddressBean? = null
)
