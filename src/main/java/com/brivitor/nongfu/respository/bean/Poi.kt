/*
 * Mutable record whose address, tel and businessarea items are typed Any, so readers must check
 * runtime types.
 */
package com.brivitor.nongfu.respository.bean

data class Poi(
    var address: Any,
    var businessarea: List<Any>,
    var direction: String,
    var distance: String,
    var id: String,
    var location: String,
    var name: String,
    var poiweight: String,
    var tel: Any,
    var type: String
)
