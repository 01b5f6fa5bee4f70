/*
 * Holds one weather report as a tree of mutable nested classes. The top level carries publish
 * time, code and place, and weatherInfo branches into forecast (predict), current observation
 * (real) and air quality (air). Every property is nullable and starts as null, so a reader must
 * null-check each level before going deeper, e.g.
 * weatherInfo?.predict?.detail?.firstOrNull()?.day?.weather?.temperature. These are plain classes,
 * not data classes, so two instances compare by reference and have no generated copy or field-wise
 * toString.
 */
package com.brivitor.nongfu.respository.bean

class WeatherInfoData {

    var publishTime: String? = null
    var code: String? = null
    var province: String? = null
    /**
     * Typed Any? unlike its sibling strings, so callers must check the runtime type before
     * treating it as text.
     */
    var city: Any? = null
    var weatherInfo: WeatherInfoBean? = null

    class WeatherInfoBean {

        var predict: PredictBean? = null
        var real: RealBean? = null
        var air: AirBean? = null

        class PredictBean {

            var publish_time: String? = null
            /**
             * A null list and an empty list are different states here; iterate with
             * detail.orEmpty() to treat both alike.
             */
            var detail: List<DetailBean>? = null

            class DetailBean {

                var date: String? = null
                var pt: String? = null
                var night: NightBean? = null
                var day: DayBean? = null

                class NightBean {

                    var weather: WeatherBean? = null
                    var wind: WindBean? = null

                    class WeatherBean {

                        var img: String? = null
                        var temperature: String? = null
                        var info: String? = null
                    }

                    class WindBean {

                        var direct: String? = null
                        var power: String? = null
                    }
                }

                /**
                 * Holds the same fields as NightBean but through separate types, so a
                 * NightBean.WeatherBean cannot be passed where a DayBean.WeatherBeanX is expected.
                 */
                class DayBean {

                    var weather: WeatherBeanX? = null
                    var wind: WindBeanX? = null

                    class WeatherBeanX {

                        var img: String? = null
                        var temperature: String? = null
                        var info: String? = null
                    }

                    class WindBeanX {

                        var direct: String? = null
                        var power: String? = null
                    }
                }
            }
        }

        class RealBean {

            /**
             * Null when the report carries no warning; even when present, each field may still be
             * null on its own.
             */
            var warn: WarnBean? = null
            var publish_time: String? = null
            var station: StationBean? = null
            var weather: WeatherBeanXX? = null
            var wind: WindBeanXX? = null

            class WarnBean {

                var signallevel: String? = null
                var province: String? = null
                var alert: String? = null
                var city: String? = null
                var fmeans: String? = null
                var signaltype: String? = null
                var pic: String? = null
                var issuecontent: String? = null
                var pic2: String? = null
                var url: String? = null
            }

            class StationBean {

                var code: String? = null
                var province: String? = null
                var city: String? = null
            }

            class WeatherBeanXX {

                var airpressure: String? = null
                var rain: String? = null
                var rcomfort: String? = null
                var img: String? = null
                /**
                 * Readings in this class are strings, so parse them before comparing or doing
                 * arithmetic; parsing fails on non-numeric text.
                 */
                var temperature: String? = null
                var humidity: String? = null
                var feelst: String? = null
                var temperatureDiff: String? = null
                var icomfort: String? = null
                var info: String? = null
            }

            class WindBeanXX {

                var direct: String? = null
                var power: String? = null
                var speed: String? = null
            }
        }

        class AirBean {

            var aq: String? = null
            var aqi: String? = null
            var aqiCode: String? = null
            var forecasttime: String? = null
            var text: String? = null
        }
    }
}
