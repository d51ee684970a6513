/*
 * Turns Firebase Realtime Database nodes under "v3/" into LiveData of league models, and keeps a
 * list of favorite leagues in SharedPreferences. Each public getter wraps a database reference or
 * query in FirebaseLiveData and uses Transformations.map to pass every snapshot it emits through a
 * private Function class. That class converts the snapshot into model objects and fills
 * display-only fields such as visibility flags, formatted strings, totals and ordering. The
 * deserializers share no state and build their own utility objects on each call. The favorite
 * methods share one preferences file and key scheme: saveFavLeagues writes the id set and the
 * per-id name and logo entries that the read methods look up.
 */
package com.evvetro.offside_livefootballupdate.service.repository

import android.content.Context
import android.view.View
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.livedata.FirebaseLiveData
import com.evvetro.offside_livefootballupdate.service.model.FavoriteItem
import com.evvetro.offside_livefootballupdate.service.model.KeyValue
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.SeasonStats
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.service.model.StandingTeam
import com.evvetro.offside_livefootballupdate.service.model.TopScorer
import com.evvetro.offside_livefootballupdate.service.utility.LeagueUtility
import com.evvetro.offside_livefootballupdate.service.utility.PlayerUtility

class LeagueRepository {
    /**
     * Every league stored under "v3/leagues" is mapped by LeagueListDeserializer, so the result is
     * grouped by type and carries heading visibility.
     */
    fun getLeagueList(): LiveData<List<League>> {
        return Transformations.map(FirebaseLiveData(FirebaseDatabase.getInstance().reference.child("v3/leagues")), LeagueListDeserializer())
    }

    /**
     * Runs again for each snapshot the source emits, so headings and names are rebuilt from fresh
     * objects every time.
     */
    private class LeagueListDeserializer : Function<DataSnapshot, List<League>> {
        override fun apply(dataSnapshot: DataSnapshot): List<League>? {
            val utility = LeagueUtility()

            val leagueList: MutableList<League> = ArrayList()
            for (ds: DataSnapshot in dataSnapshot.children) {
                leagueList.add(ds.getValue(League::class.java))
            }

            // Heading flags are set on the list returned here, not on leagueList, so the order
            // produced by sortLeaguesByType decides which league shows each type heading.
            val updatedLeagueList = utility.sortLeaguesByType(leagueList)
            // A type heading is hidden only when the previous league has the same type, so only
            // adjacent leagues share one heading. For types [a, a, b], the leagues get VISIBLE,
            // GONE and VISIBLE.
            updatedLeagueList?.forEachIndexed { index, league ->
                var updated = false
                if (index > 0) {
                    val previousLeague = updatedLeagueList[index - 1]
                    if (previousLeague?.type?.toString() == league?.type?.toString()) {
                        league?.typeVisibility = View.GONE
                        updated = true
                    }
                }
                // The first league of a run, including index 0, gets the visible heading and its
                // name resolved from its type.
                if (!updated) {
                    league?.typeVisibility = View.VISIBLE
                    league?.typeName = utility.getLeagueTypeName(league?.type)
                }
            }

            return updatedLeagueList
        }
    }

    /**
     * Both seasonId and type go straight into the database path, and type also selects the
     * processing branch in StandingListDeserializer.
     */
    fun getSeasonStandings(seasonId: Any?, type: String?): LiveData<List<Standing>> {
        return Transformations.map(FirebaseLiveData(FirebaseDatabase.getInstance().reference.child("v3/standings/$seasonId/$type")), StandingListDeserializer(type))
    }

