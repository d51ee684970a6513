/*
 * Finds the position of a country in a list by matching its id against a given id.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import com.evvetro.offside_livefootballupdate.service.model.Country

class AccountUtility {
    fun getSelectedCountryPosition(id: Any?, countryList: List<Country?>?): Int {
        var selectedPosition = 0
        if (id != null && countryList != null) {
            for (x in countryList.indices) {
                val currentCountry = countryList[x]
                if (currentCountry != null) {
                    if (currentCountry.id != null) {
                        // Ids are compared as strings, so an Int 7 matches a String "7"; 0 is
                        // returned for a null id, a null list or no match, the same as a real
                        // match at index 0.
                        if (currentCountry.id.toString() == id.toString()) {
                            selectedPosition = x
                            break
                        }
                    }
                }
            }
        }
        return selectedPosition
    }
}
