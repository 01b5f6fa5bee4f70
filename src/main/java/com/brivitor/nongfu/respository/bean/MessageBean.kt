/*
 * Immutable like, message and question-answer counts, compared by value as a data class.
 */
package com.brivitor.nongfu.respository.bean

data class MessageBean(val likeCount : Int,//点赞数量
                       val messageCount : Int,//消息数量
                       val questionCount : Int//一问一答数量
)
