/*
 * Groups the fields of a question post as mutable nullable strings, set through one constructor
 * whose parameters all default to null. As a plain class rather than a data class, it gets no
 * generated equals, hashCode, toString or copy.
 */
package com.brivitor.nongfu.respository.api

class ReleaseOnlineSeek {
    var userId: String? = null
    var expertId: String? = null
    var questionType: String? = null
    var questionTitle: String? = null
    var questionContents: String? = null
    var address: String? = null
    var questionImgs: String? =null
    var questionVideos: String? = null

    /**
     * With every parameter optional, ReleaseOnlineSeek() leaves all eight properties null, and
     * named arguments can set any subset of them.
     */
    constructor(
        userId: String? = null,
        expertId: String? = null,
        questionType: String? = null,
        questionTitle: String? = null,
        questionContents: String? = null,
        address: String? = null,
        questionImgs: String? = null,
        questionVideos: String? = null
    ) {
        // Each parameter shadows its property, so this. is needed; without it the assignment
        // targets the parameter.
        this.userId = userId
        this.expertId = expertId
        this.questionType = questionType
        this.questionTitle = questionTitle
        this.questionContents = questionContents
        this.address = address
        this.questionImgs = questionImgs
        this.questionVideos = questionVideos
    }

}
