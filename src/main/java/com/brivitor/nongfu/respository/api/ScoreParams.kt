/*
 * Plain class with one mutable id, compared by reference, not value.
 */
package com.brivitor.nongfu.respository.api

class ScoreParams(var id: String)
