/*
 * Declares an empty class with no fields or members.
 */
package com.brivitor.nongfu.respository.bean

class data
