/*
 * Declares an empty AdapterChat class with no members.
 */
package com.brivitor.nongfu.eldanix.adapter

class AdapterChat
