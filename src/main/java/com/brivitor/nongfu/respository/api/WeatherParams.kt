/*
 * Carries three mutable strings: province, city and publish time.
 */
package com.brivitor.nongfu.respository.api

data class WeatherParams(
    var province: String,
    var city: String,
    var publishTime: String
)
