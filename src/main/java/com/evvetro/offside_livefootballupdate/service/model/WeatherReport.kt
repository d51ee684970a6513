/*
 * Holds one weather report mapped from Firebase Realtime Database; null defaults on every property
 * give Kotlin's no-argument constructor that Firebase's class mapping needs, and Any? accepts
 * whatever JSON type each stored value has.
 */
package com.evvetro.offside_livefootballupdate.service.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Database keys matching no property here are ignored when Firebase maps a snapshot onto this
 * class.
 */
@IgnoreExtraProperties
data class WeatherReport(
    var code: Any? = null,
    var type: Any? = null,
    var icon: Any? = null,
    var temperature: Any? = null,
    var temperature_celcius: Any? = null,
    var clouds: Any? = null,
    var humidity: Any? = null,
    var pressure: Any? = null,
    var wind: Any? = null,
    var wind_degree: Any? = null,
    var lat: Any? = null,
    var lon: Any? = null,
    var humidityProgress: Int? = null,
    var humidityProgressResource: Int? = null,
    var cloudImageResource: Int? = null,
    var temperatureImageResource: Int? = null,
    var windDirectionImageResource: Int? = null,
)
