/*
 * Plain class with one mutable userId, compared by reference, not value.
 */
package com.brivitor.nongfu.respository.api

class WorkProfit(var userId: String)
