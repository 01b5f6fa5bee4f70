/*
 * Carries a single nullable integer type code, null unless set when built or later.
 */
package com.brivitor.nongfu.respository.message

class MessageOrderEvent(
    var type: Int? = null
)
