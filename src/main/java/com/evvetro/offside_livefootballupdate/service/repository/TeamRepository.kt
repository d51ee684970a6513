/*
 * Reads football team data from a Firebase Realtime Database and keeps the user's favourite teams
 * in the app's SharedPreferences. Each read method builds a database reference or query and wraps
 * it in FirebaseLiveData. Transformations.map then passes every snapshot that LiveData emits
 * through one of the private deserializer classes, so observers receive ready-made model objects.
 * The preference methods all use one preferences file named after the package. Keys come from
 * string resources formatted with the package name and, for per-team entries, the team id, so the
 * save and read methods must format keys the same way to find each other's values.
 */
package com.evvetro.offside_livefootballupdate.service.repository

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.livedata.FirebaseLiveData
import com.evvetro.offside_livefootballupdate.service.model.Coach
import com.evvetro.offside_livefootballupdate.service.model.Country
import com.evvetro.offside_livefootballupdate.service.model.FavTeamInfo
import com.evvetro.offside_livefootballupdate.service.model.FavoriteItem
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.model.Season
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.model.TeamShortStats
import com.evvetro.offside_livefootballupdate.service.model.TeamStats
import com.evvetro.offside_livefootballupdate.service.model.TopScorer
import com.evvetro.offside_livefootballupdate.service.model.Venue
import com.evvetro.offside_livefootballupdate.service.utility.DateTimeUtility
import com.evvetro.offside_livefootballupdate.service.utility.FixtureUtility
import com.evvetro.offside_livefootballupdate.service.utility.LeagueUtility
import com.evvetro.offside_livefootballupdate.service.utility.PlayerUtility
import com.evvetro.offside_livefootballupdate.service.utility.TeamUtility

class TeamRepository {

    /**
     * Emits every team under v3/teams, sorted by name through TeamListDeserializer.
     */
    fun getTeamList(): LiveData<List<Team>> {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference.child("v3/teams")
        return Transformations.map(FirebaseLiveData(myRef),
            TeamListDeserializer()
        )
    }

    /**
     * The id is turned into a Double because equalTo with a number only matches numeric values in
     * the database, so "16036" queries for 16036.0. A non-numeric id throws NumberFormatException
     * here, before any query is built.
     */
    fun getTeamsBySeason(currentSeasonId: String): LiveData<List<Team>> {
        val database = FirebaseDatabase.getInstance()
        val myRef =
            database.reference.child("v3/teams").orderByChild("current_season_id").equalTo(currentSeasonId.toDouble())
        return Transformations.map(FirebaseLiveData(myRef),
            TeamListDeserializer()
        )
    }

    /**
     * The stats node for one team in one season, keyed by path. Both ids are inserted with
     * toString, so a null becomes the path segment "null".
     */
    fun getTeamStats(teamId: Any?, seasonId: Any?): LiveData<TeamShortStats> {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference.child("v3/team_stats/$teamId/$seasonId")
        return Transformations.map(FirebaseLiveData(myRef),
            TeamStatsDeserializer()
        )
    }

    fun getTeamInfo(teamId: Any?): LiveData<Team> {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference.child("v3/team_info/$teamId")
        return Transformations.map(FirebaseLiveData(myRef),
            TeamInfoDeserializer()
        )
    }

    /**
     * The type is used twice: as the last path segment and to choose which count
     * TopScorersDeserializer copies into each scorer's total.
     */
    fun getTopScorers(teamId: Any?, seasonId: Any?, type: Any?): LiveData<List<TopScorer>> {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference.child("v3/team_top_scorers/$teamId/$seasonId/$type")
        return Transformations.map(FirebaseLiveData(myRef),
            TopScorersDeserializer(type)
        )
    }

    /**
     * Players are filtered on the nested team/id field and not read from a per-team node.
     */
    fun getSquad(teamId: Any?): LiveData<List<Player>> {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference.child("v3/players").orderByChild("team/id")
        // A null team id queries for team id 0.0. An id whose text is not a number throws
        // NumberFormatException.
        val recordId = if (teamId != null){ teamId.toString().toDouble() } else 0.0
        return Transformations.map(FirebaseLiveData(myRef.equalTo(recordId)),
            SquadListDeserializer()
        )
    }

