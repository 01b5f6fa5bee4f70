/*
 * Request body for supplier lookup; the classification filter defaults to null.
 */
package com.brivitor.nongfu.respository.api

data class SupplierParams(
        var shoppingProductClassfy: String? = null)
