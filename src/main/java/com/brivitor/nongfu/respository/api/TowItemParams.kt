/*
 * Pairs a nullable userid with a required, non-null roleid.
 */
package com.brivitor.nongfu.respository.api

class TowItemParams(
            var userid:String?,
        var roleid:String)
