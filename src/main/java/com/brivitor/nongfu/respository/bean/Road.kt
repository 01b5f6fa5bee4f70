/*
 * Holds one road entry as five mutable string properties, distance included.
 */
package com.brivitor.nongfu.respository.bean

data class Road(var direction: String, var distance: String, var id: String, var location: String, var name: String)
