/*
 * Holds one mutable role string that defaults to empty, not null.
 */
package com.brivitor.nongfu.respository.api

class CustomerChangeIdentityParams(
    var platUserRole: String?=""
)
