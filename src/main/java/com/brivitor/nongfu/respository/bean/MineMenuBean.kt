/*
 * Menu entry pairing a display name with an icon ID; as a plain class, equality is by identity.
 */
package com.brivitor.nongfu.respository.bean

class MineMenuBean(
    //显示的名称
    val name: String,
    //图标ID
    val icon: Int

)
