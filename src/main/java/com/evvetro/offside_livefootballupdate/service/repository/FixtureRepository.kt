/*
 * Builds Firebase Realtime Database queries under the "v3" tree for fixture lists, single
 * fixtures, stats, head-to-head, events, comments, lineups and per-team fixtures, and returns each
 * query as LiveData. Every public getter wraps its query in FirebaseLiveData and passes it through
 * Transformations.map with one of the nested Function deserializers. The mapping function runs
 * again on every snapshot the query emits, so each update is read again, formatted and, in most
 * cases, sorted. Deserializers turn children into model objects with getValue, write derived
 * display fields into those objects using the utility classes, and return the shaped result. No
 * state is shared between getters; each call creates a new query and a new LiveData.
 */
package com.evvetro.offside_livefootballupdate.service.repository

import android.content.Context
import android.view.View
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.evvetro.offside_livefootballupdate.service.livedata.FirebaseLiveData
import com.evvetro.offside_livefootballupdate.service.model.Comment
import com.evvetro.offside_livefootballupdate.service.model.Event
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.FixtureHead2Head
import com.evvetro.offside_livefootballupdate.service.model.FixtureStats
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.service.model.LineupList
import com.evvetro.offside_livefootballupdate.service.model.StatCompare
import com.evvetro.offside_livefootballupdate.service.utility.DateTimeUtility
import com.evvetro.offside_livefootballupdate.service.utility.FixtureUtility
import com.evvetro.offside_livefootballupdate.service.utility.LeagueUtility
import com.evvetro.offside_livefootballupdate.service.utility.PlayerUtility
import com.evvetro.offside_livefootballupdate.service.utility.TeamUtility

class FixtureRepository {

