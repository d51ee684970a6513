/*
 * Turns raw football fixture data into text, colours, drawable resource ids and view visibilities
 * ready to show: status lines, scores, paired team statistics, head-to-head summaries, recent form
 * rows, event and commentary lines, lineup icons and rows, venue letters and weather icons. Most
 * inputs arrive as Any? and are compared or parsed through their text, so an Int id and the same
 * id as a String match wherever toString is used. Many formatters write their results into fields
 * of the model passed in and return that same object, so callers get no untouched copy. The status
 * code drives three separate lookups (text, colour and live dot), and getEventMinute is shared by
 * events and comments. Parse failures are caught and printed, after which a method returns null or
 * whatever it had built so far.
 */
package com.evvetro.offside_livefootballupdate.service.utility

import android.text.format.DateUtils
import android.view.View
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Comment
import com.evvetro.offside_livefootballupdate.service.model.Event
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.FixtureForm
import com.evvetro.offside_livefootballupdate.service.model.FixtureStats
import com.evvetro.offside_livefootballupdate.service.model.Head2Head
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.service.model.Scores
import com.evvetro.offside_livefootballupdate.service.model.StatCompare
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.model.WeatherReport

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds no fields. Each formatter creates its own Utility or DateTimeUtility helper per call, so
 * one instance can serve any number of callers.
 */
class FixtureUtility {
    /**
     * Chooses the status line for a fixture. A not-started fixture shows its kickoff in
     * outPattern, with a day marker relative to targetDateTime. LIVE and ET show the running
     * minute, so minutes 90 with extraMinutes 3 give "Live 90+3'". Every other code goes to
     * getFullFixtureStatus. NS, LIVE and ET match in any letter case. A null status, an NS fixture
     * without matchDateTime, or any parse failure caught below returns null.
     */
    fun formatFixtureStatus(targetDateTime: Any?, status: Any?, matchDateTime: Any?, minutes:Any?, extraMinutes:Any?, outPattern:String?):String?{
        try {
            status?.let {
                if(it.toString().equals("NS", ignoreCase = true)){
                    matchDateTime?.let {
                        // Parsing the datetime with a date-only pattern reads just its leading
                        // date, so the calendar sits at midnight and the difference below counts
                        // whole days, whatever the kickoff hour.
                        val simpleDateFormatInput =
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val fixtureDate = Calendar.getInstance()
                        simpleDateFormatInput.parse(it.toString())?.let { parsedDate -> fixtureDate.time = parsedDate }
                        val simpleDateFormatOutput =
                            SimpleDateFormat(outPattern, Locale.getDefault())
                        val simpleDateFormatInputDateTime =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        // The shown text is formatted from the full datetime, so outPattern may
                        // include hours and minutes. A value with a date but no time throws here
                        // and ends in the catch.
                        var date =
                            simpleDateFormatOutput.format(simpleDateFormatInputDateTime.parse(it.toString()) ?: "")
                        targetDateTime?.let {
                            val targetDate = Calendar.getInstance()
                            // The target is cut to midnight the same way. The day count is rounded
                            // rather than truncated, so a 23-hour day across a clock change still
                            // counts as one day: 23/24 ≈ 0.96 rounds to 1.
                            simpleDateFormatInput.parse(it.toString())?.let { parsedDate -> targetDate.time = parsedDate }
                            // Mark matches that fall on a different calendar day than the target date
                            when(Math.round((targetDate.timeInMillis - fixtureDate.timeInMillis) / DateUtils.DAY_IN_MILLIS.toDouble()).toInt()) {
                                // The days from the fixture's midnight to the target's are 1 when
                                // the fixture falls the day before the target, also across New
                                // Year: 31 December before 1 January gives "(Day before)".
                                // Differences other than plus or minus one add no marker.
                                1 -> {
                                    date += "\n(Day before)"
                                }
                                -1 -> {
                                    // A difference of -1 means the fixture falls on the day after
                                    // the target.
                                    date += "\n(Next day)"
                                }
                            }
                        }
                        // Returning here ends the NS path. When matchDateTime is null the let is
                        // skipped, and the method falls through to return null rather than "Not
                        // Started".
                        return date
                    }
                } else if(it.toString().equals("LIVE", ignoreCase = true)){
                    // An extra-minute value with empty text counts as none, so both cases give
                    // "Live 67'". A missing minutes value shows as 0, giving "Live 0'".
                    return extraMinutes?.toString()?.let { extraMinute -> if(extraMinute.isEmpty()) "Live ${minutes ?: 0}'" else "Live ${minutes ?: 0}+${extraMinute}'" } ?: "Live ${minutes ?: 0}'"
                } else if(it.toString().equals("ET", ignoreCase = true)){
                    // Same layout as LIVE with the ET prefix: minutes 105 with extra 2 give "ET
                    // 105+2'".
                    return extraMinutes?.toString()?.let { extraMinute -> if(extraMinute.isEmpty()) "ET ${minutes ?: 0}'" else "ET ${minutes ?: 0}+${extraMinute}'" } ?: "ET ${minutes ?: 0}'"
                } else {
                    // Every other code, including HT and FT, is spelled out in full.
                    return getFullFixtureStatus(it)
                }
            }
        } catch(e:java.lang.Exception){
            // Catches the parse and format failures of the NS path, after which the method returns
            // null.
            e.printStackTrace()
        }
        return null
    }