    /**
     * The team id is passed to the deserializer as well, so each fixture can be marked as home or
     * away for this team.
     */
    fun getFavTeamInfo(teamId: Any?): LiveData<FavTeamInfo> {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference.child("v3/fav_team_info/$teamId")
        return Transformations.map(FirebaseLiveData(myRef),
            FavTeamInfoDeserializer(teamId)
        )
    }

    /**
     * Returns null when the context is null or no favourite team has been saved.
     */
    fun getFavoriteTeamId(context: Context?): String? {
        val sp: SharedPreferences? = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return sp?.getString(context?.resources?.getString(R.string.text_pref_fav_team_id, context.packageName), null)
    }

    /**
     * Rebuilds a Team from the values saveFavoriteTeam stored, and returns null when no favourite
     * id is saved. Name and logo are looked up under keys that include that id, so each stays null
     * if it was saved under a different id.
     */
    fun getFavoriteTeam(context: Context?): Team? {
        var team: Team? = null
        val sp: SharedPreferences? = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val favTeamId = sp?.getString(context?.resources?.getString(R.string.text_pref_fav_team_id, context.packageName), null)
        if (sp != null && favTeamId != null) {
            val teamName = sp.getString(context?.resources?.getString(
                R.string.text_pref_fav_team_name, context.packageName, favTeamId), null)
            val teamLogo = sp.getString(context?.resources?.getString(
                R.string.text_pref_fav_team_logo_path, context.packageName, favTeamId), null)
            team = Team()
            team.id = favTeamId
            team.name = teamName
            team.logo_path = teamLogo
        }
        return team
    }

    /**
     * The same lookup as getFavoriteTeam, plus the stored current season id, packed into a
     * FavoriteItem tagged "team".
     */
    fun getFavoriteTeamItem(context: Context?): FavoriteItem? {
        var favoriteItem: FavoriteItem? = null
        val sp: SharedPreferences? = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val favTeamId = sp?.getString(context?.resources?.getString(R.string.text_pref_fav_team_id, context.packageName), null)
        if (sp != null && favTeamId != null) {
            val favTeamCurrentSeasonId = sp.getString(context?.resources?.getString(
                R.string.text_pref_fav_team_current_season_id, context.packageName, favTeamId), null)
            val teamName = sp.getString(context?.resources?.getString(
                R.string.text_pref_fav_team_name, context.packageName, favTeamId), null)
            val teamLogo = sp.getString(context?.resources?.getString(
                R.string.text_pref_fav_team_logo_path, context.packageName, favTeamId), null)
            favoriteItem = FavoriteItem(favTeamId, teamName, teamLogo, "team", favTeamCurrentSeasonId)
        }
        return favoriteItem
    }

    /**
     * Each value is written in its own edit and apply, so the four writes are not committed
     * together. Per-team keys include the team id, which lets the readers find them from the
     * stored id alone. With a null team every value is null, and on Android putting null removes
     * that key.
     */
    fun saveFavoriteTeam(context: Context?, team: Team?) {
        var sp: SharedPreferences? = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        sp?.edit()?.putString(context?.resources?.getString(R.string.text_pref_fav_team_id, context.packageName), team?.id?.toString())?.apply()
        sp?.edit()?.putString(context?.resources?.getString(R.string.text_pref_fav_team_current_season_id, context.packageName, team?.id?.toString()), team?.current_season_id?.toString())?.apply()
        sp?.edit()?.putString(context?.resources?.getString(R.string.text_pref_fav_team_name, context.packageName, team?.id?.toString()), team?.name?.toString())?.apply()
        sp?.edit()?.putString(context?.resources?.getString(R.string.text_pref_fav_team_logo_path, context.packageName, team?.id?.toString()), team?.logo_path?.toString())?.apply()
    }

