/*
 * Carries two mutable lists of Role objects, named person and role.
 */
package com.brivitor.nongfu.respository.bean

import java.util.ArrayList

data class IdentityBean(
        var person : ArrayList<Role>,
        var role : ArrayList<Role>
)