    /**
     * Maps a status code to its full wording by exact, case-sensitive match. An unknown code comes
     * back as its own text, so "XYZ" stays "XYZ", and "ht" in lower case is also returned
     * unchanged. Only a null status gives null.
     */
    private fun getFullFixtureStatus(status: Any?):String?{
        status?.let {
            return when(it.toString()){
                "NS"->{
                    "Not Started"
                }
                "INT"->{
                    "Interrupted"
                }
                "LIVE"->{
                    "Live"
                }
                "HT"->{
                    "Half Time"
                }
                "FT"->{
                    "Full Time"
                }
                "ET"->{
                    "Extra Time"
                }
                "BREAK"->{
                    "Break"
                }
                "WO"->{
                    "Walk Over"
                }
                "PEN_LIVE"->{
                    "Live Penalties"
                }
                "AET"->{
                    "After Extra Time"
                }
                "FT_PEN"->{
                    "After Penalties"
                }
                "CANCL"->{
                    "Cancelled"
                }
                "POSTP"->{
                    "Postponed"
                }
                "SUSP"->{
                    "Suspended"
                }
                "DELAYED"->{
                    "Delayed"
                }
                "TBA"->{
                    "To be Announced"
                }
                "ABAN"->{
                    "Abandoned"
                }
                "AWARDED"->{
                    "Awarded"
                }
                "Deleted"->{
                    "Deleted"
                }
                "AU"->{
                    "Awaiting Updates"
                }
                else -> it.toString()
            }
        }
        return null
    }

    /**
     * Returns a colour resource id. The five in-play codes HT, LIVE, ET, BREAK and PEN_LIVE get
     * red, matched exactly and case-sensitively. Any other code, and a null status, fall back to
     * the on-background colour.
     */
    fun getFixtureStatusColor(status: Any?):Int{
        status?.let {
            return when(it.toString()){
                "HT"->{
                    R.color.colorRed
                }
                "LIVE"->{
                    R.color.colorRed
                }
                "ET"->{
                    R.color.colorRed
                }
                "BREAK"->{
                    R.color.colorRed
                }
                "PEN_LIVE"->{
                    R.color.colorRed
                }
                else -> R.color.colorOnBackground
            }
        }
        return R.color.colorOnBackground
    }

    /**
     * Uses the same five in-play codes as getFixtureStatusColor, so the red dot and the red status
     * text go together. Any other code and a null status give 0, not null, even though the return
     * type allows null.
     */
    fun getFixtureLiveStatusIcon(status: Any?):Int?{
        status?.let {
            return when(it.toString()){
                "HT"->{
                    R.drawable.ic_dot_red_4dp
                }
                "LIVE"->{
                    R.drawable.ic_dot_red_4dp
                }
                "ET"->{
                    R.drawable.ic_dot_red_4dp
                }
                "BREAK"->{
                    R.drawable.ic_dot_red_4dp
                }
                "PEN_LIVE"->{
                    R.drawable.ic_dot_red_4dp
                }
                else -> 0
            }
        }
        return 0
    }

    /**
     * Sets which score pair is displayed, writing into the given Scores and returning it. If
     * either argument is null, nothing changes and scores is returned as passed, possibly null.
     * Statuses match in any letter case here.
     */
    fun formatFixtureScores(status: Any?, scores: Scores?):Scores?{
        if(!(status == null || scores == null)){
            status?.let { status ->
                if(status.toString().equals("LIVE", ignoreCase = true)
                    || status.toString().equals("HT", ignoreCase = true)
                    || status.toString().equals("FT", ignoreCase = true)
                    || status.toString().equals("ET", ignoreCase = true)
                    || status.toString().equals("AET", ignoreCase = true)
                    || status.toString().equals("BREAK", ignoreCase = true)
                ){
                    // States in play, or finished in regular or extra time, show the match score.
                    // A missing side shows as 0.
                    scores?.localDisplayScore = scores?.localteam_score ?: 0
                    scores?.visitorDisplayScore = scores?.visitorteam_score ?: 0
                } else if(status.toString().equals("PEN_LIVE", ignoreCase = true) || status.toString().equals("FT_PEN", ignoreCase = true)){
                    // Penalty states show the shoot-out tally instead of the match score, so a
                    // shoot-out won 4-3 displays 4 and 3 whatever the score after play.
                    scores?.localDisplayScore = scores?.localteam_pen_score ?: 0
                    scores?.visitorDisplayScore = scores?.visitorteam_pen_score ?: 0
                } else{
                    // Any other state, such as NS or POSTP, leaves both display scores null.
                    scores?.localDisplayScore = null
                    scores?.visitorDisplayScore = null
                }
            }
        }
        return scores
    }

