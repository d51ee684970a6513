/*
 * Turns player data from the model classes into values ready for display. It builds comparison
 * rows for two players and position-specific stat rows from per-match lineup stats or from season
 * stats. It also formats single values such as rating, age, height, weight, position name and
 * transfer amount. Every method works only on its parameters and keeps no state between calls, so
 * they can be called in any order. Null inputs mostly give null or a placeholder instead of an
 * exception, and parse errors are printed and swallowed.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import android.view.View
import com.evvetro.offside_livefootballupdate.service.model.KeyValue
import com.evvetro.offside_livefootballupdate.service.model.LineupStats
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.model.PlayerStats
import com.evvetro.offside_livefootballupdate.service.model.PlayerTransfer
import com.evvetro.offside_livefootballupdate.service.model.StatCompare

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Has no fields, so any instance behaves the same as any other. Only splitPlayerDisplayName
 * changes its argument; every other method reads its inputs and returns a new value.
 */
class PlayerUtility {

    /**
     * Builds the two-column comparison rows in a fixed display order. Either player's stats may be
     * null, and only that side is affected. The list always holds 21 rows, or 24 when both players
     * are goalkeepers.
     */
    fun getPlayerCompareStats(
        player1Stats: PlayerStats?,
        player2stats: PlayerStats?
    ): MutableList<StatCompare> {
        // Rows are appended in display order, so moving an add call moves that row in the
        // comparison. Each StatCompare gets the label, then the first player's value, then the
        // second player's value, in that order.
        val columnStats: MutableList<StatCompare> = mutableListOf()
        // Plain count rows pass the nullable value straight through. A missing stats object or a
        // missing section leaves that side null rather than 0.
        columnStats.add(
            StatCompare(
                null,
                "Played",
                player1Stats?.appearences?.appearences,
                player2stats?.appearences?.appearences,
                0, 0, View.GONE
            )
        )
        // Minutes reads the same appearences section as Played, so a missing section empties both
        // cells for that side.
        columnStats.add(
            StatCompare(
                null,
                "Minutes",
                player1Stats?.appearences?.minutes,
                player2stats?.appearences?.minutes,
                0, 0, View.GONE
            )
        )

        // Rating is passed raw here and is not capped or rounded through formatRatingWithin10.
        columnStats.add(
            StatCompare(null, "Rating", player1Stats?.rating, player2stats?.rating, 0, 0, View.GONE)
        )
        // Goalkeeper-only rows when both players are goalkeepers
        if (player1Stats?.position_id?.toString() == "1" && player2stats?.position_id?.toString() == "1") {
            // The == "1" test can only succeed when both stats objects are non-null, so Kotlin
            // smart-casts them and this block drops ?. on the stats objects. Only the digit code
            // counts here: a position_id of "G" does not add these three rows, unlike
            // getLineupStats and getPlayerStats, which also accept the letter.
            columnStats.add(
                StatCompare(
                    null,
                    "Clean-Sheets",
                    player1Stats.cleansheets,
                    player2stats.cleansheets,
                    0, 0, View.GONE
                )
            )
            // Saves come from the shots section, while penalties saved below come from the goals
            // section.
            columnStats.add(
                StatCompare(
                    null,
                    "Saves",
                    player1Stats.shots?.saves,
                    player2stats.shots?.saves,
                    0, 0, View.GONE
                )
            )
            columnStats.add(
                StatCompare(
                    null,
                    "Penalties Saved",
                    player1Stats.goals?.pen_saved,
                    player2stats.goals?.pen_saved,
                    0, 0, View.GONE
                )
            )
        }
        // From here on the rows are the same for every position pairing, so their order does not
        // depend on the goalkeeper block above.
        columnStats.add(
            StatCompare(
                null,
                "Goals",
                player1Stats?.goals?.scored,
                player2stats?.goals?.scored,
                0, 0, View.GONE
            )
        )
        // This row reads pen_scored on its own; the Goals value above is not adjusted by it.
        columnStats.add(
            StatCompare(
                null,
                "Penalties",
                player1Stats?.goals?.pen_scored,
                player2stats?.goals?.pen_scored,
                0, 0, View.GONE
            )
        )
        columnStats.add(
            StatCompare(
                null,
                "Assists",
                player1Stats?.goals?.assists,
                player2stats?.goals?.assists,
                0, 0, View.GONE
            )
        )

        columnStats.add(
            StatCompare(
                null,
                "Yellows",
                player1Stats?.cards?.yellowcards,
                player2stats?.cards?.yellowcards,
                0, 0, View.GONE
            )
        )
        columnStats.add(
            StatCompare(
                null,
                "Reds",
                player1Stats?.cards?.redcards,
                player2stats?.cards?.redcards,
                0, 0, View.GONE
            )
        )
        // The second-yellow red count is a separate field, yellowredcards, and is not added into
        // the Reds row.
        columnStats.add(
            StatCompare(
                null,
                "Second-yellow Red",
                player1Stats?.cards?.yellowredcards,
                player2stats?.cards?.yellowredcards,
                0, 0, View.GONE
            )
        )



        // Ratio rows are built as text "success/attempts", and each missing part becomes 0. For
        // example, 12 successes from 20 attempts shows "12/20", and a missing dribbles section
        // shows "0/0". Unlike the count rows, these cells are never null.
        columnStats.add(
            StatCompare(
                null,
                "Dribbles",
                "${player1Stats?.dribbles?.success?.let { it } ?: 0}/${player1Stats?.dribbles?.attempts?.let { it } ?: 0}",
                "${player2stats?.dribbles?.success?.let { it } ?: 0}/${player2stats?.dribbles?.attempts?.let { it } ?: 0}",
                0, 0, View.GONE
            )
        )
        // Duels follow the same pattern with won over total, so 9 won of 15 gives "9/15".
        columnStats.add(
            StatCompare(
                null,
                "Duels",
                "${player1Stats?.duels?.won?.let { it } ?: 0}/${player1Stats?.duels?.total?.let { it } ?: 0}",
                "${player2stats?.duels?.won?.let { it } ?: 0}/${player2stats?.duels?.total?.let { it } ?: 0}",
                0, 0, View.GONE
            )
        )
        // Passes and Key Passes are raw counts and can be null per side, while the Accuracy row
        // between them is always text.
        columnStats.add(
            StatCompare(
                null,
                "Passes",
                player1Stats?.passes?.passes,
                player2stats?.passes?.passes,
                0, 0, View.GONE
            )
        )
        // A percent sign is appended to the raw value, so 84 shows as "84%" and a missing value as
        // "0%". The value is not rounded or range-checked here.
        columnStats.add(
            StatCompare(
                null,
                "Accuracy",
                "${player1Stats?.passes?.passes_accuracy?.let { it } ?: 0}%",
                "${player2stats?.passes?.passes_accuracy?.let { it } ?: 0}%",
                0, 0, View.GONE
            )
        )
        columnStats.add(
            StatCompare(
                null,
                "Key Passes",
                player1Stats?.passes?.key_passes,
                player2stats?.passes?.key_passes,
                0, 0, View.GONE
            )
        )
        // Accurate crosses go over total crosses, so 3 accurate of 11 gives "3/11", and a missing
        // passes section gives "0/0".
        columnStats.add(
            StatCompare(
                null,
                "Crosses",
                "${player1Stats?.passes?.crosses_accurate?.let { it } ?: 0}/${player1Stats?.passes?.total_crosses?.let { it } ?: 0}",
                "${player2stats?.passes?.crosses_accurate?.let { it } ?: 0}/${player2stats?.passes?.total_crosses?.let { it } ?: 0}",
                0, 0, View.GONE
            )
        )
        // The defensive rows from here to Dispossessed read top-level fields of the stats object
        // rather than a nested section.
        columnStats.add(
            StatCompare(
                null,
                "Tackles",
                player1Stats?.tackles,
                player2stats?.tackles,
                0, 0, View.GONE
            )
        )
        columnStats.add(
            StatCompare(
                null,
                "Blocks",
                player1Stats?.blocks,
                player2stats?.blocks,
                0, 0, View.GONE
            )
        )
        columnStats.add(
            StatCompare(
                null,
                "Interceptions",
                player1Stats?.interceptions,
                player2stats?.interceptions,
                0, 0, View.GONE
            )
        )
        columnStats.add(
            StatCompare(
                null,
                "Dispossessed",
                player1Stats?.dispossesed,
                player2stats?.dispossesed,
                0, 0, View.GONE
            )
        )
        // Penalties committed are read from the goals section, not from fouls.
        columnStats.add(
            StatCompare(
                null,
                "Penalties Committed",
                player1Stats?.goals?.pen_committed,
                player2stats?.goals?.pen_committed,
                0, 0, View.GONE
            )
        )
        // Only fouls committed are compared; fouls drawn has no row in this list.
        columnStats.add(
            StatCompare(
                null,
                "Fouls",
                player1Stats?.fouls?.committed,
                player2stats?.fouls?.committed,
                0, 0, View.GONE
            )
        )


        // A new list is built on every call, so changing the returned list does not affect later
        // calls.
        return columnStats
    }

