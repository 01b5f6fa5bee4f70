/*
 * Wraps one unread-notice count in a data class, so instances compare by value.
 */
package com.brivitor.nongfu.respository.bean

data class MessageTotalBean(val count : Int// 未读公告
)