    /**
     * Firebase orders the "time/date_time" values as strings, so startAt/endAt select a
     * lexicographic range, which is chronological only for zero-padded "yyyy-MM-dd HH:mm:ss"
     * strings. The emitted value is a pair of lists: every fixture in range, then the favourite
     * subset. dateTimeFrom is also passed to the deserializer as the reference value for status
     * text.
     */
    fun getFixturesByDateRange(context: Context, dateTimeFrom: String, dateTimeTo: String) : LiveData<List<List<Fixture>>> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val databaseReference = firebaseDatabase.reference.child("v3/fixtures").orderByChild("time/date_time").startAt(dateTimeFrom).endAt(dateTimeTo)
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, FixtureByDateRangeDeserializer(context, dateTimeFrom))
    }

    fun getFixturesByRound(roundId: Any?): LiveData<List<Fixture>> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val databaseReference = firebaseDatabase.reference.child("v3/fixtures").orderByChild("round/id").equalTo(roundId?.toString()?.toDouble() ?: 0.0)
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, FixtureByRoundDeserializer())
    }

    fun getFixturesByStage(stageId: Any?): LiveData<List<Fixture>> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        // Uses the same numeric conversion as the round query and the same deserializer, so stage
        // fixtures get the same date sorting and per-day header flags.
        val databaseReference = firebaseDatabase.reference.child("v3/fixtures").orderByChild("stage/id").equalTo(stageId?.toString()?.toDouble() ?: 0.0)
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, FixtureByRoundDeserializer())
    }

    fun getFixtureById(fixtureId: Any?): LiveData<Fixture> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        // The id goes into the path through a string template, so a null id reads the child named
        // "null".
        val databaseReference = firebaseDatabase.reference.child("v3/fixture_info/${fixtureId}")
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, FixtureByIdDeserializer())
    }

    fun getFixtureStats(fixtureId: Any?): LiveData<List<StatCompare>> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val databaseReference = firebaseDatabase.reference.child("v3/fixture_stats/${fixtureId}")
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, FixtureInfoDeserializer())
    }

    fun getFixtureHead2Head(fixtureId: Any?, localTeamId: Any?, visitorTeamId: Any?): LiveData<FixtureHead2Head> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val databaseReference = firebaseDatabase.reference.child("v3/head_2_head/${fixtureId}")
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, FixtureHead2HeadDeserializer(localTeamId, visitorTeamId))
    }

    fun getEvents(fixtureId: Any?, localTeamId: Any?, localTeamName: Any?, visitorTeamName: Any?, localTeamLogo: Any?, visitorTeamLogo: Any?): LiveData<List<Event>> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val databaseReference = firebaseDatabase.reference.child("v3/events/${fixtureId}")
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, EventsDeserializer(localTeamId, localTeamName, visitorTeamName, localTeamLogo, visitorTeamLogo))
    }

    fun getComments(fixtureId: Any?): LiveData<List<Comment>> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val databaseReference = firebaseDatabase.reference.child("v3/comments/${fixtureId}")
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, CommentsDeserializer())
    }

    fun getLineups(fixtureId: Any?, localTeamId: Any?, localFormation: Any?, visitorFormation: Any?): LiveData<LineupList> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val databaseReference = firebaseDatabase.reference.child("v3/lineups/${fixtureId}")
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, LineupsDeserializer(localTeamId, localFormation, visitorFormation))
    }

    fun getTeamFixtures(teamId: Any?, dateTime: Any?): LiveData<List<Fixture>> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        // startAt with no endAt returns the team's fixtures from dateTime onward, inclusive, in
        // ascending date_time order.
        val databaseReference = firebaseDatabase.reference.child("v3/team_fixtures/${teamId}").orderByChild("time/date_time").startAt(dateTime.toString())
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, TeamFixturesDeserializer())
    }

    fun getTeamResults(teamId: Any?, dateTime: Any?): LiveData<List<Fixture>> {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        // endAt with no startAt returns fixtures up to and including dateTime in ascending order;
        // TeamResultsDeserializer reverses them.
        val databaseReference = firebaseDatabase.reference.child("v3/team_fixtures/${teamId}").orderByChild("time/date_time").endAt(dateTime.toString())
        val firebaseSnapshotLiveData = FirebaseLiveData(databaseReference)
        return Transformations.map(firebaseSnapshotLiveData, TeamResultsDeserializer())
    }

    /**
     * context is used only to read the favourite team, favourite teams and favourite leagues on
     * each apply, so every snapshot is matched against the current preferences. dateTime is
     * forwarded to formatFixtureStatus.
     */
    class FixtureByDateRangeDeserializer(var context: Context, var dateTime: String) : Function<DataSnapshot, List<List<Fixture>>> {
        override fun apply(dataSnapshot: DataSnapshot?): List<List<Fixture>>? {
            val result: MutableList<List<Fixture>> = mutableListOf()

            val dateTimeUtilityFormat = DateTimeUtility()
            val fixtureUtilityFormat = FixtureUtility()
            val leagueUtilityFormat = LeagueUtility()

            val results: MutableList<Fixture> = mutableListOf()

            /* Retrieve data */
            for (postSnapshot: DataSnapshot in dataSnapshot?.children as MutableIterable<DataSnapshot>) {
                // Children arrive in the query's date_time order, which the stable league sort
                // below keeps within each league.
                results.add(postSnapshot.getValue(Fixture::class.java))
            }
            /* Sort data */
            try {
                if (results.size > 1) {
                    // Kotlin's sortWith is stable, and compareBy puts null keys first, so fixtures
                    // without a league id lead the list. A non-numeric league id throws
                    // NumberFormatException, which is caught so formatting still runs.
                    val comparatorLeagueId = compareBy<Fixture?> { it?.league?.id?.toString()?.toInt() }
                    results.sortWith(comparatorLeagueId)
                }
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
            /* Format data */
            for ((index, item) in results.withIndex()) {
                // Overwrites date_time with the local time in place; the status formatting on the
                // next line reads this converted value, so these two steps must stay in this
                // order.
                item?.time?.date_time = dateTimeUtilityFormat.convertFromUTCtoLocalDateTime(item?.time?.date_time?.toString(), "yyyy-MM-dd HH:mm:ss")
                item?.status = fixtureUtilityFormat.formatFixtureStatus(dateTime, item?.time?.status, item?.time?.date_time, item?.time?.minute, item?.time?.extra_minute, "hh:mm aa")
                item?.scores = fixtureUtilityFormat.formatFixtureScores(item?.time?.status, item?.scores)
                item?.statusColor = fixtureUtilityFormat.getFixtureStatusColor(item?.time?.status)
                item?.liveStatusIcon = fixtureUtilityFormat.getFixtureLiveStatusIcon(item?.time?.status)
                // A fixture with a round shows "Matchweek " plus the round name (round name "5"
                // gives "Matchweek 5"); otherwise the stage name is formatted instead.
                item?.roundName = if (item?.round != null) "Matchweek " + (item.round?.name ?: "") else leagueUtilityFormat.formatStageName(item?.stage?.name)

                // Shows a league header only on the first fixture of each run of equal league ids,
                // which depends on the league sort above: ids 8, 8, 24 give VISIBLE, GONE,
                // VISIBLE.
                item?.leagueVisibility = if (index > 0) {
                    if (results[index - 1]?.league?.id == item?.league?.id)
                        View.GONE
                    else
                        View.VISIBLE
                }
                else
                    View.VISIBLE
            }

            // Favourite fixtures are the same Fixture objects as in the full list, so all display
            // fields set above also appear in this list, kept in the full list's order.
            val favoriteFixtures: MutableList<Fixture> = mutableListOf()
            val teamId = TeamRepository().getFavoriteTeamId(context)
            val favoriteTeams = TeamRepository().getFavTeamIds(context)
            val favoriteLeagues = LeagueRepository().getFavLeagueIds(context)

            if (results.isNotEmpty()) {
                for (item in results) {
                    var favoriteFlag = false

                    // Checks run in priority order: single favourite team, then favourite leagues,
                    // then the favourite team list. favoriteFlag stops a fixture from being added
                    // twice; a match whose home side is the favourite team and whose league is a
                    // favourite is added once.
                    if (teamId != null) {
                        if (item?.localTeam?.id?.toString() == teamId || item?.visitorTeam?.id?.toString() == teamId) {
                            favoriteFixtures.add(item)
                            favoriteFlag = true
                        }
                    }

                    if (!favoriteFlag && !favoriteLeagues.isNullOrEmpty()) {
                        for (id in favoriteLeagues) {
                            if (item?.league?.id?.toString() == id) {
                                favoriteFixtures.add(item)
                                favoriteFlag = true
                                break
                            }
                        }
                    }

                    if (!favoriteFlag && !favoriteTeams.isNullOrEmpty()) {
                        for (id in favoriteTeams) {
                            if (item?.localTeam?.id?.toString() == id || item?.visitorTeam?.id?.toString() == id) {
                                favoriteFixtures.add(item)
                                // No flag is set here because this is the last check for the
                                // fixture; break only ends the inner loop after the first matching
                                // id.
                                break
                            }
                        }
                    }
                }
            }

            /* Add data */
            result.add(results)
            // Observers read index 0 as all fixtures and index 1 as favourites; this order is what
            // callers of getFixturesByDateRange receive.
            result.add(favoriteFixtures)

            return result

        }
    }

    /**
     * Shared by the round and stage queries: it sorts fixtures chronologically, formats them, and
     * marks the first fixture of each local day for a date header.
     */
    class FixtureByRoundDeserializer : Function<DataSnapshot, List<Fixture>> {
        override fun apply(dataSnapshot: DataSnapshot?): List<Fixture>? {
            val dateTimeUtilityFormat = DateTimeUtility()
            val fixtureUtilityFormat = FixtureUtility()

            /* Retrieve data */
            val results: MutableList<Fixture> = mutableListOf()
            for (postSnapshot: DataSnapshot in dataSnapshot?.children as MutableIterable<DataSnapshot>) {
                results.add(postSnapshot.getValue(Fixture::class.java))
            }
            /* Sort data */
            if (results.size > 1) {
                // The sort uses the raw UTC strings before conversion; in "yyyy-MM-dd HH:mm:ss"
                // form their string order matches time order. Fixtures with a null date_time sort
                // first.
                val comparatorDateTime = compareBy<Fixture?> { it?.time?.date_time?.toString() }
                results.sortWith(comparatorDateTime)
            }
            /* Format data */
            for ((index, item) in results.withIndex()) {
                item?.time?.date_time = dateTimeUtilityFormat.convertFromUTCtoLocalDateTime(item?.time?.date_time?.toString(), "yyyy-MM-dd HH:mm:ss")
                // Builds the day header text from the converted local date_time, using a weekday,
                // day, month and year pattern.
                item?.time?.dateTimeFormatted = dateTimeUtilityFormat.formatDateTimeByPattern(item?.time?.date_time, "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy")
                // Passes null as the reference date, unlike the date-range path, which passes its
                // start value.
                item?.status = fixtureUtilityFormat.formatFixtureStatus(null, item?.time?.status, item?.time?.date_time, item?.time?.minute, item?.time?.extra_minute, "hh:mm aa")
                item?.scores = fixtureUtilityFormat.formatFixtureScores(item?.time?.status, item?.scores)
                item?.statusColor = fixtureUtilityFormat.getFixtureStatusColor(item?.time?.status)
                item?.liveStatusIcon = fixtureUtilityFormat.getFixtureLiveStatusIcon(item?.time?.status)

                try {
                    item?.dateVisibility = if (index > 0) {
                        // The first 10 characters are the "yyyy-MM-dd" part. The previous item was
                        // converted to local time in the loop's previous pass, so both sides
                        // compare local days: two fixtures on the same local day give VISIBLE,
                        // then GONE. A value shorter than 10 characters throws, the exception is
                        // caught, and that item's dateVisibility is left as it was.
                        if (results[index - 1]?.time?.date_time?.toString()?.substring(0, 10) == item?.time?.date_time?.toString()?.substring(0, 10))
                            View.GONE
                        else
                            View.VISIBLE
                    }
                    else
                        View.VISIBLE
                }
                catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return results
        }
    }

    /**
     * Maps one fixture node to one Fixture. getValue returns null when the node has no data, and
     * then null is emitted with no formatting.
     */
    private class FixtureByIdDeserializer : Function<DataSnapshot, Fixture> {
        override fun apply(dataSnapshot: DataSnapshot?): Fixture? {
            val dateTimeUtilityFormat = DateTimeUtility()
            val fixtureUtilityFormat = FixtureUtility()
            val leagueUtilityFormat = LeagueUtility()
            val teamUtilityFormat = TeamUtility()

            /* Retrieve data */
            val result = dataSnapshot?.getValue(Fixture::class.java)
            /* Format data */
            if (result != null) {
                result.time?.date_time = dateTimeUtilityFormat.convertFromUTCtoLocalDateTime(result.time?.date_time?.toString(), "yyyy-MM-dd HH:mm:ss")
                result.time?.dateTimeFormatted = dateTimeUtilityFormat.formatDateTimeByPattern(result.time?.date_time, "yyyy-MM-dd HH:mm:ss", "hh:mm aa, EEE dd MMMM yyyy")
                // Passes null for both the reference date and the date_time, unlike the list
                // deserializers, which pass the fixture's date_time.
                result.status = fixtureUtilityFormat.formatFixtureStatus(null, result.time?.status, null, result.time?.minute, result.time?.extra_minute, "hh:mm aa")
                result.scores?.score = fixtureUtilityFormat.formatFixtureScores(result.time?.status, result.scores)
                result.localTeam?.short_code = teamUtilityFormat.formatTeamShortCode(result.localTeam?.name?.toString(), result.localTeam?.short_code?.toString())
                result.visitorTeam?.short_code = teamUtilityFormat.formatTeamShortCode(result.visitorTeam?.name?.toString(), result.visitorTeam?.short_code?.toString())
                // Replaces the score set above with display scores joined by "-" (2 and 1 give
                // "2-1"), or "v" when both display scores are null.
                result.scores?.score = if (result.scores?.localDisplayScore != null || result.scores?.visitorDisplayScore != null) result.scores?.localDisplayScore.toString() + "-" + result.scores?.visitorDisplayScore.toString() else "v"
                // Chooses between round and stage by testing round?.id, whereas the date-range
                // path tests round itself for null.
                result.roundName = if (result.round?.id == null) leagueUtilityFormat.formatStageName(result.stage?.name) else "Matchweek " + (result.round?.name ?: "")
                result.weather_report = fixtureUtilityFormat.formatWeatherReport(result.weather_report)
            }
            return result
        }
    }

    /**
     * Returns StatCompare rows only when both "localteam" and "visitorteam" children exist. If
     * either is missing, it returns an empty list, so observers get an empty list rather than
     * null.
     */
    private class FixtureInfoDeserializer : Function<DataSnapshot, List<StatCompare>> {
        override fun apply(dataSnapshot: DataSnapshot?): List<StatCompare> {
            val fixtureUtilityFormat = FixtureUtility()

            /* Retrieve data */
            val result: MutableList<StatCompare> = mutableListOf()
            // Both team stat objects are read before formatFixtureStats is called, because it
            // takes the two sides together.
            if (dataSnapshot?.hasChild("localteam")!! && dataSnapshot.hasChild("visitorteam")) {
                val localTeamStats = dataSnapshot.child("localteam").getValue(FixtureStats::class.java)
                val visitorTeamStats = dataSnapshot.child("visitorteam").getValue(FixtureStats::class.java)

                result.addAll(fixtureUtilityFormat.formatFixtureStats(localTeamStats, visitorTeamStats))
            }
            return result
        }
    }

    /**
     * Reads three optional children: "head2head", "local_form" and "visitor_form". head2Head is
     * set only when its child exists. formList is always set, with null passed for each form child
     * that is missing, so formatFixtureFormList must accept nulls.
     */
    private class FixtureHead2HeadDeserializer(private var localTeamId: Any?, private var visitorTeamId: Any?) : Function<DataSnapshot, FixtureHead2Head> {
        override fun apply(dataSnapshot: DataSnapshot?): FixtureHead2Head? {
            val fixtureUtilityFormat = FixtureUtility()
            val teamUtilityFormat = TeamUtility()

            /* Retrieve data */
            val result = FixtureHead2Head()
            if (dataSnapshot?.hasChild("head2head")!!) {
                val rawHead2Head: MutableList<Fixture> = mutableListOf()
                for (postSnapshot: DataSnapshot in dataSnapshot.child("head2head").children) {
                    val fixture = postSnapshot.getValue(Fixture::class.java)
                    fixture?.localTeam?.short_code = teamUtilityFormat.formatTeamShortCode(fixture?.localTeam?.name?.toString(), fixture?.localTeam?.short_code?.toString())
                    fixture?.visitorTeam?.short_code = teamUtilityFormat.formatTeamShortCode(fixture?.visitorTeam?.name?.toString(), fixture?.visitorTeam?.short_code?.toString())
                    // Null fixtures are dropped here, while the form lists below add every
                    // getValue result as it comes.
                    if (fixture != null) rawHead2Head.add(fixture)
                }
                result.head2Head = fixtureUtilityFormat.formatHead2HeadFixtures(rawHead2Head, localTeamId, visitorTeamId)
            }
            val rawLocalForm: MutableList<Fixture>? = if (dataSnapshot.hasChild("local_form")) {
                val fixtures: MutableList<Fixture> = mutableListOf()
                for (postSnapshot: DataSnapshot in dataSnapshot.child("local_form").children) {
                    fixtures.add(postSnapshot.getValue(Fixture::class.java))
                }
                fixtures
            }
            else
                null

            val rawVisitorForm: MutableList<Fixture>? = if (dataSnapshot.hasChild("visitor_form")) {
                val fixtures: MutableList<Fixture> = mutableListOf()
                for (postSnapshot: DataSnapshot in dataSnapshot.child("visitor_form").children) {
                    fixtures.add(postSnapshot.getValue(Fixture::class.java))
                }
                fixtures
            }
            else
                null

            result.formList = fixtureUtilityFormat.formatFixtureFormList(rawLocalForm, rawVisitorForm, localTeamId, visitorTeamId)

            return result
        }
    }

    /**
     * Formats every event with the fixture's team ids, names and logos so the rows can show which
     * side each event belongs to.
     */
    private class EventsDeserializer(private val localTeamId: Any?, private val localTeamName: Any?, private val visitorTeamName: Any?, private val localTeamLogo: Any?, private var visitorTeamLogo: Any?) : Function<DataSnapshot, List<Event>> {
        override fun apply(dataSnapshot: DataSnapshot?): List<Event>? {
            val fixtureUtilityFormat = FixtureUtility()

            /* Retrieve data */
            val result: MutableList<Event?> = mutableListOf()
            // With no orderBy on the reference, children come in key order.
            for (postSnapshot: DataSnapshot in dataSnapshot?.children as MutableIterable<DataSnapshot>) {
                result.add(fixtureUtilityFormat.formatFixtureEvent(postSnapshot.getValue(Event::class.java), localTeamId, localTeamName, visitorTeamName, localTeamLogo, visitorTeamLogo))
            }
            // Reversal turns the key order around, so the last keyed event appears first.
            result.reverse()
            return result as List<Event>
        }
    }

    /**
     * Formats every comment, then sorts by "order" with "minute" breaking ties.
     */
    class CommentsDeserializer : Function<DataSnapshot, List<Comment>> {
        override fun apply(dataSnapshot: DataSnapshot?): List<Comment>? {
            val fixtureUtilityFormat = FixtureUtility()

            /* Retrieve data */
            val result: MutableList<Comment?> = mutableListOf()
            for (postSnapshot: DataSnapshot in dataSnapshot?.children as MutableIterable<DataSnapshot>) {
                result.add(fixtureUtilityFormat.formatComment(postSnapshot.getValue(Comment::class.java)))
            }
            /* Sort data */
            try {
                // Both keys are parsed with toInt; null keys compare first. A non-numeric value
                // throws inside the try, and the exception is caught.
                val comparatorOrder = compareBy<Comment?> { it?.order?.toString()?.toInt() }
                val comparatorMinute = compareBy<Comment?> { it?.minute?.toString()?.toInt() }
                // Comments are ordered by "order", ties are broken by "minute", and the reverse
                // below makes both descending.
                val comparator = java.util.Comparator<Comment?> { comment1, comment2 -> comparatorOrder.compare(comment1, comment2).takeIf { it != 0 } ?: comparatorMinute.compare(comment1, comment2) }

                // Orders 3, 1, 2 sort to 1, 2, 3 and reverse to 3, 2, 1; with equal order, minutes
                // 40 and 45 end as 45 then 40. If the sort throws, the reverse is skipped.
                result.sortWith(comparator)
                result.reverse()
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
            return result as List<Comment>
        }
    }

    /**
     * Splits lineup entries into home and away by comparing team_id with localTeamId as strings,
     * and into starters and bench by type. Starters are arranged through formatLineupFormation
     * with each side's formation, and benches are sorted by shirt number.
     */
    class LineupsDeserializer(private var localTeamId: Any?, private var localFormation: Any?, private var visitorFormation: Any?) : Function<DataSnapshot, LineupList> {
        override fun apply(dataSnapshot: DataSnapshot?): LineupList? {
            val fixtureUtilityFormat = FixtureUtility()
            val playerUtilityFormat = PlayerUtility()

            /* Retrieve data */
            val result = LineupList()
            val homeLineup: MutableList<Lineup> = mutableListOf()
            val awayLineup: MutableList<Lineup> = mutableListOf()
            // Benches start as empty lists so the adds below have a target; starters are collected
            // in local lists and formatted only after the loop.
            result.homeBench = mutableListOf()
            result.awayBench = mutableListOf()

            for (postSnapshot: DataSnapshot in dataSnapshot?.children as MutableIterable<DataSnapshot>) {
                val item = postSnapshot.getValue(Lineup::class.java)
                // Runs before formatLineupEvents so the formatted lineup carries the split player
                // name.
                item?.player = playerUtilityFormat.splitPlayerDisplayName(item?.player)
                val lineup = fixtureUtilityFormat.formatLineupEvents(item)
                lineup?.positionName = playerUtilityFormat.getPlayerPositionName(lineup?.position)
                // Rating background and visibility are derived from the raw rating before
                // formatRatingWithin10 overwrites it two lines down; reordering these steps would
                // feed them the reformatted value.
                lineup?.ratingBackground = fixtureUtilityFormat.getLineupRatingBackgroundResource(lineup?.rating)
                lineup?.ratingVisibility = fixtureUtilityFormat.getLineupRatingVisibility(lineup?.rating)
                lineup?.totalGoals = fixtureUtilityFormat.getTotalGoals(lineup?.goals)
                lineup?.rating = playerUtilityFormat.formatRatingWithin10(lineup?.rating)
                // Compares the captain value's text with "true", ignoring case, so either a
                // Boolean true or the string "True" shows the armband.
                lineup?.captainArmBandVisibility = if (lineup?.captain?.toString()?.equals("true", true) == true)
                    View.VISIBLE
                else
                    View.GONE

                if (lineup != null) {
                    // Any entry whose team_id does not equal localTeamId goes to the away side,
                    // including an entry with a null team_id.
                    if (lineup.team_id?.toString() == localTeamId?.toString()) {
                        // Only type "lineup", in any case, counts as a starter; every other type,
                        // including null, goes to the bench.
                        if (lineup.type?.toString()?.equals("lineup", ignoreCase = true) == true)
                            homeLineup.add(lineup)
                        else
                            result.homeBench?.add(lineup)
                    }
                    else {
                        if (lineup.type?.toString()?.equals("lineup", ignoreCase = true) == true)
                            awayLineup.add(lineup)
                        else
                            result.awayBench?.add(lineup)
                    }
                }
            }
            /* Add separate data */
            result.homeLineup = fixtureUtilityFormat.formatLineupFormation(homeLineup, localFormation)
            result.awayLineup = fixtureUtilityFormat.formatLineupFormation(awayLineup, visitorFormation)
            /* Sort data */
            try {
                // Both bench sorts share one try block, so a non-numeric shirt number on the home
                // bench also skips the away bench sort.
                if ((result.homeBench?.size ?: 0) > 1) {
                    val comparatorNumber = compareBy<Lineup?> { it?.number?.toString()?.toInt() }
                    result.homeBench?.sortWith(comparatorNumber)
                }
                if ((result.awayBench?.size ?: 0) > 1) {
                    val comparatorNumber = compareBy<Lineup?> { it?.number?.toString()?.toInt() }
                    result.awayBench?.sortWith(comparatorNumber)
                }
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
            return result
        }
    }

    /**
     * Formats a team's upcoming fixtures in the query's ascending date_time order and drops any
     * entry without an id, including nodes that deserialize to null.
     */
    private class TeamFixturesDeserializer : Function<DataSnapshot, List<Fixture>> {
        override fun apply(dataSnapshot: DataSnapshot?): List<Fixture>? {
            val dateTimeUtilityFormat = DateTimeUtility()
            val fixtureUtilityFormat = FixtureUtility()
            val leagueUtilityFormat = LeagueUtility()

            /* Format data */
            val result: MutableList<Fixture> = mutableListOf()
            for (postSnapshot: DataSnapshot in dataSnapshot?.children as MutableIterable<DataSnapshot>) {
                val item = postSnapshot.getValue(Fixture::class.java)
                item.apply {
                    // The id check guards the whole block, so only fixtures with an id are
                    // converted to local time and added.
                    if (this?.id != null) {
                        this.time?.date_time = dateTimeUtilityFormat.convertFromUTCtoLocalDateTime(this.time?.date_time?.toString(), "yyyy-MM-dd HH:mm:ss")
                        // The formatted value is built from the converted local date_time with a
                        // time, weekday, day, month and year pattern.
                        this.time?.dateTimeFormatted = dateTimeUtilityFormat.formatDateTimeByPattern(this.time?.date_time, "yyyy-MM-dd HH:mm:ss", "hh:mm aa, EEE, dd MMMM yyyy")
                        this.status = fixtureUtilityFormat.formatFixtureStatus(null, this.time?.status, null, this.time?.minute, this.time?.extra_minute, "hh:mm aa")
                        this.scores = fixtureUtilityFormat.formatFixtureScores(this.time?.status, this.scores)
                        this.roundName = if (this.round == null) leagueUtilityFormat.formatStageName(this.stage?.name) else "Matchweek " + this.round?.name
                        result.add(this)
                    }
                }
            }
            return result
        }
    }

    /**
     * Formats a team's past fixtures like TeamFixturesDeserializer, but returns them newest first.
     */
    private class TeamResultsDeserializer : Function<DataSnapshot, List<Fixture>> {
        override fun apply(dataSnapshot: DataSnapshot?): List<Fixture>? {
            val dateTimeUtilityFormat = DateTimeUtility()
            val fixtureUtilityFormat = FixtureUtility()
            val leagueUtilityFormat = LeagueUtility()

            /* Format data */
            val result: MutableList<Fixture> = mutableListOf()
            for (postSnapshot: DataSnapshot in dataSnapshot?.children as MutableIterable<DataSnapshot>) {
                val item = postSnapshot.getValue(Fixture::class.java)
                item.apply {
                    if (this?.id != null) {
                        this.time?.date_time = dateTimeUtilityFormat.convertFromUTCtoLocalDateTime(this.time?.date_time?.toString(), "yyyy-MM-dd HH:mm:ss")
                        this.time?.dateTimeFormatted = dateTimeUtilityFormat.formatDateTimeByPattern(this.time?.date_time, "yyyy-MM-dd HH:mm:ss", "hh:mm aa, EEE, dd MMMM yyyy")
                        this.status = fixtureUtilityFormat.formatFixtureStatus(null, this.time?.status, null, this.time?.minute, this.time?.extra_minute, "hh:mm aa")
                        this.scores = fixtureUtilityFormat.formatFixtureScores(this.time?.status, this.scores)
                        this.roundName = if (this.round == null) leagueUtilityFormat.formatStageName(this.stage?.name) else "Matchweek " + this.round?.name
                        result.add(this)
                    }
                }
            }
            // The query returns results in ascending date_time order; reversing puts the most
            // recent result first.
            result.reverse()
            return result
        }
    }

}