    /**
     * The "overall" branch keeps the stored positions and groups the outcomes. Any other type
     * re-ranks the teams and clears their outcomes.
     */
    private class StandingListDeserializer(private val type: String?) : Function<DataSnapshot, List<Standing>> {
        override fun apply(dataSnapshot: DataSnapshot): List<Standing> {
            val standingsList: MutableList<Standing> = ArrayList()
            for (ds: DataSnapshot in dataSnapshot.children) {
                val standing = ds.getValue(Standing::class.java)
                when (type) {
                    "overall" -> {
                        try {
                            // Positions are parsed to Int so that they sort by number: "2" comes
                            // before "10", which would not happen with a string comparison. Null
                            // positions give null keys, and those sort first. A position that
                            // fails to parse is caught below and only printed, and the loop still
                            // runs on whatever order the list then has.
                            standing?.teams?.sortBy { it?.position?.toString()?.toInt() }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        standing?.teams?.forEachIndexed { index, team ->
                            val won = team?.won?: 0
                            val draw = team?.draw?: 0
                            val lost = team?.lost?: 0

                            if (team != null) {
                                // A missing won, draw or lost count shows as 0. For example, won
                                // 5, draw null and lost 2 gives "5-0-2".
                                team.w_d_l = "$won-$draw-$lost"
                            }
                            if (team != null) {
                                // Goals for and against are joined as "scored-against", for
                                // example 12 and 7 give "12-7".
                                team.gf_ga = "${team.goals_scored}-${team.goals_against}"
                            }
                            // The outcome is only shown on the first team of each result group
                            var updated = false
                            if (index > 0) {
                                val previousTeam = standing?.teams?.get(index - 1)
                                // Results are compared with the previous team in the sorted order.
                                // Results x, x, y therefore give outcomes x, null, y.
                                if (previousTeam?.result == team?.result) {
                                    team?.outcome = null
                                    team?.outcomeVisibility = View.GONE
                                    updated = true
                                }
                            }
                            if (!updated) {
                                if (team != null) {
                                    team.outcome = team.result
                                }
                                if (team != null) {
                                    team.outcomeVisibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    else -> {
                        // Sorted ascending by points, goal difference and goals scored, then reversed
                        try {
                            // Ties on points are broken by goal difference, then by goals scored.
                            // Each value is parsed to Int, so a non-numeric value throws, and the
                            // exception is only printed.
                            standing?.teams?.sortWith(compareBy<StandingTeam?> { it?.points?.toString()?.toInt() }
                                .thenBy { it?.goal_difference?.toString()?.toInt() }
                                .thenBy { it?.goals_scored?.toString()?.toInt() })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Reversing gives descending order. Teams equal on all three keys keep
                        // their stored order before the reverse, so they end up in the opposite
                        // order after it.
                        standing?.teams?.reverse()
                        standing?.teams?.forEachIndexed { index, team ->
                            val won = team?.won?: 0
                            val draw = team?.draw?: 0
                            val lost = team?.lost?: 0

                            if (team != null) {
                                team.w_d_l = "$won-$draw-$lost"
                            }
                            if (team != null) {
                                team.gf_ga = "${team.goals_scored}-${team.goals_against}"
                            }
                            if (team != null) {
                                // The position is rewritten from the new order, 1-based. This
                                // replaces any position that came from the database.
                                team.position = index + 1
                            }
                            if (team != null) {
                                // Outcome markers are cleared for every non-overall table.
                                team.outcome = null
                            }
                        }
                    }
                }

                // Each child node gives one Standing, so one snapshot can hold several tables.
                standingsList.add(standing)
            }

            return standingsList
        }
    }

    fun getSeasonStats(seasonId: Any?): LiveData<SeasonStats> {
        return Transformations.map(FirebaseLiveData(FirebaseDatabase.getInstance().reference.child("v3/season_stats/$seasonId")), SeasonStatsDeserializer())
    }

    private class SeasonStatsDeserializer : Function<DataSnapshot, SeasonStats> {
        override fun apply(dataSnapshot: DataSnapshot): SeasonStats? {
            val utility = PlayerUtility()

            // The whole node maps to a single SeasonStats. A missing node gives null, and every ?.
            // step below then does nothing.
            val seasonStats = dataSnapshot.getValue(SeasonStats::class.java)
            // The three player leaders get their names passed through splitPlayerDisplayName. The
            // three team leaders keep their names as stored.
            seasonStats?.topscorer?.player = utility.splitPlayerDisplayName(seasonStats?.topscorer?.player)
            seasonStats?.assisttopscorer?.player = utility.splitPlayerDisplayName(seasonStats?.assisttopscorer?.player)
            seasonStats?.mostcleansheetsgoalkeeper?.player = utility.splitPlayerDisplayName(seasonStats?.mostcleansheetsgoalkeeper?.player)

            // Each leader's own count (goals, assists or clean sheets) is copied into the shared
            // total field, so every leader record can be read through total.
            seasonStats?.topscorer?.total = seasonStats?.topscorer?.goals
            seasonStats?.assisttopscorer?.total = seasonStats?.assisttopscorer?.assists
            seasonStats?.mostcleansheetsgoalkeeper?.total = seasonStats?.mostcleansheetsgoalkeeper?.cs
            seasonStats?.mostgoalsteam?.total = seasonStats?.mostgoalsteam?.goals
            seasonStats?.mostconcededgoalsteam?.total = seasonStats?.mostconcededgoalsteam?.goals
            seasonStats?.mostcleansheetsteam?.total = seasonStats?.mostcleansheetsteam?.cs

            // The rows form two sections, five under "Stats" and seven under "Average". Only the
            // first row of each section carries the section text together with View.VISIBLE. The
            // rows after it pass null and View.GONE, the same pattern as the list headings above.
            val statsList: MutableList<KeyValue> = ArrayList()
            statsList.add(KeyValue("Stats", "Matches Played", seasonStats?.number_of_matches_played, View.VISIBLE))
            statsList.add(KeyValue(null, "Goals", seasonStats?.number_of_goals, View.GONE))
            statsList.add(KeyValue(null, "Yellows", seasonStats?.number_of_yellowcards, View.GONE))
            statsList.add(KeyValue(null, "Reds", seasonStats?.number_of_redcards, View.GONE))
            statsList.add(KeyValue(null, "Second Yellow Red", seasonStats?.number_of_yellowredcards, View.GONE))

            statsList.add(KeyValue("Average", "Goals/Match", seasonStats?.avg_goals_per_match, View.VISIBLE))
            statsList.add(KeyValue(null, "Home Goals/Match", seasonStats?.avg_homegoals_per_match, View.GONE))
            statsList.add(KeyValue(null, "Away Goals/Match", seasonStats?.avg_awaygoals_per_match, View.GONE))
            statsList.add(KeyValue(null, "Yellows/Match", seasonStats?.avg_yellowcards_per_match, View.GONE))
            statsList.add(KeyValue(null, "Reds/Match", seasonStats?.avg_redcards_per_match, View.GONE))
            statsList.add(KeyValue(null, "Second Yellow Red/Match", seasonStats?.avg_yellowredcards_per_match, View.GONE))
            statsList.add(KeyValue(null, "Player Rating", seasonStats?.avg_player_rating, View.GONE))
            seasonStats?.statsList = statsList

            return seasonStats
        }
    }

    fun getSeasonTopScorers(seasonId: Any?, type: String?): LiveData<List<TopScorer>> {
        return Transformations.map(FirebaseLiveData(FirebaseDatabase.getInstance().reference.child("v3/season_top_scorers/$seasonId/$type")), TopScorersDeserializer(type))
    }

    /**
     * The type decides which count is copied into total. A type other than the four listed leaves
     * total as deserialized.
     */
    private class TopScorersDeserializer(private var type: String?) : Function<DataSnapshot, List<com.evvetro.offside_livefootballupdate.service.model.TopScorer>> {
        override fun apply(dataSnapshot: DataSnapshot): List<com.evvetro.offside_livefootballupdate.service.model.TopScorer> {
            val topScorersList: MutableList<com.evvetro.offside_livefootballupdate.service.model.TopScorer> = ArrayList()
            for (ds: DataSnapshot in dataSnapshot.children) {
                val topScorer = ds.getValue(com.evvetro.offside_livefootballupdate.service.model.TopScorer::class.java)
                when (type) {
                    "goal_scorers" -> topScorer?.total = topScorer?.goals
                    "assist_scorers" -> topScorer?.total = topScorer?.assists
                    "yellowcard_scorers" -> {
                        topScorer?.total = topScorer?.yellowcards
                    }
                    "redcard_scorers" -> topScorer?.total = topScorer?.redcards
                }

                topScorersList.add(topScorer)
            }

            // Sorting uses the numeric position, as the standings do, so 10 follows 2. There is no
            // try here, so a position that is not numeric throws out of apply.
            topScorersList.sortBy { it?.position?.toString()?.toInt() }

            return topScorersList
        }
    }

    fun getLeagueById(leagueId: Any?): LiveData<League> {
        return Transformations.map(FirebaseLiveData(FirebaseDatabase.getInstance().reference.child("v3/league_info/$leagueId")), LeagueDeserializer())
    }

    /**
     * Reads one league's info node and prepares its rounds for display.
     */
    private class LeagueDeserializer : Function<DataSnapshot, League> {
        override fun apply(dataSnapshot: DataSnapshot): League? {
            val utility = LeagueUtility()

            val league = dataSnapshot.getValue(League::class.java)
            league?.rounds?.forEach { round ->
                round?.date_range = utility.getRoundDateRange(start = round?.start, end = round?.end)
                round?.name = utility.formatStageName(name = round?.name)
            }
            try {
                // Rounds are ordered by their numeric sort_order. A parse failure is only printed,
                // and the league is still returned.
                league?.rounds?.sortBy { it?.sort_order?.toString()?.toInt() }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return league
        }
    }

    fun getDomesticLeagueList(): LiveData<List<League>> {
        // The filter on type runs in the database query, so only leagues with type "domestic"
        // reach the deserializer. Their type headings are never set.
        val firebaseQuery = FirebaseDatabase.getInstance().reference.child("v3/leagues").orderByChild("type").equalTo("domestic")
        return Transformations.map(FirebaseLiveData(firebaseQuery), DomesticLeagueListDeserializer())
    }

    private class DomesticLeagueListDeserializer : Function<DataSnapshot, List<League>> {
        override fun apply(dataSnapshot: DataSnapshot): List<League>? {
            val leagueList: MutableList<League> = ArrayList()
            for (ds: DataSnapshot in dataSnapshot.children) {
                leagueList.add(ds.getValue(League::class.java))
            }
            return leagueList
        }
    }

    /**
     * With a null context the preferences are null, nothing is read and an empty list is returned.
     */
    fun getFavLeagueItems(context: Context?): List<FavoriteItem> {
        val leagueList: MutableList<FavoriteItem> = ArrayList()

        val sharedPref = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // The stored set holds ids only. Name and logo are stored under separate keys built from
        // string resources formatted with the package name and the id.
        val ids = sharedPref?.getStringSet("${context?.packageName}.fav_league_ids", mutableSetOf())
        ids?.forEach { id ->
            if (id != null) {
                // A missing name or logo entry comes back as null, and the item is still added.
                val leagueName = sharedPref?.getString(context?.resources?.getString(R.string.text_pref_league_name, context?.packageName, id), null)
                val leagueLogoPath = sharedPref?.getString(context?.resources?.getString(R.string.text_pref_league_logo_path, context?.packageName, id), null)

                leagueList.add(FavoriteItem(id, leagueName, leagueLogoPath, "league"))
            }
        }
        // Items are sorted by name, and null names come first. A set read from preferences has no
        // fixed order.
        if (leagueList.size > 1) {
            leagueList.sortBy { it.name?.toString() }
        }

        return leagueList
    }

    /**
     * Uses the same keys as getFavLeagueItems, but builds League objects with only id, name and
     * logo_path set.
     */
    fun getFavLeagues(context: Context?): MutableList<League> {
        val leagueList: MutableList<League> = ArrayList()

        val sharedPref = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val ids = sharedPref?.getStringSet("${context?.packageName}.fav_league_ids", mutableSetOf())
        ids?.forEach { id ->
            if (id != null) {
                val leagueName = sharedPref?.getString(context?.resources?.getString(R.string.text_pref_league_name, context?.packageName, id), null)
                val leagueLogoPath = sharedPref?.getString(context?.resources?.getString(R.string.text_pref_league_logo_path, context?.packageName, id), null)

                val league = League()
                league.id = id
                league.name = leagueName
                league.logo_path = leagueLogoPath

                leagueList.add(league)
            }
        }
        if (leagueList.size > 1) {
            leagueList.sortBy { it.name?.toString() }
        }

        return leagueList
    }

    /**
     * Returns null when context is null, and an empty set when nothing has been saved yet.
     */
    fun getFavLeagueIds(context: Context?): MutableSet<String>? {
        val sharedPref = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return sharedPref?.getStringSet("${context?.packageName}.fav_league_ids", mutableSetOf())
    }

    /**
     * Called with a null or empty list, it stores an empty id set, so every id is cleared from the
     * favorites.
     */
    fun saveFavLeagues(context: Context?, favLeaguesList: List<League>?) {
        val sharedPref = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val ids = mutableSetOf<String?>()
        favLeaguesList?.forEach { league ->
            ids.add(league?.id?.toString())

            // Name and logo are each written with their own edit and apply, under the same per-id
            // keys the read methods use.
            sharedPref?.edit()?.putString(context?.resources?.getString(R.string.text_pref_league_name, context?.packageName, league?.id?.toString()), league?.name?.toString())?.apply()
            sharedPref?.edit()?.putString(context?.resources?.getString(R.string.text_pref_league_logo_path, context?.packageName, league?.id?.toString()), league?.logo_path?.toString())?.apply()
        }
        // The whole id set is replaced by the ids of favLeaguesList. An id not in the list drops
        // out of the set, and the read methods no longer look up its name and logo entries.
        sharedPref?.edit()?.putStringSet("${context?.packageName}.fav_league_ids", ids)?.apply()
    }
}