    /**
     * Accepts any value whose text form parses as a double, such as 7.5 or "7.5", and returns it
     * with two decimals, e.g. "7.50". Formatting uses the device locale, so the decimal separator
     * can be a comma. Values above 10 are capped, so 12.3 gives "10.00". There is no lower bound:
     * -1 gives "-1.00". Null or non-numeric input gives null.
     */
    fun formatRatingWithin10(rating: Any?): String? {
        try {
            // The returns inside let leave the whole method. The final return null is reached only
            // when rating is null or parsing throws.
            rating?.let {
                // The text is parsed twice, once for the comparison and once for formatting.
                // Exactly 10 is not above the cap, so it goes through the formatting branch and
                // still comes out as "10.00".
                if (it.toString().toDouble() > 10) {
                    return "10.00"
                } else {
                    return String.format(Locale.getDefault(), "%.2f", it.toString().toDouble())
                }
            }
        } catch (e: NumberFormatException) {
            // Only NumberFormatException is caught. Its trace is printed and the method falls
            // through to null.
            e.printStackTrace()
        }

        return null
    }

    /**
     * Returns the index of the first transfer whose date text equals transferDate. Returns -1 when
     * either argument is null, nothing matches, or the scan throws. The test is String equality on
     * the date's toString, so transferDate must be a String with exactly the same text. A Date or
     * a number passed here never matches, and the same day written in another format does not
     * match.
     */
    fun searchTransferDate(transferDate: Any?, transfers: MutableList<PlayerTransfer>?): Int {
        transferDate?.let {
            transfers?.let {
                try {
                    // The scan runs from index 0 upward, so with duplicate dates the lowest index
                    // wins.
                    for (index in transfers.indices) {
                        // A null date makes the let chain give null, which is not == true, so that
                        // entry is skipped instead of failing.
                        if (transfers[index]?.date?.let { date ->
                                date.toString() == transferDate
                            } == true) {
                            return index
                        }
                    }
                } catch (e: Exception) {
                    // Any exception ends the scan early; the trace is printed and -1 is returned.
                    e.printStackTrace()
                }
            }

        }
        return -1
    }

