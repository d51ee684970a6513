/*
 * Converts date-time text between patterns and time zones with SimpleDateFormat, and turns it into
 * relative labels or epoch milliseconds. Formatters are built per call with the default locale and
 * parse in the device's default time zone unless a method sets UTC itself. Parse failures print a
 * stack trace and give null, "" or 0 instead of a value.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import android.text.format.DateUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateTimeUtility {
    /**
     * Reads the text as UTC and writes it back with the same pattern in the default zone; for
     * example "12:00" read as UTC becomes "14:00" on a device at UTC+2. Null input or any
     * exception gives null.
     */
    fun convertFromUTCtoLocalDateTime(dateTime: String?, inPattern: String?): String? {
        if (dateTime != null) {
            try {
                val utcFormat = SimpleDateFormat(inPattern, Locale.getDefault())
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = utcFormat.parse(dateTime)
                val localFormat = SimpleDateFormat(inPattern, Locale.getDefault())
                if (date != null) {
                    return localFormat.format(date)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Formats the Date as UTC text with inPattern, parses that text back as default-zone time and
     * formats it with outPattern, so the result shows UTC wall-clock time; any field missing from
     * inPattern is lost along the way.
     */
    fun convertFromLocalDateTimeToUTC(dateTime: Date?, inPattern: String?, outPattern: String?): String? {
        if (dateTime != null) {
            try {
                val inFormat = SimpleDateFormat(inPattern, Locale.getDefault())
                inFormat.timeZone = TimeZone.getTimeZone("UTC")
                val inFormatDefault = SimpleDateFormat(inPattern, Locale.getDefault())
                val date = inFormatDefault.parse(inFormat.format(dateTime))
                val outFormat = SimpleDateFormat(outPattern, Locale.getDefault())
                if (date != null) {
                    return outFormat.format(date)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * A null dateTime gives null, and only ParseException is caught, so an invalid pattern throws
     * to the caller.
     */
    fun formatDateTimeByPattern(dateTime: Any?, inPattern: String?, outPattern: String?): String? {
        try {
            val inFormat = SimpleDateFormat(inPattern, Locale.getDefault())
            var date: Date? = null
            if (dateTime != null) {
                date = inFormat.parse(dateTime.toString())
            }
            val outFormat = SimpleDateFormat(outPattern, Locale.getDefault())
            if (date != null) {
                return outFormat.format(date)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Gives a relative label such as "5 minutes ago" against the current time, in steps of at
     * least a second; null input returns "" and a parse failure leaves the initial "" in place.
     */
    fun formatDateTimeInEpoch(dateTime: String?, inPattern: String?): String? {
        var dateString: String? = ""
        if (dateTime != null) {
            try {
                val dateFormat = SimpleDateFormat(inPattern, Locale.getDefault())
                val date = dateFormat.parse(dateTime)
                var epoch: Long? = null
                if (date != null) {
                    epoch = date.time
                }
                dateString = if (epoch != null) {
                    DateUtils.getRelativeTimeSpanString(epoch, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH).toString()
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            return ""
        }
        return dateString
    }

    fun getDateInTodaysFormat(dateTime: Any?, outPattern: String?): String? {
        if (dateTime != null) {
            try {
                var dateString: String
                val todayCalendar = Calendar.getInstance()
                val cal = Calendar.getInstance()
                // Only the leading yyyy-MM-dd part is parsed, since DateFormat.parse ignores
                // trailing text, so a full date-time string also works.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date = sdf.parse(dateTime.toString())
                if (date != null) {
                    cal.time = date
                }
                // Day-of-year only means the same day when the years match
                val sameYear = todayCalendar[Calendar.YEAR] == cal[Calendar.YEAR]
                if (sameYear && todayCalendar[Calendar.DAY_OF_YEAR] == cal[Calendar.DAY_OF_YEAR]) {
                    dateString = Constant.TODAY
                } else if (sameYear && todayCalendar[Calendar.DAY_OF_YEAR] - cal[Calendar.DAY_OF_YEAR] == 1) {
                    dateString = Constant.YESTERDAY
                } else if (sameYear && todayCalendar[Calendar.DAY_OF_YEAR] - cal[Calendar.DAY_OF_YEAR] == -1) {
                    dateString = Constant.TOMORROW
                } else {
                    val format = SimpleDateFormat(outPattern, Locale.getDefault())
                    val dateObj = sdf.parse(dateTime.toString())
                    return if (dateObj != null) {
                        format.format(dateObj)
                    } else {
                        null
                    }
                }
                return dateString
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }


    /**
     * Parses in the default zone; a null value or a ParseException gives 0, which callers cannot
     * tell from the epoch itself.
     */
    fun convertDateTimeToMillis(dateTime: Any?, inPattern: String): Long {
        if (dateTime != null) {
            val formatter = SimpleDateFormat(inPattern, Locale.getDefault())
            return try {
                val date = formatter.parse(dateTime.toString())
                val calendar = Calendar.getInstance()
                if (date != null) {
                    calendar.time = date
                }
                calendar.timeInMillis
            } catch (e: ParseException) {
                e.printStackTrace()
                0
            }
        }
        return 0
    }
}
