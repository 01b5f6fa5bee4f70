/*
 * Carries a single company name as an immutable value.
 */
package com.brivitor.nongfu.respository.bean

data class DeptInfo(val company: String)