    /**
     * With no amount and a transfer type of exactly "loan", the result is "Loan"; any other type
     * with no amount gives null. When an amount is present, its toString is returned whatever the
     * type, so a loan with a fee shows the fee. Both null gives null. The match is case-sensitive,
     * so a type of "Loan" with no amount also gives null.
     */
    fun getTransferAmount(amount: Any?, transferType: Any?): String? {
        if (amount == null && transferType != null) {
            return when (transferType.toString()) {
                "loan" -> "Loan"
                else -> null
            }
        }
        return amount?.let { it.toString() }
    }


    /**
     * Keeps only the text before the first space, so "180 cm" gives "180" and the unit text is not
     * returned. A value with no space comes back whole as its toString, and null gives null.
     */
    fun getHeight(height: Any?): String? {
        try {
            height?.let {
                // The split is on a single space character, so a leading space makes the first
                // part empty and " 180 cm" returns an empty string.
                val values = it.toString().split(" ")
                if (values.isNotEmpty()) {
                    return values[0]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same rule as getHeight: "75 kg" gives "75", a value without spaces is returned unchanged,
     * and null gives null.
     */
    fun getWeight(weight: Any?): String? {
        try {
            weight?.let {
                val values = it.toString().split(" ")

                if (values.isNotEmpty()) {
                    return values[0]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Maps letter and digit codes to a position name: G or 1 is goalkeeper, D or 2 defender, M or
     * 3 midfielder, and 4, F or A forward. Matching is exact and case-sensitive on toString, so
     * "g", "5" or an empty value give null. The stat builders below differ: they compare G, D and
     * M ignoring case.
     */
    fun getPlayerPositionName(positionId: Any?): String? {
        try {
            positionId?.let {
                // Every branch returns from the method, so the code after the try runs only for a
                // null positionId or a thrown exception.
                when (it.toString()) {
                    "G", "1" -> return "Goalkeeper"
                    "D", "2" -> return "Defender"
                    "M", "3" -> return "Midfielder"
                    "4", "F", "A" -> return "Forward"
                    else -> return null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Parses a dd/MM/yyyy date and returns the completed years up to today on the device clock, as
     * text. Null input or text that does not parse gives null. SimpleDateFormat is lenient by
     * default, so an out-of-range day such as 31/02/1990 rolls over to 3 March 1990 instead of
     * failing.
     */
    fun getAge(dobString: Any?): String? {
        dobString?.let {
            // dob stays null when parsing fails, which skips the whole calculation below.
            var dob: Date? = null
            // Day comes before month in this pattern, so "03/04/2000" is read as 3 April, not 4
            // March.
            val sdf: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

            try {
                dob = sdf.parse(dobString.toString())
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            dob?.let {
                // Both calendars and the parser use the default time zone, so today and the birth
                // date are compared in the same zone.
                val today = Calendar.getInstance()
                val birthDate = Calendar.getInstance()

                birthDate.time = dob
                // The year difference comes first, then one less if the birthday is still ahead.
                // For example, a difference of 34 with today on 2 March and the birthday on 15
                // June gives 33.
                var diff = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR)

                // Birthday not reached yet this year, by month and day
                if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.MONTH) * 100 + birthDate.get(Calendar.DAY_OF_MONTH)) {
                    // Month and day are packed as month*100+day, which orders dates within a year
                    // because a day never reaches 100. MONTH is zero-based, so 2 March is 202 and
                    // 15 June is 515. On the birthday itself the two numbers are equal and no year
                    // is subtracted.
                    diff--
                }
                // No range check is made, so a birth date after today yields a number below zero.
                return diff.toString()
            }
        }
        return null
    }

    /**
     * Splits display_name on single spaces and writes the parts into the same Player object it
     * returns. The first word becomes firstname, and the rest, re-joined with spaces, becomes
     * lastname, so "A B C" gives "A" and "B C". Callers holding the object see the new names. A
     * null player or a null display_name returns the argument unchanged.
     */
    fun splitPlayerDisplayName(player: Player?): Player? {
        try {
            player?.display_name?.let {
                val firstLast = it.toString().split(" ")
                if (firstLast.isEmpty()) return player

                player.firstname = firstLast[0]
                // A one-word name fills both fields with that word, so "A" gives firstname "A" and
                // lastname "A".
                if (firstLast.size == 1) {
                    player.lastname = firstLast[0]
                } else {
                    // Each remaining part gets a leading space and the result is trimmed. Runs of
                    // spaces create empty parts that add inner spaces: "A  B" gives lastname "B"
                    // after trimming, while "A B  C" keeps two spaces between B and C.
                    var lastname = ""
                    for (index in 1 until firstLast.size) {
                        lastname += " " + firstLast[index]
                    }
                    player.lastname = lastname.trim()
                }
            }
        } catch (e: Exception) {
            // On any exception the trace is printed and the same player object is still returned.
            e.printStackTrace()
        }
        return player
    }


    /**
     * Builds label/value rows for one player's match stats, choosing the row set and order from
     * positionId. A row is added only when its field is non-null, so the list length varies and
     * can be empty. Null stats give null rather than an empty list.
     */
    fun getLineupStats(playerStats: LineupStats?, positionId: Any?): MutableList<KeyValue>? {
        if (playerStats == null) {
            return null
        }
        val columnStats: MutableList<KeyValue> = mutableListOf()

        // Positions come either as letters (G/D/M/...) or as numbers (1-4)
        if (positionId != null && (positionId.toString()
                .equals("G", true) || positionId.toString().equals("1", true))
        ) {
            // Goalkeeper rows: the letter is compared ignoring case, so "g" also lands here, as
            // does the digit code.
            playerStats.shots?.let {
                it.saves?.let { saves ->
                    columnStats.add(KeyValue(null, "Saves", saves, View.GONE))
                }
            }
            // In-box saves come from the same shots section as Saves, so a missing shots section
            // drops both rows.
            playerStats.shots?.let {
                it.inside_box_saves?.let { inBoxSaves ->
                    columnStats.add(KeyValue(null, "In-box saves", inBoxSaves, View.GONE))
                }
            }
            // Punches is a direct field of the stats object, not part of shots.
            playerStats.punches?.let {
                columnStats.add(KeyValue(null, "Punches", it, View.GONE))
            }
            // Penalties saved and committed both come from goals, so a missing goals section drops
            // both rows.
            playerStats.goals?.let {
                it.pen_saved?.let { penaltiesSaved ->
                    columnStats.add(KeyValue(null, "Penalties Saved", penaltiesSaved, View.GONE))
                }
            }
            playerStats.goals?.let {
                it.pen_committed?.let { penaltiesCommitted ->
                    columnStats.add(KeyValue(null, "Penalties Committed", penaltiesCommitted, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes?.let { passes ->
                    columnStats.add(KeyValue(null, "Passes", passes, View.GONE))
                }
            }
            // Pass accuracy becomes text with a percent sign, so 81 shows as "81%". Every other
            // row keeps the raw value.
            playerStats.passes?.let {
                it.passes_accuracy?.let { passesAccuracy ->
                    columnStats.add(KeyValue(null, "Pass Accuracy", "$passesAccuracy%", View.GONE))
                }
            }
            playerStats.blocks?.let {
                columnStats.add(KeyValue(null, "Blocks", it, View.GONE))
            }
            // Only committed fouls appear for goalkeepers; there is no Fouls Drawn row in this
            // branch.
            playerStats.fouls?.let {
                it.committed?.let { committedFouls ->
                    columnStats.add(KeyValue(null, "Fouls", committedFouls, View.GONE))
                }
            }
        } else if (positionId.toString().equals("D", true) || positionId.toString()
                .equals("2", true)
        ) {
            // Defender rows put passing and defensive figures first and shot figures last. A null
            // positionId fails the goalkeeper test, and toString() on it gives "null", which
            // matches no code here, so it falls through to the last branch.
            playerStats.passes?.let {
                it.passes?.let { passes ->
                    columnStats.add(KeyValue(null, "Passes", passes, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes_accuracy?.let { passesAccuracy ->
                    columnStats.add(KeyValue(null, "Pass Accuracy", "$passesAccuracy%", View.GONE))
                }
            }
            // Key passes, total crosses and accurate crosses are separate rows here. The
            // comparison list instead joins the crosses into one "accurate/total" cell.
            playerStats.passes?.let {
                it.key_passes?.let { keyPasses ->
                    columnStats.add(KeyValue(null, "Key Passes", keyPasses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.total_crosses?.let { crosses ->
                    columnStats.add(KeyValue(null, "Crosses", crosses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.crosses_accurate?.let { accurateCrosses ->
                    columnStats.add(KeyValue(null, "Accurate Crosses", accurateCrosses, View.GONE))
                }
            }
            playerStats.tackles?.let {
                columnStats.add(KeyValue(null, "Tackles", it, View.GONE))
            }
            // Aerials Won appears for defenders, midfielders and the final branch, but not for
            // goalkeepers. getPlayerStats has no such row in any branch.
            playerStats.aerials_won?.let {
                columnStats.add(KeyValue(null, "Aerials Won", it, View.GONE))
            }
            playerStats.blocks?.let {
                columnStats.add(KeyValue(null, "Blocks", it, View.GONE))
            }
            playerStats.interceptions?.let {
                columnStats.add(KeyValue(null, "Interceptions", it, View.GONE))
            }
            playerStats.fouls?.let {
                it.committed?.let { committedFouls ->
                    columnStats.add(KeyValue(null, "Fouls", committedFouls, View.GONE))
                }
            }
            playerStats.goals?.let {
                it.pen_committed?.let { penaltiesCommitted ->
                    columnStats.add(KeyValue(null, "Penalties Committed", penaltiesCommitted, View.GONE))
                }
            }
            playerStats.dispossesed?.let {
                columnStats.add(KeyValue(null, "Dispossessed", it, View.GONE))
            }
            // In this branch Dribbled Past comes before the player's own dribble attempts and
            // successes. Midfielders and the final branch list it last.
            playerStats.dribbles?.let {
                it.dribbled_past?.let { dribbledPast ->
                    columnStats.add(KeyValue(null, "Dribbled Past", dribbledPast, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.attempts?.let { dribbleAttempts ->
                    columnStats.add(KeyValue(null, "Dribble Attempts", dribbleAttempts, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.success?.let { successfulDribbles ->
                    columnStats.add(KeyValue(null, "Successful Dribbles", successfulDribbles, View.GONE))
                }
            }
            // Duels and Duels Won are two rows here, rather than the single won/total cell of the
            // comparison list.
            playerStats.duels?.let {
                it.total?.let { duels ->
                    columnStats.add(KeyValue(null, "Duels", duels, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.won?.let { duelsWon ->
                    columnStats.add(KeyValue(null, "Duels Won", duelsWon, View.GONE))
                }
            }
            playerStats.fouls?.let {
                it.drawn?.let { foulsDrawn ->
                    columnStats.add(KeyValue(null, "Fouls Drawn", foulsDrawn, View.GONE))
                }
            }
            // The four shot rows share the shots section, so a missing section drops all of them.
            playerStats.shots?.let {
                it.total?.let { shots ->
                    columnStats.add(KeyValue(null, "Shots", shots, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.on_goal?.let { onTarget ->
                    columnStats.add(KeyValue(null, "On Target", onTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.off_goal?.let { offTarget ->
                    columnStats.add(KeyValue(null, "Off Target", offTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.hit_woodwork?.let { hitWoodwork ->
                    columnStats.add(KeyValue(null, "Hit Woodwork", hitWoodwork, View.GONE))
                }
            }
        } else if (positionId.toString().equals("M", true) || positionId.toString()
                .equals("3", true)
        ) {
            // Midfielder rows: passing first, then dribbles, duels and fouls drawn, then shots,
            // then defensive figures.
            playerStats.passes?.let {
                it.passes?.let { passes ->
                    columnStats.add(KeyValue(null, "Passes", passes, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes_accuracy?.let { passesAccuracy ->
                    columnStats.add(KeyValue(null, "Pass Accuracy", "$passesAccuracy%", View.GONE))
                }
            }
            playerStats.passes?.let {
                it.key_passes?.let { keyPasses ->
                    columnStats.add(KeyValue(null, "Key Passes", keyPasses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.total_crosses?.let { crosses ->
                    columnStats.add(KeyValue(null, "Crosses", crosses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.crosses_accurate?.let { accurateCrosses ->
                    columnStats.add(KeyValue(null, "Accurate Crosses", accurateCrosses, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.attempts?.let { dribbleAttempts ->
                    columnStats.add(KeyValue(null, "Dribble Attempts", dribbleAttempts, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.success?.let { successfulDribbles ->
                    columnStats.add(KeyValue(null, "Successful Dribbles", successfulDribbles, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.total?.let { duels ->
                    columnStats.add(KeyValue(null, "Duels", duels, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.won?.let { duelsWon ->
                    columnStats.add(KeyValue(null, "Duels Won", duelsWon, View.GONE))
                }
            }
            playerStats.fouls?.let {
                it.drawn?.let { foulsDrawn ->
                    columnStats.add(KeyValue(null, "Fouls Drawn", foulsDrawn, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.total?.let { shots ->
                    columnStats.add(KeyValue(null, "Shots", shots, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.on_goal?.let { onTarget ->
                    columnStats.add(KeyValue(null, "On Target", onTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.off_goal?.let { offTarget ->
                    columnStats.add(KeyValue(null, "Off Target", offTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.hit_woodwork?.let { hitWoodwork ->
                    columnStats.add(KeyValue(null, "Hit Woodwork", hitWoodwork, View.GONE))
                }
            }
            // The defensive block runs from tackles through dispossessed, with Dribbled Past as
            // the last row.
            playerStats.tackles?.let {
                columnStats.add(KeyValue(null, "Tackles", it, View.GONE))
            }
            playerStats.aerials_won?.let {
                columnStats.add(KeyValue(null, "Aerials Won", it, View.GONE))
            }
            playerStats.blocks?.let {
                columnStats.add(KeyValue(null, "Blocks", it, View.GONE))
            }
            playerStats.interceptions?.let {
                columnStats.add(KeyValue(null, "Interceptions", it, View.GONE))
            }
            playerStats.fouls?.let {
                it.committed?.let { committedFouls ->
                    columnStats.add(KeyValue(null, "Fouls", committedFouls, View.GONE))
                }
            }
            playerStats.goals?.let {
                it.pen_committed?.let { penaltiesCommitted ->
                    columnStats.add(KeyValue(null, "Penalties Committed", penaltiesCommitted, View.GONE))
                }
            }
            playerStats.dispossesed?.let {
                columnStats.add(KeyValue(null, "Dispossessed", it, View.GONE))
            }
            playerStats.dribbles?.let {
                it.dribbled_past?.let { dribbledPast ->
                    columnStats.add(KeyValue(null, "Dribbled Past", dribbledPast, View.GONE))
                }
            }
        } else {
            // Every other code lands here, including "F", "4", "A", unknown values and null. Shot
            // figures are listed first, then the same passing, dribbling and defensive rows as for
            // midfielders.
            playerStats.shots?.let {
                it.total?.let { shots ->
                    columnStats.add(KeyValue(null, "Shots", shots, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.on_goal?.let { onTarget ->
                    columnStats.add(KeyValue(null, "On Target", onTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.off_goal?.let { offTarget ->
                    columnStats.add(KeyValue(null, "Off Target", offTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.hit_woodwork?.let { hitWoodwork ->
                    columnStats.add(KeyValue(null, "Hit Woodwork", hitWoodwork, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes?.let { passes ->
                    columnStats.add(KeyValue(null, "Passes", passes, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes_accuracy?.let { passesAccuracy ->
                    columnStats.add(KeyValue(null, "Pass Accuracy", "$passesAccuracy%", View.GONE))
                }
            }
            playerStats.passes?.let {
                it.key_passes?.let { keyPasses ->
                    columnStats.add(KeyValue(null, "Key Passes", keyPasses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.total_crosses?.let { crosses ->
                    columnStats.add(KeyValue(null, "Crosses", crosses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.crosses_accurate?.let { accurateCrosses ->
                    columnStats.add(KeyValue(null, "Accurate Crosses", accurateCrosses, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.attempts?.let { dribbleAttempts ->
                    columnStats.add(KeyValue(null, "Dribble Attempts", dribbleAttempts, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.success?.let { successfulDribbles ->
                    columnStats.add(KeyValue(null, "Successful Dribbles", successfulDribbles, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.total?.let { duels ->
                    columnStats.add(KeyValue(null, "Duels", duels, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.won?.let { duelsWon ->
                    columnStats.add(KeyValue(null, "Duels Won", duelsWon, View.GONE))
                }
            }
            playerStats.fouls?.let {
                it.drawn?.let { foulsDrawn ->
                    columnStats.add(KeyValue(null, "Fouls Drawn", foulsDrawn, View.GONE))
                }
            }
            playerStats.tackles?.let {
                columnStats.add(KeyValue(null, "Tackles", it, View.GONE))
            }
            playerStats.aerials_won?.let {
                columnStats.add(KeyValue(null, "Aerials Won", it, View.GONE))
            }
            playerStats.blocks?.let {
                columnStats.add(KeyValue(null, "Blocks", it, View.GONE))
            }
            playerStats.interceptions?.let {
                columnStats.add(KeyValue(null, "Interceptions", it, View.GONE))
            }
            playerStats.fouls?.let {
                it.committed?.let { committedFouls ->
                    columnStats.add(KeyValue(null, "Fouls", committedFouls, View.GONE))
                }
            }
            playerStats.goals?.let {
                it.pen_committed?.let { penaltiesCommitted ->
                    columnStats.add(KeyValue(null, "Penalties Committed", penaltiesCommitted, View.GONE))
                }
            }
            playerStats.dispossesed?.let {
                columnStats.add(KeyValue(null, "Dispossessed", it, View.GONE))
            }
            playerStats.dribbles?.let {
                it.dribbled_past?.let { dribbledPast ->
                    columnStats.add(KeyValue(null, "Dribbled Past", dribbledPast, View.GONE))
                }
            }
        }


        // A new list is built on every call, and the caller may change it freely.
        return columnStats
    }

    /**
     * Same shape as getLineupStats but for season stats. Each branch starts with up to six
     * appearance rows (Played, Minutes, Started, Sub-In, Sub-Out, Benched) before the position
     * rows. A row is skipped when its field is null, and null stats give null.
     */
    fun getPlayerStats(playerStats: PlayerStats?, positionId: Any?): MutableList<KeyValue>? {
        if (playerStats == null) {
            return null
        }
        val columnStats: MutableList<KeyValue> = mutableListOf()

        // The position test matches getLineupStats: G or 1 ignoring case, then D or 2, then M or
        // 3, and everything else, including null, goes to the last branch.
        if (positionId != null && (positionId.toString()
                .equals("G", true) || positionId.toString().equals("1", true))
        ) {
            // The appearance rows read the appearences section, and each is added only when its
            // own field is non-null.
            playerStats.appearences?.let {
                it.appearences?.let { appearences ->
                    columnStats.add(KeyValue(null, "Played", appearences, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.minutes?.let { minutes ->
                    columnStats.add(KeyValue(null, "Minutes", minutes, View.GONE))
                }
            }
            // Started is taken from the lineups count.
            playerStats.appearences?.let {
                it.lineups?.let { lineups ->
                    columnStats.add(KeyValue(null, "Started", lineups, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitute_in?.let { subIn ->
                    columnStats.add(KeyValue(null, "Sub-In", subIn, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitute_out?.let { subOut ->
                    columnStats.add(KeyValue(null, "Sub-Out", subOut, View.GONE))
                }
            }
            // Benched reads substitutes_on_bench.
            playerStats.appearences?.let {
                it.substitutes_on_bench?.let { benched ->
                    columnStats.add(KeyValue(null, "Benched", benched, View.GONE))
                }
            }
            // Saves and In-box saves both come from shots, so a missing shots section drops both.
            playerStats.shots?.let {
                it.saves?.let { saves ->
                    columnStats.add(KeyValue(null, "Saves", saves, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.inside_box_saves?.let { inboxSaves ->
                    columnStats.add(KeyValue(null, "In-box saves", inboxSaves, View.GONE))
                }
            }
            // Clean-Sheets takes the place of the Punches row that getLineupStats shows for
            // goalkeepers.
            playerStats.cleansheets?.let {
                columnStats.add(KeyValue(null, "Clean-Sheets", it, View.GONE))
            }
            playerStats.goals?.let {
                it.pen_saved?.let { penaltiesSaved ->
                    columnStats.add(KeyValue(null, "Penalties Saved", penaltiesSaved, View.GONE))
                }
            }
            playerStats.goals?.let {
                it.pen_committed?.let { penaltiesCommitted ->
                    columnStats.add(KeyValue(null, "Penalties Committed", penaltiesCommitted, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes?.let { passes ->
                    columnStats.add(KeyValue(null, "Passes", passes, View.GONE))
                }
            }
            // As in the other builders, accuracy is the only value turned into text, with a
            // trailing percent sign.
            playerStats.passes?.let {
                it.passes_accuracy?.let { passesAccuracy ->
                    columnStats.add(KeyValue(null, "Pass Accuracy", "$passesAccuracy%", View.GONE))
                }
            }
            playerStats.blocks?.let {
                columnStats.add(KeyValue(null, "Blocks", it, View.GONE))
            }
            playerStats.fouls?.let {
                it.committed?.let { committedFouls ->
                    columnStats.add(KeyValue(null, "Fouls", committedFouls, View.GONE))
                }
            }
        } else if (positionId.toString().equals("D", true) || positionId.toString()
                .equals("2", true)
        ) {
            // Defender branch: the same rows as in getLineupStats but without Aerials Won. Here
            // Dribbled Past also precedes dribble attempts and successes.
            playerStats.appearences?.let {
                it.appearences?.let { appearences ->
                    columnStats.add(KeyValue(null, "Played", appearences, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.minutes?.let { minutes ->
                    columnStats.add(KeyValue(null, "Minutes", minutes, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.lineups?.let { lineups ->
                    columnStats.add(KeyValue(null, "Started", lineups, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitute_in?.let { subIn ->
                    columnStats.add(KeyValue(null, "Sub-In", subIn, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitute_out?.let { subOut ->
                    columnStats.add(KeyValue(null, "Sub-Out", subOut, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitutes_on_bench?.let { benched ->
                    columnStats.add(KeyValue(null, "Benched", benched, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes?.let { passes ->
                    columnStats.add(KeyValue(null, "Passes", passes, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes_accuracy?.let { passesAccuracy ->
                    columnStats.add(KeyValue(null, "Pass Accuracy", "$passesAccuracy%", View.GONE))
                }
            }
            playerStats.passes?.let {
                it.key_passes?.let { keyPasses ->
                    columnStats.add(KeyValue(null, "Key Passes", keyPasses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.total_crosses?.let { crosses ->
                    columnStats.add(KeyValue(null, "Crosses", crosses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.crosses_accurate?.let { accurateCrosses ->
                    columnStats.add(KeyValue(null, "Accurate Crosses", accurateCrosses, View.GONE))
                }
            }
            // Defensive figures follow the passing rows, and shots come last for defenders.
            playerStats.tackles?.let {
                columnStats.add(KeyValue(null, "Tackles", it, View.GONE))
            }
            playerStats.blocks?.let {
                columnStats.add(KeyValue(null, "Blocks", it, View.GONE))
            }
            playerStats.interceptions?.let {
                columnStats.add(KeyValue(null, "Interceptions", it, View.GONE))
            }
            playerStats.fouls?.let {
                it.committed?.let { committedFouls ->
                    columnStats.add(KeyValue(null, "Fouls", committedFouls, View.GONE))
                }
            }
            playerStats.goals?.let {
                it.pen_committed?.let { penaltiesCommitted ->
                    columnStats.add(KeyValue(null, "Penalties Committed", penaltiesCommitted, View.GONE))
                }
            }
            playerStats.dispossesed?.let {
                columnStats.add(KeyValue(null, "Dispossessed", it, View.GONE))
            }
            playerStats.dribbles?.let {
                it.dribbled_past?.let { dribbledPast ->
                    columnStats.add(KeyValue(null, "Dribbled Past", dribbledPast, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.attempts?.let { dribbleAttempts ->
                    columnStats.add(KeyValue(null, "Dribble Attempts", dribbleAttempts, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.success?.let { successfulDribbles ->
                    columnStats.add(KeyValue(null, "Successful Dribbles", successfulDribbles, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.total?.let { duels ->
                    columnStats.add(KeyValue(null, "Duels", duels, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.won?.let { duelsWon ->
                    columnStats.add(KeyValue(null, "Duels Won", duelsWon, View.GONE))
                }
            }
            playerStats.fouls?.let {
                it.drawn?.let { foulsDrawn ->
                    columnStats.add(KeyValue(null, "Fouls Drawn", foulsDrawn, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.total?.let { shots ->
                    columnStats.add(KeyValue(null, "Shots", shots, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.on_goal?.let { onTarget ->
                    columnStats.add(KeyValue(null, "On Target", onTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.off_goal?.let { offTarget ->
                    columnStats.add(KeyValue(null, "Off Target", offTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.hit_woodwork?.let { hitWoodwork ->
                    columnStats.add(KeyValue(null, "Hit Woodwork", hitWoodwork, View.GONE))
                }
            }
        } else if (positionId.toString().equals("M", true) || positionId.toString()
                .equals("3", true)
        ) {
            // Midfielder branch: passing, then dribbling and duels, then shooting, then defending,
            // as in getLineupStats but without Aerials Won.
            playerStats.appearences?.let {
                it.appearences?.let { appearences ->
                    columnStats.add(KeyValue(null, "Played", appearences, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.minutes?.let { minutes ->
                    columnStats.add(KeyValue(null, "Minutes", minutes, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.lineups?.let { lineups ->
                    columnStats.add(KeyValue(null, "Started", lineups, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitute_in?.let { subIn ->
                    columnStats.add(KeyValue(null, "Sub-In", subIn, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitute_out?.let { subOut ->
                    columnStats.add(KeyValue(null, "Sub-Out", subOut, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitutes_on_bench?.let { benched ->
                    columnStats.add(KeyValue(null, "Benched", benched, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes?.let { passes ->
                    columnStats.add(KeyValue(null, "Passes", passes, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes_accuracy?.let { passesAccuracy ->
                    columnStats.add(KeyValue(null, "Pass Accuracy", "$passesAccuracy%", View.GONE))
                }
            }
            playerStats.passes?.let {
                it.key_passes?.let { keyPasses ->
                    columnStats.add(KeyValue(null, "Key Passes", keyPasses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.total_crosses?.let { crosses ->
                    columnStats.add(KeyValue(null, "Crosses", crosses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.crosses_accurate?.let { accurateCrosses ->
                    columnStats.add(KeyValue(null, "Accurate Crosses", accurateCrosses, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.attempts?.let { dribbleAttempts ->
                    columnStats.add(KeyValue(null, "Dribble Attempts", dribbleAttempts, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.success?.let { successfulDribbles ->
                    columnStats.add(KeyValue(null, "Successful Dribbles", successfulDribbles, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.total?.let { duels ->
                    columnStats.add(KeyValue(null, "Duels", duels, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.won?.let { duelsWon ->
                    columnStats.add(KeyValue(null, "Duels Won", duelsWon, View.GONE))
                }
            }
            playerStats.fouls?.let {
                it.drawn?.let { foulsDrawn ->
                    columnStats.add(KeyValue(null, "Fouls Drawn", foulsDrawn, View.GONE))
                }
            }
            // Shot rows sit between the duel and defensive rows for midfielders.
            playerStats.shots?.let {
                it.total?.let { shots ->
                    columnStats.add(KeyValue(null, "Shots", shots, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.on_goal?.let { onTarget ->
                    columnStats.add(KeyValue(null, "On Target", onTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.off_goal?.let { offTarget ->
                    columnStats.add(KeyValue(null, "Off Target", offTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.hit_woodwork?.let { hitWoodwork ->
                    columnStats.add(KeyValue(null, "Hit Woodwork", hitWoodwork, View.GONE))
                }
            }
            playerStats.tackles?.let {
                columnStats.add(KeyValue(null, "Tackles", it, View.GONE))
            }
            playerStats.blocks?.let {
                columnStats.add(KeyValue(null, "Blocks", it, View.GONE))
            }
            playerStats.interceptions?.let {
                columnStats.add(KeyValue(null, "Interceptions", it, View.GONE))
            }
            playerStats.fouls?.let {
                it.committed?.let { committedFouls ->
                    columnStats.add(KeyValue(null, "Fouls", committedFouls, View.GONE))
                }
            }
            playerStats.goals?.let {
                it.pen_committed?.let { penaltiesCommitted ->
                    columnStats.add(KeyValue(null, "Penalties Committed", penaltiesCommitted, View.GONE))
                }
            }
            playerStats.dispossesed?.let {
                columnStats.add(KeyValue(null, "Dispossessed", it, View.GONE))
            }
            playerStats.dribbles?.let {
                it.dribbled_past?.let { dribbledPast ->
                    columnStats.add(KeyValue(null, "Dribbled Past", dribbledPast, View.GONE))
                }
            }
        } else {
            // Fallback for forwards, unknown codes and a null positionId: after the appearance
            // rows, shots are placed before passing.
            playerStats.appearences?.let {
                it.appearences?.let { appearences ->
                    columnStats.add(KeyValue(null, "Played", appearences, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.minutes?.let { minutes ->
                    columnStats.add(KeyValue(null, "Minutes", minutes, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.lineups?.let { lineups ->
                    columnStats.add(KeyValue(null, "Started", lineups, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitute_in?.let { subIn ->
                    columnStats.add(KeyValue(null, "Sub-In", subIn, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitute_out?.let { subOut ->
                    columnStats.add(KeyValue(null, "Sub-Out", subOut, View.GONE))
                }
            }
            playerStats.appearences?.let {
                it.substitutes_on_bench?.let { benched ->
                    columnStats.add(KeyValue(null, "Benched", benched, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.total?.let { shots ->
                    columnStats.add(KeyValue(null, "Shots", shots, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.on_goal?.let { onTarget ->
                    columnStats.add(KeyValue(null, "On Target", onTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.off_goal?.let { offTarget ->
                    columnStats.add(KeyValue(null, "Off Target", offTarget, View.GONE))
                }
            }
            playerStats.shots?.let {
                it.hit_woodwork?.let { hitWoodwork ->
                    columnStats.add(KeyValue(null, "Hit Woodwork", hitWoodwork, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes?.let { passes ->
                    columnStats.add(KeyValue(null, "Passes", passes, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.passes_accuracy?.let { passesAccuracy ->
                    columnStats.add(KeyValue(null, "Pass Accuracy", "$passesAccuracy%", View.GONE))
                }
            }
            playerStats.passes?.let {
                it.key_passes?.let { keyPasses ->
                    columnStats.add(KeyValue(null, "Key Passes", keyPasses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.total_crosses?.let { crosses ->
                    columnStats.add(KeyValue(null, "Crosses", crosses, View.GONE))
                }
            }
            playerStats.passes?.let {
                it.crosses_accurate?.let { accurateCrosses ->
                    columnStats.add(KeyValue(null, "Accurate Crosses", accurateCrosses, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.attempts?.let { dribbleAttempts ->
                    columnStats.add(KeyValue(null, "Dribble Attempts", dribbleAttempts, View.GONE))
                }
            }
            playerStats.dribbles?.let {
                it.success?.let { successfulDribbles ->
                    columnStats.add(KeyValue(null, "Successful Dribbles", successfulDribbles, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.total?.let { duels ->
                    columnStats.add(KeyValue(null, "Duels", duels, View.GONE))
                }
            }
            playerStats.duels?.let {
                it.won?.let { duelsWon ->
                    columnStats.add(KeyValue(null, "Duels Won", duelsWon, View.GONE))
                }
            }
            playerStats.fouls?.let {
                it.drawn?.let { foulsDrawn ->
                    columnStats.add(KeyValue(null, "Fouls Drawn", foulsDrawn, View.GONE))
                }
            }
            // Defensive rows close the list, with Dribbled Past last, mirroring the midfielder
            // order.
            playerStats.tackles?.let {
                columnStats.add(KeyValue(null, "Tackles", it, View.GONE))
            }
            playerStats.blocks?.let {
                columnStats.add(KeyValue(null, "Blocks", it, View.GONE))
            }
            playerStats.interceptions?.let {
                columnStats.add(KeyValue(null, "Interceptions", it, View.GONE))
            }
            playerStats.fouls?.let {
                it.committed?.let { committedFouls ->
                    columnStats.add(KeyValue(null, "Fouls", committedFouls, View.GONE))
                }
            }
            playerStats.goals?.let {
                it.pen_committed?.let { penaltiesCommitted ->
                    columnStats.add(KeyValue(null, "Penalties Committed", penaltiesCommitted, View.GONE))
                }
            }
            playerStats.dispossesed?.let {
                columnStats.add(KeyValue(null, "Dispossessed", it, View.GONE))
            }
            playerStats.dribbles?.let {
                it.dribbled_past?.let { dribbledPast ->
                    columnStats.add(KeyValue(null, "Dribbled Past", dribbledPast, View.GONE))
                }
            }
        }


        // A new list is built on every call, so changing it does not affect other callers.
        return columnStats
    }


}
