/*
 * Stateless helpers. One maps the active network to a numeric connection code. One splits two
 * counts into a whole-number percentage. One turns five XML character entities back into
 * characters, and one works out how many fixed-width columns fit the screen. No fields are kept,
 * so callers such as AccountActivity create a fresh instance for each call.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.util.DisplayMetrics

class Utility {

    fun getConnectionType(context: Context): Int {
        var result = 0 // Returns connection type. 0: none; 1: mobile data; 2: wifi; 3: vpn
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cm != null) {
                // With no active network, or no capabilities for it, the method returns 0.
                val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return result
                result = when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        2
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        1
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                        3
                    }
                    else -> {
                        0
                    }
                }
            }
        } else {
            if (cm != null) {
                val activeNetwork: NetworkInfo = cm.activeNetworkInfo ?: return result
                result = when (activeNetwork.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        2
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        1
                    }
                    ConnectivityManager.TYPE_VPN -> {
                        3
                    }
                    else -> {
                        0
                    }
                }
            }
        }
        return result
    }

    /**
     * Priority 1 returns value1's share and any other priority returns value2's. For 3 and 1,
     * priority 1 gives 300/4 = 75 and priority 2 gives 25. Integer division truncates, so 1 and 2
     * give 33 and 66.
     */
    fun getPercentageBetween2Values(value1: Int?, value2: Int?, priority: Int): Int {
        if(value1 == null || value2 == null) return 0
        return try {
            // The zero cases return before any division. A zero sum from opposite signs, such as 5
            // and -5, throws and is caught below as 0.
            if((value1 == 0) && (value2 == 0)) return 0
            if((value1 != 0) && (value2 == 0)) return if(priority == 1) 100 else 0
            if((value1 == 0) && (value2 != 0)) return if(priority == 1) 0 else 100
            val sum = value1 + value2
            if(priority == 1) {
                (value1*100)/sum
            } else {
                (value2*100)/sum
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun decodeString(string: String?): String? {
        if(string == null) return null
        // "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
        return string.replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&apos;", "'")
            .replace("&quot;", "\"")
            .replace("&amp;", "&")
    }

    fun calculateNumberOfColumns(context: Context, columnWidthDp: Float): Int {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // For 1080 px at density 3.0 the width is 360 dp, and with 160 dp columns 2.25 + 0.5
        // truncates to 2.
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        return ((screenWidthDp / columnWidthDp) + 0.5).toInt() // +0.5 for correct rounding to int.
    }

}
