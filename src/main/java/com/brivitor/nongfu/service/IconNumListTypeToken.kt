/*
 * Captures the generic type ResponseList<IconNumBean> so Gson can deserialize the icon-count
 * responses.
 */
package com.brivitor.nongfu.service

import com.google.gson.reflect.TypeToken
import com.brivitor.nongfu.respository.bean.IconNumBean
import com.galvimex.core.netwok.result.ResponseList

class IconNumListTypeToken : TypeToken<ResponseList<IconNumBean>>() {

}
