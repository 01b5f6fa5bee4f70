/*
 * Wraps a required, non-null list of Mx entries as mxList.
 */
package com.brivitor.nongfu.respository.api

data class ConfirmNormParams(
    val mxList: List<Mx>
)
