/*
 * A weather card view whose setItem writes four text values, a humidity bar and three icons. The
 * caller supplies every piece of data, including drawable ids. The text values are typed Any? and
 * shown through toString, so units and formatting must be applied before the call. A null text
 * value clears its field, and a null icon id falls back to 0.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.evvetro.offside_livefootballupdate.R

class WeatherReportItem : ConstraintLayout {
    private var view: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        view = LayoutInflater.from(context).inflate(R.layout.item_weather_report, this, true)

        context.theme?.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)?.recycle()
    }

    fun setItem(
        cloudChances: Any?,
        temperature: Any?,
        humidity: Any?,
        windSpeed: Any?,
        progressDrawable: Int?,
        cloudIcon: Int?,
        tempIcon: Int?,
        humidityProgress: Int?,
        windDirectionIcon: Int?
    ) {
        view?.findViewById<TextView>(R.id.tv_rain_chances)?.text = cloudChances?.toString()
        view?.findViewById<TextView>(R.id.tv_temperature)?.text = temperature?.toString()
        view?.findViewById<TextView>(R.id.tv_humidity)?.text = humidity?.toString()
        view?.findViewById<TextView>(R.id.tv_wind_speed)?.text = windSpeed?.toString()
        // A null progress becomes 0, and the value is drawn against the bar's max, so 65 fills 65
        // percent when the max is 100.
        view?.findViewById<ProgressBar>(R.id.pb_humidity)?.progress = humidityProgress ?: 0
        view?.findViewById<ProgressBar>(R.id.pb_humidity)?.progressDrawable =
            ContextCompat.getDrawable(context,
                progressDrawable ?: 0
            )

        // Resource id 0 leaves the ImageView with no image, so a null icon blanks that slot.
        view?.findViewById<ImageView>(R.id.iv_cloud_icon)?.setImageResource(cloudIcon ?: 0)
        view?.findViewById<ImageView>(R.id.iv_temperature)?.setImageResource(tempIcon ?: 0)
        view?.findViewById<ImageView>(R.id.iv_compass)?.setImageResource(windDirectionIcon ?: 0)
    }
}
