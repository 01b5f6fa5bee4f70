/*
 * Holds a required question text and numeric questionId, with optional image and video strings.
 */
package com.brivitor.nongfu.respository.api

class AgainAskBean(
    var question: String,
    var questionId: Long,
    var questionImgs: String? = null,
    var questionVideos: String? = null
)