    /**
     * Builds side-by-side rows comparing the local and visitor stats. The result is a new list,
     * never null, and empty when either stats object is missing. Each row also needs its value on
     * both sides, so a stat that one side lacks is left out.
     */
    fun formatFixtureStats(localStats: FixtureStats?, visitorStats: FixtureStats?):List<StatCompare> {
        // Created per call. Its getPercentageBetween2Values is asked once for side 1 and once for
        // side 2 of every counted pair, and the two answers fill the progress values.
        val utility = Utility()
        val statCollection:MutableList<StatCompare> = mutableListOf()
        try {
            // Rows are appended in this fixed order, possession first and penalties last, and
            // every row gets labelVisibility GONE.
            if (!(localStats == null || visitorStats == null)) {

                // Possession is already a share, so it is shown with a % sign and used as the bar
                // progress as is: 58 and 42 give "58%" and "42%" with progress 58 and 42.
                if(!(localStats?.possessiontime == null || visitorStats?.possessiontime == null)){
                    val localPercentage = "${localStats?.possessiontime ?: 0}%"
                    val visitorPercentage = "${visitorStats?.possessiontime ?: 0}%"
                    // The value goes through its text to an Int. Text that is not a whole number,
                    // such as "58.5", throws, and the catch returns only the rows added before
                    // this one.
                    val localValue = localStats?.possessiontime?.toString()?.toInt()
                    val visitorValue = visitorStats?.possessiontime?.toString()?.toInt()
                    statCollection.add(StatCompare(key = "Possession", value_1 = localPercentage, value_2 = visitorPercentage, progress_1 = localValue, progress_2 = visitorValue, labelVisibility = View.GONE))
                }

                // This row and the count rows below show the raw counts as values and take the two
                // bar progresses from the helper, computed from both sides' counts.
                if(!(localStats?.shots?.total == null || visitorStats?.shots?.total == null)){
                    val localValue = localStats?.shots?.total ?: 0
                    val visitorValue = visitorStats?.shots?.total ?: 0
                    val localNumberOnly = localStats?.shots?.total?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.shots?.total?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Shots", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.shots?.on_goal == null || visitorStats?.shots?.on_goal == null)){
                    val localValue = localStats?.shots?.on_goal ?: 0
                    val visitorValue = visitorStats?.shots?.on_goal ?: 0
                    val localNumberOnly = localStats?.shots?.on_goal?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.shots?.on_goal?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "On Target", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.shots?.off_goal == null || visitorStats?.shots?.off_goal == null)){
                    val localValue = localStats?.shots?.off_goal ?: 0
                    val visitorValue = visitorStats?.shots?.off_goal ?: 0
                    val localNumberOnly = localStats?.shots?.off_goal?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.shots?.off_goal?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Off Target", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.passes?.passes == null || visitorStats?.passes?.passes == null)){
                    val localValue = localStats?.passes?.passes ?: 0
                    val visitorValue = visitorStats?.passes?.passes ?: 0
                    val localNumberOnly = localStats?.passes?.passes?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.passes?.passes?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Passes", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.passes?.accurate_passes == null || visitorStats?.passes?.accurate_passes == null)){
                    val localValue = localStats?.passes?.accurate_passes ?: 0
                    val visitorValue = visitorStats?.passes?.accurate_passes ?: 0
                    val localNumberOnly = localStats?.passes?.accurate_passes?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.passes?.accurate_passes?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Passes Completed", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.passes?.passes_accuracy == null || visitorStats?.passes?.passes_accuracy == null)){
                    val localPercentage = "${localStats?.passes?.passes_accuracy ?: 0}%"
                    val visitorPercentage = "${visitorStats?.passes?.passes_accuracy ?: 0}%"
                    // Accuracy may carry decimals, so it is read as a Double and truncated: "82.7"
                    // gives 82 for the bar, while the label keeps "82.7%".
                    val localValue = localStats?.passes?.passes_accuracy?.toString()?.toDouble()?.toInt()
                    val visitorValue = visitorStats?.passes?.passes_accuracy?.toString()?.toDouble()?.toInt()
                    val localAnimPercentage = utility.getPercentageBetween2Values(localValue, visitorValue, 1)
                    val visitorAnimPercentage = utility.getPercentageBetween2Values(localValue, visitorValue, 2)
                    statCollection.add(StatCompare(key = "Pass Accuracy", value_1 = localPercentage, value_2 = visitorPercentage, progress_1 = localAnimPercentage, progress_2 = visitorAnimPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.attacks?.attacks == null || visitorStats?.attacks?.attacks == null)){
                    val localValue = localStats?.attacks?.attacks ?: 0
                    val visitorValue = visitorStats?.attacks?.attacks ?: 0
                    val localNumberOnly = localStats?.attacks?.attacks?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.attacks?.attacks?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Attacks", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.attacks?.dangerous_attacks == null || visitorStats?.attacks?.dangerous_attacks == null)){
                    val localValue = localStats?.attacks?.dangerous_attacks ?: 0
                    val visitorValue = visitorStats?.attacks?.dangerous_attacks ?: 0
                    val localNumberOnly = localStats?.attacks?.dangerous_attacks?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.attacks?.dangerous_attacks?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Dangerous Attacks", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.cards?.yellowcards == null || visitorStats?.cards?.yellowcards == null)){
                    val localValue = localStats?.cards?.yellowcards ?: 0
                    val visitorValue = visitorStats?.cards?.yellowcards ?: 0
                    val localNumberOnly = localStats?.cards?.yellowcards?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.cards?.yellowcards?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Yellows", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.cards?.redcards == null || visitorStats?.cards?.redcards == null)){
                    val localValue = localStats?.cards?.redcards ?: 0
                    val visitorValue = visitorStats?.cards?.redcards ?: 0
                    val localNumberOnly = localStats?.cards?.redcards?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.cards?.redcards?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Reds", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.fouls == null || visitorStats?.fouls == null)){
                    val localValue = localStats?.fouls ?: 0
                    val visitorValue = visitorStats?.fouls ?: 0
                    val localNumberOnly = localStats?.fouls?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.fouls?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Fouls", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.corners == null || visitorStats?.corners == null)){
                    val localValue = localStats?.corners ?: 0
                    val visitorValue = visitorStats?.corners ?: 0
                    val localNumberOnly = localStats?.corners?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.corners?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Corners", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                if(!(localStats?.offsides == null || visitorStats?.offsides == null)){
                    val localValue = localStats?.offsides ?: 0
                    val visitorValue = visitorStats?.offsides ?: 0
                    val localNumberOnly = localStats?.offsides?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.offsides?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Offsides", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }

                // Only penalties scored are compared. This row is the last one the list can hold.
                if(!(localStats?.goals?.pen_scored == null || visitorStats?.goals?.pen_scored == null)){
                    val localValue = localStats?.goals?.pen_scored ?: 0
                    val visitorValue = visitorStats?.goals?.pen_scored ?: 0
                    val localNumberOnly = localStats?.goals?.pen_scored?.toString()?.toInt()
                    val visitorNumberOnly = visitorStats?.goals?.pen_scored?.toString()?.toInt()
                    val localPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 1)
                    val visitorPercentage = utility.getPercentageBetween2Values(localNumberOnly, visitorNumberOnly, 2)
                    statCollection.add(StatCompare(key = "Penalties", value_1 = localValue, value_2 = visitorValue, progress_1 = localPercentage, progress_2 = visitorPercentage, labelVisibility = View.GONE))
                }
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
        return statCollection
    }

    /**
     * Summarises past meetings of two teams: win and draw counts, the two Team objects, and
     * per-fixture display fields. The caller's list is sorted and its fixtures are modified in
     * place, then the same list is wrapped in the result. Any exception leaves the result null.
     */
    fun formatHead2HeadFixtures(fixtures: MutableList<Fixture>?, localTeamId:Any?, visitorTeamId:Any?): Head2Head? {
        val dateTimeUtility = DateTimeUtility()
        var head2HeadSummary: Head2Head? = null
        try {
            var localTeam: Team? = null
            var visitorTeam: Team? = null

            // Sorts newest first by comparing date_time as text. That text is in the "yyyy-MM-dd
            // HH:mm:ss" form used for formatting below, so it sorts the same as the dates.
            // Fixtures without a time sort as null and end up last.
            if(!(fixtures == null || fixtures.size <= 1)){
                fixtures.sortByDescending { it.time?.date_time?.toString() }
            }

            var totalLocalTeamWins = 0
            var totalVisitorTeamWins = 0
            var totalDraw = 0

            // No winner counts as a draw. A winner whose text equals localTeamId is a local win,
            // and any other winner counts for the visitor side.
            fixtures?.forEach {
                if(it.winner_team_id == null){
                    totalDraw++
                } else if(it.winner_team_id?.toString() == localTeamId?.toString()){
                    totalLocalTeamWins++
                } else {
                    totalVisitorTeamWins++
                }

                // The first fixture in which the requested team is the local side supplies
                // localTeam. If that team never played as the local side, localTeam stays null.
                // The visitor team is found the same way.
                if(localTeam == null && it.localTeam?.id == localTeamId){
                    localTeam = it.localTeam
                }

                if(visitorTeam == null && it.visitorTeam?.id == visitorTeamId){
                    visitorTeam = it.visitorTeam
                }

                // dateTimeFormatted keeps only the four-digit year of the stored datetime.
                it.time?.let { time ->
                    time.dateTimeFormatted = dateTimeUtility.formatDateTimeByPattern(time.date_time, "yyyy-MM-dd HH:mm:ss", "yyyy")
                }

                // Dim the short code of the losing side
                val winner = it.winner_team_id
                // The winning side's code stays at 255 and the loser's drops to 96 of 255, so a
                // home win dims the visitor code. With no winner and both team ids present, both
                // stay at 255.
                if(winner == it.localTeam?.id){
                    it.localTeam?.shortCodeOpacity = 255
                    it.visitorTeam?.shortCodeOpacity = 96
                } else if(winner == it.visitorTeam?.id){
                    it.localTeam?.shortCodeOpacity = 96
                    it.visitorTeam?.shortCodeOpacity = 255
                } else {
                    it.localTeam?.shortCodeOpacity = 255
                    it.visitorTeam?.shortCodeOpacity = 255
                }
            }

            // A null fixtures list still reaches this line and gives a summary with zero counts,
            // null teams and null fixtures.
            head2HeadSummary = Head2Head(localTeam, visitorTeam, totalLocalTeamWins, totalVisitorTeamWins, totalDraw, fixtures)
        }catch(e:java.lang.Exception){
            e.printStackTrace()
        }
        return head2HeadSummary
    }

    /**
     * Builds recent-form rows that pair the local team's i-th fixture with the visitor team's i-th
     * fixture. Each side shows the venue letter, the opponent's logo and short code, the score,
     * and a W, L or D result with its coloured oval. Either list may be null or shorter than the
     * other.
     */
    fun formatFixtureFormList(localFixtures: List<Fixture>?, visitorFixtures: List<Fixture>?, localTeamId:Any?, visitorTeamId:Any?): List<FixtureForm> {
        val fixtureForms:MutableList<FixtureForm> = mutableListOf()

        val greenColor = R.drawable.bg_green_oval
        val redColor = R.drawable.bg_red_oval
        val greyColor = R.drawable.bg_grey_oval
        val viewVisibility = View.VISIBLE

        var form:FixtureForm? = null

        localFixtures?.forEach {
            // playedAtHome decides who the opponent is: the logo and short code taken are those of
            // the other team in that fixture.
            val playedAtHome = it.localTeam?.id == localTeamId

            form = FixtureForm(
                    homeVenueType = if(it.neutral_venue?.toString()?.toBoolean() == true) "N" else if(playedAtHome) "H" else "A",
                    homeTeamLogoPath = if(playedAtHome) it.visitorTeam?.logo_path else it.localTeam?.logo_path,
                    homeTeamShortCode = if(playedAtHome) it.visitorTeam?.short_code else it.localTeam?.short_code,
                    homeScore = "${it.scores?.localteam_score ?: 0}-${it.scores?.visitorteam_score ?: 0}",
                    homeResult = it.winner_team_id?.let { winner ->
                        if(winner.toString().isNullOrEmpty()) "D" else if(winner.toString() == localTeamId?.toString()) "W" else "L"
                    } ?: "D",
                    homeResultColor = it.winner_team_id?.let { winner ->
                        if(winner.toString().isNullOrEmpty()) greyColor else if(winner.toString() == localTeamId?.toString()) greenColor else redColor
                    } ?: greyColor,
                    homeVisibility = viewVisibility
            )

            // Each local fixture adds exactly one row, so row i holds the local team's i-th
            // fixture before the visitor loop starts.
            fixtureForms.add(form!!)
            form = null
        }

        visitorFixtures?.forEachIndexed { index, it ->
            val playedAtHome = it.localTeam?.id == visitorTeamId

            // Rows pair by index. While index is below the row count, the visitor's fixture is
            // merged into row index. After that, each further visitor fixture adds a row with only
            // away fields. So 5 local and 3 visitor fixtures give 5 rows, the last two without
            // away fields, and 3 and 5 give 5 rows, the last two without home fields.
            if(fixtureForms.size == index){
                form = FixtureForm(
                        awayVenueType = if(it.neutral_venue?.toString()?.toBoolean() == true) "N" else if(playedAtHome) "H" else "A",
                        awayTeamLogoPath = if(playedAtHome) it.visitorTeam?.logo_path else it.localTeam?.logo_path,
                        awayTeamShortCode = if(playedAtHome) it.visitorTeam?.short_code else it.localTeam?.short_code,
                        awayScore = "${it.scores?.localteam_score ?: 0}-${it.scores?.visitorteam_score ?: 0}",
                        awayResult = it.winner_team_id?.let { winner ->
                            if (winner.toString().isNullOrEmpty()) "D" else if (winner.toString() == visitorTeamId?.toString()) "W" else "L"
                        } ?: "D",
                        awayResultColor = it.winner_team_id?.let { winner ->
                            if (winner.toString().isNullOrEmpty()) greyColor else if (winner.toString() == visitorTeamId?.toString()) greenColor else redColor
                        } ?: greyColor,
                        awayVisibility = viewVisibility
                )
                fixtureForms.add(form!!)
                form = null
            } else {
                // Updates the existing row in place with the same W, L and D rules as the home
                // side, judged against visitorTeamId.
                form = fixtureForms[index]
                form?.awayVenueType = if(it.neutral_venue?.toString()?.toBoolean() == true) "N" else if(playedAtHome) "H" else "A"
                form?.awayTeamLogoPath = if(playedAtHome) it.visitorTeam?.logo_path else it.localTeam?.logo_path
                form?.awayTeamShortCode = if(playedAtHome) it.visitorTeam?.short_code else it.localTeam?.short_code
                form?.awayScore = "${it.scores?.localteam_score ?: 0}-${it.scores?.visitorteam_score ?: 0}"
                form?.awayResult = if(it.winner_team_id?.toString().isNullOrEmpty()) "D" else if(it.winner_team_id?.toString() == visitorTeamId?.toString()) "W" else "L"
                form?.awayResultColor = if(it.winner_team_id?.toString().isNullOrEmpty()) greyColor else if(it.winner_team_id?.toString() == visitorTeamId?.toString()) greenColor else redColor
                form?.awayVisibility = viewVisibility
            }
        }
        return fixtureForms
    }

    /**
     * Fills an event's display fields in place and returns it. A null event passes through every
     * safe call unchanged and comes back as null.
     */
    fun formatFixtureEvent(event: Event?, localTeamId:Any?, localTeamName:Any?, visitorTeamName:Any?, localTeamLogo:Any?, visitorTeamLogo:Any?): Event? {

        // An event whose team id text differs from localTeamId's text is labelled as the
        // visitor's. That includes an event with no team id, unless localTeamId is also null.
        if(event?.team_id?.toString() == localTeamId?.toString()){
            // Missing parts become empty text but the spaces stay. Local name "Home", type "goal"
            // and result "1-0" give "Home Goal! 1-0", and no result gives "Home Goal! " with a
            // trailing space.
            event?.eventType = "${localTeamName ?: ""} ${getEventTypeName(event?.type) ?: ""} ${event?.result ?: ""}"
            event?.teamLogo = localTeamLogo
        } else {
            event?.eventType = "${visitorTeamName ?: ""} ${getEventTypeName(event?.type) ?: ""} ${event?.result ?: ""}"
            event?.teamLogo = visitorTeamLogo
        }
        event?.eventMinute = getEventMinute(event?.minute, event?.extra_minute)
        event?.logoResourceId = getEventIconResourceId(event?.type)
        // The highlight button shows only when the event has a location, the related player line
        // only when that name has text, and the result only when a result exists.
        event?.highlightButtonVisibility = if(event?.location == null) View.GONE else View.VISIBLE
        event?.relatedPlayerVisibility = if(event?.related_player_name?.toString().isNullOrEmpty()) View.GONE else View.VISIBLE
        event?.resultVisibility = if(event?.result == null) View.GONE else View.VISIBLE
        return event
    }

    /**
     * Shared by events and comments. Minute 45 with extra 2 gives "45+2'", and without extra gives
     * "45'". A null minute gives null whatever the extra. An extra with empty text still adds the
     * plus sign, giving "45+'".
     */
    private fun getEventMinute(minute: Any?, extraMinute: Any?):String? {

        minute ?: return null

        return extraMinute?.let {
            "$minute+$extraMinute'"
        } ?: "$minute'"
    }

    /**
     * Maps event type codes exactly and case-sensitively. Scored penalties, shoot-out goals and
     * goals all read "Goal!", both own-goal spellings read "Goal" without the exclamation mark,
     * and a second yellow reads "Red Card!". Unknown codes give null, which formatFixtureEvent
     * prints as empty text.
     */
    private fun getEventTypeName(eventType: Any?):String? {
        eventType ?: return null

        return when(eventType.toString()){
            "pen_shootout_goal" -> "Goal!"
            "substitution" -> "Substitution"
            "penalty" -> "Goal!"
            "yellowcard" -> "Yellow Card"
            "var" -> "VAR"
            "goal" -> "Goal!"
            "missed_penalty" -> "Penalty Missed"
            "yellowred" -> "Red Card!"
            "pen_shootout_miss" -> "Missed"
            "redcard" -> "Red Card!"
            "own_goal" -> "Goal"
            "own-goal" -> "Goal"
            else -> null
        }
    }

    /**
     * Covers the same codes as getEventTypeName. A null or unknown type gives 0 rather than null,
     * so logoResourceId is never null after formatFixtureEvent.
     */
    private fun getEventIconResourceId(eventType: Any?):Int? {
        eventType ?: return 0

        return when(eventType.toString()){
            "pen_shootout_goal" -> R.drawable.ic_penalty
            "substitution" -> R.drawable.ic_sub
            "penalty" -> R.drawable.ic_penalty
            "yellowcard" -> R.drawable.ic_yellow_card
            "var" -> R.drawable.ic_var
            "goal" -> R.drawable.ic_goal
            "missed_penalty" -> R.drawable.ic_penalty_missed
            "yellowred" -> R.drawable.ic_yellow_red
            "pen_shootout_miss" -> R.drawable.ic_penalty_missed
            "redcard" -> R.drawable.ic_red_card
            "own_goal" -> R.drawable.ic_own_goal
            "own-goal" -> R.drawable.ic_own_goal
            else -> 0
        }
    }

    /**
     * Fills the comment's minute text by the same rules as events and picks its icon from the
     * commentary text. The comment is changed in place and returned, and a null comment stays
     * null.
     */
    fun formatComment(comment: Comment?):Comment?{

        comment?.formattedMinute = getEventMinute(comment?.minute, comment?.extra_minute)
        comment?.iconResourceId = getCommentIconResourceId(comment)

        return comment
    }

    /**
     * Picks an icon from the commentary text. When the goal flag's text is "true", one of the goal
     * icons is always returned and the general checks are skipped. Otherwise the general checks
     * run. A comment with no text gives 0 whatever its flag.
     */
    private fun getCommentIconResourceId(comment: Comment?):Int?{
        try {
            comment?.let {
                comment.comment?.let {
                    comment.goal?.let {
                        if(comment.goal.toString().toBoolean()){
                            comment.comment?.let {
                                val text = it.toString()
                                // "penalty saved" and "penalty missed" are tested before "penalty"
                                // because both contain it. So "Penalty saved by the keeper" gets
                                // the missed icon, not the scored one.
                                return if(text.contains("penalty saved", ignoreCase = true)) R.drawable.ic_penalty_missed
                                else if(text.contains("penalty missed", ignoreCase = true)) R.drawable.ic_penalty_missed
                                else if(text.contains("penalty", ignoreCase = true)) R.drawable.ic_penalty
                                else if(text.contains("own goal", ignoreCase = true)) R.drawable.ic_own_goal
                                else R.drawable.ic_goal
                            }
                        }
                    }

                    comment.comment?.let {
                        val text = it.toString()

                        // Checks run top to bottom and the first match wins. "second yellow card"
                        // comes before "yellow card" because it contains it. Substitution must
                        // open the text, while the other phrases may appear anywhere. Text
                        // matching none gives 0.
                        return if(text.startsWith("substitution", ignoreCase = true)) R.drawable.ic_sub
                        else if(text.contains("second yellow card", ignoreCase = true)) R.drawable.ic_yellow_red
                        else if(text.contains("yellow card", ignoreCase = true)) R.drawable.ic_yellow_card
                        else if(text.contains("red card", ignoreCase = true)) R.drawable.ic_red_card
                        else if(text.contains("half ended", ignoreCase = true)) R.drawable.ic_whistle
                        else if(text.contains("half ends", ignoreCase = true)) R.drawable.ic_whistle
                        else if(text.contains("half starts", ignoreCase = true)) R.drawable.ic_whistle
                        else if(text.contains("extra time ends", ignoreCase = true)) R.drawable.ic_whistle
                        else if(text.contains("shootout ends", ignoreCase = true)) R.drawable.ic_whistle
                        else if(text.contains("shootout begins", ignoreCase = true)) R.drawable.ic_whistle
                        else 0
                    }
                }
            }
        }catch(e:java.lang.Exception){
            e.printStackTrace()
        }

        return 0
    }

    /**
     * Sets up to four icon slots on a lineup row: slot 1 for goals, slot 2 for the most severe
     * card, slot 3 for substitution, slot 4 for own goals. Each slot has its own try, so a count
     * that is not a whole number skips only that slot, which keeps whatever it held before. The
     * same lineup is returned.
     */
    fun formatLineupEvents(lineup:Lineup?):Lineup? {
        lineup?.let {
            it.let {
                try{
                    if((it.goals?.toString()?.toInt() ?: 0) > 0){
                        lineup.icon1ResourceId = R.drawable.ic_goal
                        lineup.icon1Visibility = View.VISIBLE
                        // The goal count label shows only for two or more goals: 1 hides it and 2
                        // shows it. With no goals this flag is not touched.
                        lineup.numberOfGoalsVisibility = if((it.goals?.toString()?.toInt() ?: 0) > 1) View.VISIBLE else View.GONE
                    } else {
                        lineup.icon1Visibility = View.GONE
                    }
                } catch(e:java.lang.Exception){
                    e.printStackTrace()
                }

                try{
                    // Only one card icon is set, so the most severe card wins: yellow-red first,
                    // then red, then yellow.
                    if((it.yellowredcards?.toString()?.toInt() ?: 0) > 0){
                        lineup.icon2ResourceId = R.drawable.ic_yellow_red
                        lineup.icon2Visibility = View.VISIBLE
                    } else if((it.redcards?.toString()?.toInt() ?: 0) > 0){
                        lineup.icon2ResourceId = R.drawable.ic_red_card
                        lineup.icon2Visibility = View.VISIBLE
                    } else if((it.yellowcards?.toString()?.toInt() ?: 0) > 0){
                        lineup.icon2ResourceId = R.drawable.ic_yellow_card
                        lineup.icon2Visibility = View.VISIBLE
                    } else {
                        lineup.icon2Visibility = View.GONE
                    }
                } catch(e:java.lang.Exception){
                    e.printStackTrace()
                }

                try{
                    // Flags are read from their text, so "true" in any letter case counts. Sub-in
                    // wins when both flags are set.
                    if(it.sub_in?.toString()?.toBoolean() == true){
                        lineup.icon3ResourceId = R.drawable.ic_sub_in
                        lineup.icon3Visibility = View.VISIBLE
                    } else if(it.sub_out?.toString()?.toBoolean() == true){
                        lineup.icon3ResourceId = R.drawable.ic_sub_out
                        lineup.icon3Visibility = View.VISIBLE
                    } else {
                        lineup.icon3Visibility = View.GONE
                    }
                } catch(e:java.lang.Exception){
                    e.printStackTrace()
                }

                try{
                    if((it.owngoals?.toString()?.toInt() ?: 0) > 0){
                        lineup.icon4ResourceId = R.drawable.ic_own_goal
                        lineup.icon4Visibility = View.VISIBLE
                    } else {
                        lineup.icon4Visibility = View.GONE
                    }
                } catch(e:java.lang.Exception){
                    e.printStackTrace()
                }
            }
        }

        return lineup
    }

    /**
     * Reads the rating as a number. 7.0 and above is green, 6.0 and below is red, and anything
     * between, such as 6.5, is grey. A null rating, or text that is not a number, gives null.
     */
    fun getLineupRatingBackgroundResource(rating:Any?):Int? {

        try{
            rating?.let {
                return if(it?.toString()?.toDouble() ?: 0.0 >= 7.0) R.drawable.bg_green_rectangle_rounded
                else if(it?.toString()?.toDouble() ?: 0.0 <= 6.0) R.drawable.bg_red_rectangle_rounded
                else R.drawable.bg_grey_rectangle_rounded
            }
        }catch(e:java.lang.Exception){
            e.printStackTrace()
        }

        return null
    }

    fun getLineupRatingVisibility(rating: Any?):Int? {
        // Shows the rating only when its text is non-empty. A null rating gives GONE.
        return rating?.let { if(it.toString().isNotEmpty()) View.VISIBLE else View.GONE } ?: View.GONE
    }

    /**
     * Returns the original value only for more than one goal, which matches when
     * formatLineupEvents shows the goal count. 0, 1, null and non-integer text give null.
     */
    fun getTotalGoals(goals: Any?):Any? {

        try {
            goals?.let { if (it.toString().toInt() > 1) return it }
        }catch(e:java.lang.Exception){
            e.printStackTrace()
        }

        return null
    }

    /**
     * Arranges players into rows for a pitch view. The caller's list is sorted and then emptied as
     * players move into rows, so the placed players are gone from it afterward. With a formation,
     * rows are filled as described below. Without one, players are grouped by position letter or
     * number.
     */
    fun formatLineupFormation(lineups: MutableList<Lineup>?, formation: Any?):List<List<Lineup>>{
        val lineupFormation:MutableList<MutableList<Lineup>> = mutableListOf()

        try {
            lineups?.let { lineups ->
                if (lineups.size > 1) {
                    // Orders players by formation_position read as an integer. A missing or
                    // non-numeric position sorts as null, which goes first.
                    lineups.sortBy { it.formation_position?.toString()?.toIntOrNull() }
                }

                // With a formation such as "4-3-3", the rows become [1], [4], [3], [3]: the first
                // sorted player, then one row per dash-separated number. At most five numbers are
                // read and any beyond the fifth are ignored. If the numbers ask for more players
                // than remain, indexing lineups[0] throws, and only the rows filled before that
                // are returned. An empty lineup takes the branch below and gives an empty list.
                if (formation != null && lineups.isNotEmpty()) {
                    // The first player (goalkeeper) gets a row of their own
                    if (lineups.size > 0) {
                        lineupFormation.add(mutableListOf())
                        lineupFormation[0].add(lineups[0])
                        lineups.removeAt(0)
                    }

                    val lineupPositions = formation.toString().split("-")

                    if (lineupPositions.isNotEmpty()) {
                        // A part that is not a number throws here. For example, the empty part
                        // after a trailing dash in "4-3-3-" throws at the fourth row, and the
                        // catch returns the rows built so far.
                        val positionCount = lineupPositions[0].toInt()
                        lineupFormation.add(mutableListOf())
                        repeat(positionCount) {
                            lineupFormation[lineupFormation.size - 1].add(lineups[0])
                            lineups.removeAt(0)
                        }
                    }

                    if (lineupPositions.size > 1) {
                        val positionCount = lineupPositions[1].toInt()
                        lineupFormation.add(mutableListOf())
                        repeat(positionCount) {
                            lineupFormation[lineupFormation.size - 1].add(lineups[0])
                            lineups.removeAt(0)
                        }
                    }

                    if (lineupPositions.size > 2) {
                        val positionCount = lineupPositions[2].toInt()
                        lineupFormation.add(mutableListOf())
                        repeat(positionCount) {
                            lineupFormation[lineupFormation.size - 1].add(lineups[0])
                            lineups.removeAt(0)
                        }
                    }

                    if (lineupPositions.size > 3) {
                        val positionCount = lineupPositions[3].toInt()
                        lineupFormation.add(mutableListOf())
                        repeat(positionCount) {
                            lineupFormation[lineupFormation.size - 1].add(lineups[0])
                            lineups.removeAt(0)
                        }
                    }

                    if (lineupPositions.size > 4) {
                        val positionCount = lineupPositions[4].toInt()
                        lineupFormation.add(mutableListOf())
                        repeat(positionCount) {
                            lineupFormation[lineupFormation.size - 1].add(lineups[0])
                            lineups.removeAt(0)
                        }
                    }
                } else {

                    // Without a formation, grouping happens only for exactly eleven players. Any
                    // other count returns an empty list.
                    if(lineups.size == 11){
                        lineupFormation.add(mutableListOf())
                        lineupFormation.add(mutableListOf())
                        lineupFormation.add(mutableListOf())
                        lineupFormation.add(mutableListOf())

                        // Group players by position letter or number
                        lineups.forEach {
                            // A player whose position matches none of the four groups is left out,
                            // so the four rows can hold fewer than eleven players and a row can be
                            // empty.
                            val position = it.position?.toString()
                            if(position.equals("G", ignoreCase = true) || position.equals("1", ignoreCase = true)){
                                lineupFormation[0].add(it)
                            } else if(position.equals("D", ignoreCase = true) || position.equals("2", ignoreCase = true)){
                                lineupFormation[1].add(it)
                            } else if(position.equals("M", ignoreCase = true) || position.equals("3", ignoreCase = true)){
                                lineupFormation[2].add(it)
                            } else if(position.equals("F", ignoreCase = true) || position.equals("A", ignoreCase = true) || position.equals("4", ignoreCase = true)){
                                lineupFormation[3].add(it)
                            }
                        }
                    }
                }
            }
        }catch(e:java.lang.Exception){
            e.printStackTrace()
        }

        return lineupFormation
    }

    /**
     * A neutral venue wins first when neutralVenue's text is "true". Otherwise the result is "H"
     * or "A" by comparing teamId's text with each team id. A team matching neither, or a null
     * teamId, gives null.
     */
    fun getVenueType(neutralVenue:Any?, teamId:Any?, localTeamId:Any?, visitorTeamId:Any?):String?{

        try {

            neutralVenue?.let {
                if(it.toString().toBoolean() == true){
                    return "N"
                }
            }

            teamId?.let {
                if(it.toString() == localTeamId.toString()){
                    return "H"
                } else if(it.toString() == visitorTeamId.toString()){
                    return "A"
                }
            }
        } catch (e:java.lang.Exception){
            e.printStackTrace()
        }

        return null
    }

    /**
     * Turns the report's raw strings into display values and picks drawables, writing in place and
     * returning the same object. The steps run in order inside one try, so a value that fails to
     * parse stops every step after it and leaves the later fields as they were.
     */
    fun formatWeatherReport(weatherReport: WeatherReport?):WeatherReport?{

        try {
            weatherReport?.let {
                if(!(it?.humidity?.toString().isNullOrEmpty())){
                    // Humidity text such as "75%" is cut at the % sign and read as 75. Below 40 is
                    // low, above 60 is high, and 40 to 60 inclusive is medium.
                    val percentage = it?.humidity?.toString()?.split("%")?.get(0)?.toInt() ?: 0
                    weatherReport?.humidityProgress = percentage
                    weatherReport?.humidityProgressResource = when {
                        percentage < 40 -> R.drawable.pb_humidity_low
                        percentage > 60 -> R.drawable.pb_humidity_high
                        else -> R.drawable.pb_humidity_medium
                    }
                }

                if(!(it?.temperature_celcius?.toString().isNullOrEmpty())){
                    // Only the whole part before a dot is kept: "30.9" gives 30 and "-3.5" gives
                    // -3. 30 still counts as medium, above 30 is high, and 10 or below is low. The
                    // field is then replaced by its display text, such as "30°C", which fails to
                    // parse if the same report passes through here again.
                    val celcius = it?.temperature_celcius?.toString()?.split(".")?.get(0)?.toInt() ?: 0
                    weatherReport?.temperature_celcius = "${celcius}°C"
                    weatherReport?.temperatureImageResource = when {
                        celcius > 30 -> R.drawable.ic_temperature_high
                        celcius > 10 -> R.drawable.ic_temperature_medium
                        else -> R.drawable.ic_temperature_low
                    }
                }

                if(!(it?.wind?.toString().isNullOrEmpty())){
                    // Keeps the first space-separated token and puts the unit on a new line: "4.12
                    // m/s" becomes "4.12", a line break, then "m/s".
                    weatherReport?.wind = "${it?.wind?.toString()?.split(" ")?.get(0)}\nm/s"
                }

                if(!(it?.wind_degree?.toString().isNullOrEmpty())){
                    // The degree must be whole-number text. Values outside 0 to 360 match no
                    // sector and leave the icon unset. The first sector covers 0 to 45, so 45
                    // gives compass 1 and 46 gives compass 2.
                    val degree = it?.wind_degree?.toString()?.toInt() ?: -1
                    // One compass icon per 45 degree sector
                    when {
                        degree in 0..45 -> weatherReport?.windDirectionImageResource = R.drawable.ic_compass_1
                        degree in 46..90 -> weatherReport?.windDirectionImageResource = R.drawable.ic_compass_2
                        degree in 91..135 -> weatherReport?.windDirectionImageResource = R.drawable.ic_compass_3
                        degree in 136..180 -> weatherReport?.windDirectionImageResource = R.drawable.ic_compass_4
                        degree in 181..225 -> weatherReport?.windDirectionImageResource = R.drawable.ic_compass_5
                        degree in 226..270 -> weatherReport?.windDirectionImageResource = R.drawable.ic_compass_6
                        degree in 271..315 -> weatherReport?.windDirectionImageResource = R.drawable.ic_compass_7
                        degree in 316..360 -> weatherReport?.windDirectionImageResource = R.drawable.ic_compass_8
                    }
                }

                // An icon is chosen only when both code and type have text. The code picks the
                // family, and the type refines only rain.
                if(!(it?.code?.toString().isNullOrEmpty())){
                    if(!(it?.type?.toString().isNullOrEmpty())){
                        val code = it?.code?.toString() ?: ""
                        val type = it?.type?.toString() ?: ""

                        // All three cloud types and the fallback give the same cloud icon, so any
                        // cloudy code shows it.
                        if(code.contains("cloud", ignoreCase = true)){
                            weatherReport?.cloudImageResource = when {
                                type.contains("broken", ignoreCase = true) -> R.drawable.ic_cloud
                                type.contains("scattered", ignoreCase = true) -> R.drawable.ic_cloud
                                type.contains("few", ignoreCase = true) -> R.drawable.ic_cloud
                                else -> R.drawable.ic_cloud
                            }
                        } else if(code.contains("clear", ignoreCase = true)){
                            weatherReport?.cloudImageResource = R.drawable.ic_sun
                        } else if(code.contains("rain")){
                            // Rain is matched case-sensitively, unlike cloud and clear. The first
                            // matching word wins, so "thunderstorm with light rain" gets the
                            // shower icon from "light". A type containing none of these words
                            // leaves the icon unchanged.
                            when {
                                type.contains("light", ignoreCase = true) -> weatherReport?.cloudImageResource = R.drawable.ic_shower
                                type.contains("shower", ignoreCase = true) -> weatherReport?.cloudImageResource = R.drawable.ic_shower
                                type.contains("moderate", ignoreCase = true) -> weatherReport?.cloudImageResource = R.drawable.ic_shower
                                type.contains("heavy", ignoreCase = true) -> weatherReport?.cloudImageResource = R.drawable.ic_rain
                                type.contains("thunder", ignoreCase = true) -> weatherReport?.cloudImageResource = R.drawable.ic_thunder
                            }
                        } else if(code.contains("snow") || code.contains("mist")){
                            // Mist shares the snow icon. A code matching none of the four families
                            // leaves cloudImageResource as it was.
                            weatherReport?.cloudImageResource = R.drawable.ic_snow
                        }
                    }
                }
            }
        } catch (e:java.lang.Exception){
            e.printStackTrace()
        }

        return weatherReport
    }
}