    /**
     * Reads the multi-team favourites list, which uses its own id set and the text_pref_team_name
     * and text_pref_team_logo_path keys, apart from the single favourite team above. Returns an
     * empty list when the context is null or nothing is saved.
     */
    fun getFavTeams(context: Context?): List<Team> {
        val favTeams: MutableList<Team> = mutableListOf()
        val sp: SharedPreferences? = if (context != null)
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE) else null
        // Android requires that the set returned by getStringSet is not modified by callers.
        val favTeamIds: MutableSet<String?>? = sp?.getStringSet("${context?.packageName}.fav_team_ids", mutableSetOf())
        favTeamIds?.forEach {
            if (it != null) {
                val teamName: String? = sp?.getString(context?.resources?.getString(R.string.text_pref_team_name, context.packageName, it), null)
                val teamLogo: String? = sp?.getString(context?.resources?.getString(R.string.text_pref_team_logo_path, context.packageName, it), null)
                val team = Team()
                team.id = it
                team.name = teamName
                team.logo_path = teamLogo
                favTeams.add(team)
            }
        }
        // Set order is not kept in storage, so the list is put in name order. sortBy puts teams
        // with a null name first.
        if (favTeams.size > 1) favTeams.sortBy { it.name?.toString() }
        return favTeams
    }

    /**
     * Hands back the stored set itself, or null when the context is null.
     */
    fun getFavTeamIds(context: Context?): MutableSet<String>? {
        val sp: SharedPreferences? = if (context != null)
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE) else null
        return sp?.getStringSet("${context?.packageName}.fav_team_ids", mutableSetOf())
    }

    /**
     * Mirrors getFavTeams but builds FavoriteItem objects with no season id.
     */
    fun getFavTeamItems(context: Context?): List<FavoriteItem> {
        val favTeamItems: MutableList<FavoriteItem> = mutableListOf()
        val sp: SharedPreferences? = if (context != null)
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE) else null
        val favTeamIds: MutableSet<String?>? = sp?.getStringSet("${context?.packageName}.fav_team_ids", mutableSetOf())
        favTeamIds?.forEach {
            if (it != null) {
                val teamName: String? = sp?.getString(context?.resources?.getString(R.string.text_pref_team_name, context.packageName, it), null)
                val teamLogo: String? = sp?.getString(context?.resources?.getString(R.string.text_pref_team_logo_path, context.packageName, it), null)
                val favoriteItem = FavoriteItem(it, teamName, teamLogo, "team")
                favTeamItems.add(favoriteItem)
            }
        }
        if (favTeamItems.size > 1) favTeamItems.sortBy { it.name?.toString() }
        return favTeamItems
    }

    /**
     * Replaces the stored id set with exactly the ids in the list. A null or empty list stores an
     * empty set, and a null context stores nothing. Name and logo entries are written per id
     * before the id set, each in its own apply.
     */
    fun saveFavTeams(context: Context?, favTeamList: List<Team>?) {
        var sp: SharedPreferences? = null
        if (context != null)
            sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // A LinkedHashSet keeps insertion order in memory only, since readers sort by name anyway.
        val favTeamIds: MutableSet<String?> = LinkedHashSet()
        favTeamList?.forEach {
            favTeamIds.add(it?.id?.toString())
            sp?.edit()?.putString(context?.resources?.getString(R.string.text_pref_team_name, context.packageName, it?.id?.toString()), it?.name?.toString())?.apply()
            sp?.edit()?.putString(context?.resources?.getString(R.string.text_pref_team_logo_path, context.packageName, it?.id?.toString()), it?.logo_path?.toString())?.apply()
        }
        sp?.edit()?.putStringSet("${context?.packageName}.fav_team_ids", favTeamIds)?.apply()
    }

    /**
     * Turns every child of v3/teams into a Team in child order, then sorts the list by name, with
     * null names first.
     */
    private class TeamListDeserializer : Function<DataSnapshot, List<Team>> {
        override fun apply(dataSnapshot: DataSnapshot): List<Team>{
            val teams: MutableList<Team> = mutableListOf()
            for (ds: DataSnapshot in dataSnapshot.children){
                teams.add(ds.getValue(Team::class.java))
            }
            if (teams.size > 1) teams.sortBy { it?.name?.toString() }
            return teams
        }
    }

    /**
     * Builds a TeamShortStats in which each part stays null when its child node is missing.
     */
    private class TeamStatsDeserializer: Function<DataSnapshot, TeamShortStats>{
        override fun apply(dataSnapshot: DataSnapshot): TeamShortStats {
            val teamShortStats = TeamShortStats()
            if (dataSnapshot.hasChild("stats")) {
                teamShortStats.stats = dataSnapshot.child("stats").getValue(TeamStats::class.java)
                val teamStats: TeamStats? = teamShortStats.stats
                if (teamStats != null) {
                    // Derived display strings, with missing totals shown as 0. For example, 10
                    // wins, 3 draws and 2 losses give "10-3-2", and 25 scored against 12 conceded
                    // give "25-12".
                    teamStats.wdl = "${teamStats.win?.total ?: 0}-${teamStats.draw?.total ?: 0}-${teamStats.lost?.total ?: 0}"
                    teamStats.gfga = "${teamStats.goals_for?.total ?: 0}-${teamStats.goals_against?.total ?: 0}"
                    teamStats.cs = teamStats.clean_sheet?.total ?: 0
                    try {
                        // The value is truncated rather than rounded, so "54.7" becomes "54%". A
                        // value that is not a number throws and is caught, leaving the field as
                        // read; a missing one stays null.
                        teamStats.avg_ball_possession_percentage = teamStats.avg_ball_possession_percentage?.let { "${it.toString().toDouble().toInt()}%" }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                    // formatTeamStats runs only after the derived fields above are set, since it
                    // receives the same TeamStats object.
                    val teamUtility = TeamUtility()
                    teamShortStats.statsList = teamUtility.formatTeamStats(teamStats)
                }
            }
            // Standings are read even when the stats node is missing.
            if (dataSnapshot.hasChild("standings")) {
                teamShortStats.standings = dataSnapshot.child("standings").getValue(Standing::class.java)
            }
            return teamShortStats
        }
    }

    /**
     * Copies each known child into a new Team. Any child that is absent keeps the value Team()
     * starts with.
     */
    private class TeamInfoDeserializer: Function<DataSnapshot, Team>{
        override fun apply(dataSnapshot: DataSnapshot): Team {
            val leagueUtility = LeagueUtility()
            val team = Team()
            if (dataSnapshot.hasChild("current_season_id")) {
                // Scalar fields take the raw snapshot value, which may be a Long, Double, String
                // or Boolean, depending on what the database holds.
                team.current_season_id = dataSnapshot.child("current_season_id").value
            }
            if (dataSnapshot.hasChild("founded")) {
                team.founded = dataSnapshot.child("founded").value
            }
            if (dataSnapshot.hasChild("id")) {
                team.id = dataSnapshot.child("id").value
            }
            if (dataSnapshot.hasChild("logo_path")) {
                team.logo_path = dataSnapshot.child("logo_path").value
            }
            if (dataSnapshot.hasChild("name")) {
                team.name = dataSnapshot.child("name").value
            }
            if (dataSnapshot.hasChild("short_code")) {
                team.short_code = dataSnapshot.child("short_code").value
            }
            if (dataSnapshot.hasChild("twitter")) {
                team.twitter = dataSnapshot.child("twitter").value
            }
            if (dataSnapshot.hasChild("coach")) {
                team.coach = dataSnapshot.child("coach").getValue(Coach::class.java)
            }
            if (dataSnapshot.hasChild("country")) {
                team.country = dataSnapshot.child("country").getValue(Country::class.java)
            }
            if (dataSnapshot.hasChild("venue")) {
                team.venue = dataSnapshot.child("venue").getValue(Venue::class.java)
            }
            // Seasons are collected in snapshot order, then reordered by sortSeasonsByLeagueType
            // before they are stored.
            if (dataSnapshot.hasChild("activeSeasons")) {
                val activeSeasons: MutableList<Season> = mutableListOf()
                val snapshot = dataSnapshot.child("activeSeasons")
                for (ds in snapshot.children) {
                    activeSeasons.add(ds.getValue(Season::class.java))
                }
                team.activeSeasons = leagueUtility.sortSeasonsByLeagueType(activeSeasons)
            }

            return team
        }
    }

    /**
     * Turns the scorer entries of one category into TopScorer objects, in snapshot order.
     */
    private class TopScorersDeserializer(private val type: Any?):
        Function<DataSnapshot, List<TopScorer>> {
        override fun apply(dataSnapshot: DataSnapshot): List<TopScorer> {
            val topScorers: MutableList<TopScorer> = mutableListOf()
            for (ds: DataSnapshot in dataSnapshot.children){
                val topScorer = ds.getValue(TopScorer::class.java)
                // The team name is hidden because every scorer in this list belongs to the same
                // team.
                topScorer?.teamNameVisibility = View.GONE
                // The total copies the count that matches the category. An unrecognised type
                // leaves the total as it was read, and a null entry is still added to the list.
                when(type.toString()){
                    "goal_scorers" -> topScorer?.total = topScorer?.goals
                    "assist_scorers" -> topScorer?.total = topScorer?.assists
                    "yellowcard_scorers" -> topScorer?.total = topScorer?.yellowcards
                    "redcard_scorers" -> topScorer?.total = topScorer?.redcards
                }
                topScorers.add(topScorer)
            }
            return topScorers
        }
    }

    /**
     * Builds the squad list and gives each player a position name and a flag for the position
     * group header.
     */
    private class SquadListDeserializer: Function<DataSnapshot, List<Player>>{
        override fun apply(dataSnapshot: DataSnapshot): List<Player>{
            val playerUtility = PlayerUtility()
            val squad: MutableList<Player> = mutableListOf()
            for (ds: DataSnapshot in dataSnapshot.children){
                val player = ds.getValue(Player::class.java)
                player?.positionName = playerUtility.getPlayerPositionName(player?.position_id)
                squad.add(player)
            }
            // Sorts by position id, then by shirt number. Both are parsed with toInt, which throws
            // on text that is not a whole number, and nothing here catches it. Nulls sort first.
            squad.sortWith(compareBy<Player?> { it?.position_id?.toString()?.toInt() }.thenBy { it?.number?.toString()?.toInt() })
            // Show the position header only on the first player of each position group
            squad.forEachIndexed { i, player ->
                if (i > 0 && squad[i - 1]?.position_id == player?.position_id){
                    // This works only because of the sort above. Position ids 1, 1 and 2 give
                    // VISIBLE, GONE and VISIBLE.
                    player?.positionVisibility = View.GONE
                }
                else{
                    player?.positionVisibility = View.VISIBLE
                }
            }
            return squad
        }
    }

    /**
     * Splits the team's fixtures into upcoming, live and finished groups, chooses the next and
     * last fixture, and collects the standings.
     */
    private class FavTeamInfoDeserializer(private val teamId: Any?): Function<DataSnapshot, FavTeamInfo> {
        override fun apply(dataSnapshot: DataSnapshot): FavTeamInfo? {
            val dateTimeUtility = DateTimeUtility()
            val fixtureUtility = FixtureUtility()
            val leagueUtility = LeagueUtility()
            val favTeamInfo = FavTeamInfo()
            favTeamInfo.fixtures = mutableListOf()
            favTeamInfo.results = mutableListOf()
            if (dataSnapshot.hasChild("fixtures")) {
                val snapshot: DataSnapshot = dataSnapshot.child("fixtures")
                for (ds in snapshot.children) {
                    val fixture = ds.getValue(Fixture::class.java)
                    // The UTC time is converted to local time first, and every later step uses
                    // that local value. That includes the two display formats, the status text and
                    // the kick-off digits below.
                    fixture?.time?.date_time = dateTimeUtility.convertFromUTCtoLocalDateTime(fixture?.time?.date_time?.toString(),"yyyy-MM-dd HH:mm:ss")
                    fixture?.time?.dateTimeFormatted = dateTimeUtility.formatDateTimeByPattern(fixture?.time?.date_time, "yyyy-MM-dd HH:mm:ss", "dd MMM")
                    fixture?.time?.dateTimeFormatted2 = dateTimeUtility.formatDateTimeByPattern(fixture?.time?.date_time, "yyyy-MM-dd HH:mm:ss", "hh:mm aa, EEEE, dd MMM yyyy")
                    fixture?.status = fixtureUtility.formatFixtureStatus(null, fixture?.time?.status, fixture?.time?.date_time, fixture?.time?.minute, fixture?.time?.extra_minute, "EEE, dd MMM")
                    fixture?.scores = fixtureUtility.formatFixtureScores(fixture?.time?.status, fixture?.scores)
                    // The combined score is built from the formatted display scores before the
                    // not-started override below changes them.
                    fixture?.scores?.score = "${fixture?.scores?.localDisplayScore}-${fixture?.scores?.visitorDisplayScore}"
                    fixture?.venueType = fixtureUtility.getVenueType(fixture?.neutral_venue, teamId, fixture?.localTeam?.id, fixture?.visitorTeam?.id)
                    // Not-started fixtures show the kick-off hour and minute in place of the scores
                    if (fixture?.time?.status?.toString().equals("NS", true)) {
                        // The length check guards the substrings. In the form yyyy-MM-dd HH:mm:ss,
                        // characters 11 to 13 are the hour and 14 to 16 the minutes, so a time of
                        // 19:45:00 shows "19" and "45".
                        if (fixture?.time?.date_time?.toString()?.length ?: 0 > 16) {
                            fixture?.scores?.localDisplayScore = fixture?.time?.date_time?.toString()?.substring(11, 13)
                            fixture?.scores?.visitorDisplayScore = fixture?.time?.date_time?.toString()?.substring(14, 16)
                        }
                    }
                    // The round number is preferred. Only when the round is null is the formatted
                    // stage name used.
                    if (fixture?.round != null) fixture.roundName = "Matchweek ${fixture.round?.name}" else {
                        fixture?.roundName = leagueUtility.formatStageName(fixture?.stage?.name)
                    }
                    // Any status not listed, such as a postponed match, drops the fixture from
                    // every group. If several fixtures are live, the last one read becomes
                    // nextFixture.
                    when(fixture?.time?.status?.toString()){
                        "NS" -> favTeamInfo.fixtures?.add(fixture)
                        "LIVE" -> favTeamInfo.nextFixture = fixture
                        "HT" -> favTeamInfo.nextFixture = fixture
                        "BREAK" -> favTeamInfo.nextFixture = fixture
                        "ET" -> favTeamInfo.nextFixture = fixture
                        "PEN_LIVE" -> favTeamInfo.nextFixture = fixture
                        "FT" -> favTeamInfo.results?.add(fixture)
                        "AET" -> favTeamInfo.results?.add(fixture)
                        "FT_PEN" -> favTeamInfo.results?.add(fixture)
                    }
                }
            }
            try {
                // The dates are compared as strings, which matches time order for the zero-padded
                // yyyy-MM-dd HH:mm:ss form, so the earliest upcoming fixture comes first.
                if (favTeamInfo.fixtures?.size ?: 0 > 1) favTeamInfo.fixtures?.sortBy { it?.time?.date_time?.toString() }
                // The earliest upcoming fixture is used only when no live fixture was found.
                if (favTeamInfo.nextFixture == null) if (favTeamInfo.fixtures?.isNotEmpty() == true) favTeamInfo.nextFixture = favTeamInfo.fixtures?.get(0)
            }catch (e: Exception){
                e.printStackTrace()
            }
            try {
                // Results are sorted newest first, so element 0 is the most recent finished match.
                if (favTeamInfo.results?.size ?: 0 > 1) favTeamInfo.results?.sortByDescending { it?.time?.date_time?.toString() }
                if (favTeamInfo.lastFixture == null) if (favTeamInfo.results?.isNotEmpty() == true) favTeamInfo.lastFixture = favTeamInfo.results?.get(0)
            }catch (e: Exception){
                e.printStackTrace()
            }
            if (dataSnapshot.hasChild("standings")) {
                favTeamInfo.standings = mutableListOf()
                val snapshot: DataSnapshot = dataSnapshot.child("standings")
                for (ds in snapshot.children) {
                    val standing = ds.getValue(Standing::class.java)
                    // A position that is not a whole number makes toInt throw. The exception is
                    // caught, so that standing keeps its teams in the order they were read.
                    try {
                        if (standing?.teams?.size ?: 0 > 1) standing?.teams?.sortBy { it?.position?.toString()?.toInt() }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                    // Snapshots that deserialize to null are skipped, so the standings list holds
                    // only non-null entries.
                    if (standing != null)
                        favTeamInfo.standings?.add(standing)
                }
            }

            return favTeamInfo
        }
    }

}
