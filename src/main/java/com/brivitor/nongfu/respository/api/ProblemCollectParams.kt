/*
 * Request body of four required, non-null strings.
 */
package com.brivitor.nongfu.respository.api

/**
 * Identifies an information item, its type, an operation and a user.
 */
class ProblemCollectParams(
    var informationId: String,
    var informationType: String,
    var operationType: String,
    var userId: String
)
