/*
 * Holds process-wide mutable state in a companion: whether an identity change is under way and the
 * earlier role id.
 */
package com.brivitor.nongfu.common

class Contans {
    companion object {
        var isChangeIdentity  = false
        var beforChangeRoleId =""
        @set:JvmName("changeIdentityTo") var changeIdentity by ::isChangeIdentity
        @JvmName("changeIdentity") fun setChangeIdentity(value: Boolean) { isChangeIdentity = value }
    }
}
