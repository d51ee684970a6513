/*
 * Exposes player data stored under "v3/…" Firebase paths as LiveData, with each public method
 * pairing a FirebaseLiveData query with a private deserializer through Transformations.map. The
 * deserializers reshape raw snapshots for display: PlayerInfoDeserializer builds a Player field by
 * field and groups its seasons, the stats deserializers attach computed stat lists,
 * BestPlayerDeserializer takes the top-rated lineup entry, and PlayerTransferDeserializer filters
 * and merges transfer records. Each deserializer runs again on every database emission and creates
 * its utility objects fresh, so no state is shared between calls.
 */
package com.evvetro.offside_livefootballupdate.service.repository

import android.view.View
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.evvetro.offside_livefootballupdate.service.livedata.FirebaseLiveData
import com.evvetro.offside_livefootballupdate.service.model.Country
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.service.model.LineupStats
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.model.PlayerStats
import com.evvetro.offside_livefootballupdate.service.model.PlayerTransfer
import com.evvetro.offside_livefootballupdate.service.model.Season
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.utility.FixtureUtility
import com.evvetro.offside_livefootballupdate.service.utility.LeagueUtility
import com.evvetro.offside_livefootballupdate.service.utility.PlayerUtility

class PlayerRepository {

    /**
     * Builds the Player by hand rather than through a single getValue call, so that derived fields
     * and grouped seasons can be filled in afterwards.
     */
    private class PlayerInfoDeserializer : Function<DataSnapshot, Player> {

        override fun apply(dataSnapshot: DataSnapshot): Player {

            val leagueUtility = LeagueUtility()
            val playerUtility = PlayerUtility()

            val roughPlayer = Player()

            val seasonList: MutableList<Season> = ArrayList()

            // Each scalar is copied only when its key exists, so a missing key keeps the default
            // from Player().
            if (dataSnapshot.hasChild("id")) {
                roughPlayer.id = dataSnapshot.child("id").value
            }
            if (dataSnapshot.hasChild("position_id")) {
                roughPlayer.position_id = dataSnapshot.child("position_id").value
            }
            if (dataSnapshot.hasChild("common_name")) {
                roughPlayer.common_name = dataSnapshot.child("common_name").value
            }
            if (dataSnapshot.hasChild("display_name")) {
                roughPlayer.display_name = dataSnapshot.child("display_name").value
            }
            if (dataSnapshot.hasChild("fullname")) {
                roughPlayer.fullname = dataSnapshot.child("fullname").value
            }
            if (dataSnapshot.hasChild("firstname")) {
                roughPlayer.firstname = dataSnapshot.child("firstname").value
            }
            if (dataSnapshot.hasChild("lastname")) {
                roughPlayer.lastname = dataSnapshot.child("lastname").value
            }
            if (dataSnapshot.hasChild("nationality")) {
                roughPlayer.nationality = dataSnapshot.child("nationality").value
            }
            if (dataSnapshot.hasChild("birthdate")) {
                roughPlayer.birthdate = dataSnapshot.child("birthdate").value
            }
            if (dataSnapshot.hasChild("birthcountry")) {
                roughPlayer.birthcountry = dataSnapshot.child("birthcountry").value
            }
            if (dataSnapshot.hasChild("birthplace")) {
                roughPlayer.birthplace = dataSnapshot.child("birthplace").value
            }
            if (dataSnapshot.hasChild("height")) {
                roughPlayer.height = dataSnapshot.child("height").value
            }
            if (dataSnapshot.hasChild("weight")) {
                roughPlayer.weight = dataSnapshot.child("weight").value
            }
            if (dataSnapshot.hasChild("image_path")) {
                roughPlayer.image_path = dataSnapshot.child("image_path").value
            }
            if (dataSnapshot.hasChild("number")) {
                roughPlayer.number = dataSnapshot.child("number").value
            }

            if (dataSnapshot.hasChild("team")) {
                roughPlayer.team = dataSnapshot.child("team").getValue(Team::class.java)
            }
            if (dataSnapshot.hasChild("country")) {
                roughPlayer.country =
                    dataSnapshot.child("country").getValue(Country::class.java)
            }

            // splitPlayerDisplayName may return null, in which case the unsplit roughPlayer is
            // used as is.
            val splitPlayer: Player? = playerUtility.splitPlayerDisplayName(roughPlayer)


            val newPlayer = if (splitPlayer == null) {
                roughPlayer
            } else {
                splitPlayer
            }

            // Age is derived from birthdate, while height and weight are overwritten with values
            // reformatted by PlayerUtility from their raw values.
            newPlayer.age = playerUtility.getAge(newPlayer.birthdate)
            newPlayer.height = playerUtility.getHeight(newPlayer.height)
            newPlayer.weight = playerUtility.getWeight(newPlayer.weight)

            //season dataset
            if (dataSnapshot.hasChild("seasons")) {
                val seasonsSnapshot = dataSnapshot.child("seasons")
                for (snapshot in seasonsSnapshot.children) {
                    val season = snapshot.getValue(Season::class.java)
                    // The season id is copied into its league, so a league keeps its season after
                    // being moved into a merged season's leagues list.
                    if (season?.league != null) {
                        season.league?.seasonId = season.id
                    }
                    // Entries with the same season name are merged: for example, two "2020/2021"
                    // children with different leagues end up as one Season whose leagues list
                    // holds both.
                    val position = leagueUtility.searchSeasonByName(seasonList, season?.name)
                    if (position == -1) {
                        season?.leagues = ArrayList()
                        season.league?.let { season.leagues?.add(it) }
                        seasonList.add(season)

                    } else {
                        val seasonToModify = seasonList[position]
                        season?.league?.let { seasonToModify?.leagues?.add(it) }
                    }
                }

                //sort leagues
                for (season in seasonList) {
                    // Leagues are sorted inside each season first, and then the seasons themselves
                    // are sorted by name.
                    season?.leagues = leagueUtility.sortLeaguesByType(season?.leagues)
                }

                newPlayer.seasons = leagueUtility.sortSeasonsByName(seasonList)
            }

            newPlayer.positionName = playerUtility.getPlayerPositionName(newPlayer.position_id)

            return newPlayer
        }
    }

    /**
     * Returns null when the snapshot cannot be mapped to PlayerStats.
     */
    private class PlayerStatsDeserializer :
        Function<DataSnapshot, PlayerStats> {

        override fun apply(dataSnapshot: DataSnapshot): PlayerStats? {

            val utility = PlayerUtility()

            val playerStats = dataSnapshot.getValue(PlayerStats::class.java)
            // The stat list is built from the mapped stats together with their own position_id.
            playerStats?.statsList = utility.getPlayerStats(playerStats, playerStats?.position_id)

            return playerStats
        }
    }

    /**
     * The position id comes from the caller rather than the snapshot and decides which lineup
     * stats are built.
     */
    private class LineupPlayerStatsDeserializer(private val positionId: Any?) :
        Function<DataSnapshot, LineupStats> {

        override fun apply(dataSnapshot: DataSnapshot): LineupStats? {

            val utility = PlayerUtility()

            val lineupStats = dataSnapshot.getValue(LineupStats::class.java)
            // The rating is formatted before getLineupStats runs, so the stat list sees the
            // formatted value.
            lineupStats?.rating = utility.formatRatingWithin10(lineupStats?.rating)
            lineupStats?.statsList = utility.getLineupStats(lineupStats, positionId)

            return lineupStats
        }
    }

    private class BestPlayerDeserializer :
        Function<DataSnapshot, Lineup> {

        override fun apply(dataSnapshot: DataSnapshot): Lineup? {

            // The query is ordered by rating and limited to the last child, so this loop returns
            // the highest-rated entry on its first pass. An empty snapshot falls through to null.
            for (snapshot in dataSnapshot.children) {
                val lineup = snapshot.getValue(Lineup::class.java)
                lineup?.positionName = PlayerUtility().getPlayerPositionName(lineup?.position)
                // Background and visibility are computed from the raw rating, before it is
                // reformatted; moving the formatting step up would feed them the formatted value.
                lineup?.ratingBackground =
                    FixtureUtility().getLineupRatingBackgroundResource(lineup?.rating)
                lineup?.ratingVisibility = FixtureUtility().getLineupRatingVisibility(lineup?.rating)
                lineup?.rating = PlayerUtility().formatRatingWithin10(lineup?.rating)

                return lineup
            }

            return null
        }
    }

    private class PlayerTransferDeserializer :
        Function<DataSnapshot, List<PlayerTransfer>> {

        override fun apply(dataSnapshot: DataSnapshot): MutableList<PlayerTransfer> {

            val utility = PlayerUtility()

            val transferList: MutableList<PlayerTransfer> = ArrayList()

            for (snapshot in dataSnapshot.children) {
                val transfer = snapshot.getValue(PlayerTransfer::class.java)

                // Records with no transfer value, or whose value contains "n/a" in any case, are
                // skipped entirely.
                if (transfer?.transfer != null) {
                    if (!transfer.transfer.toString().contains("n/a", true)) {
                        try {
                            // The year is the first four characters of the date. A shorter date
                            // throws here, but the exception is caught and the record is still
                            // merged below.
                            transfer.year = transfer.date?.toString()?.substring(0, 4)
                            transfer.amount =
                                utility.getTransferAmount(transfer.amount, transfer.transfer)
                            transfer.amountVisibility = if (transfer.amount == null) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Records that share a date are merged. A record without toTeam supplies
                        // its fromTeam to the stored one, and a record without fromTeam supplies
                        // its toTeam. If both teams are set or both are null, the later record is
                        // dropped.
                        val position = utility.searchTransferDate(transfer.date, transferList)
                        if (position == -1) {
                            transferList.add(transfer)
                        } else {
                            if (transfer.toTeam == null) {
                                val transferToModify = transferList[position]
                                transferToModify?.fromTeam = transfer.fromTeam
                            } else if (transfer.fromTeam == null) {
                                val transferToModify = transferList[position]
                                transferToModify?.toTeam = transfer.toTeam
                            }
                        }
                    }
                }
            }

            //reverse the list
            transferList.reverse()

            // The list is returned in the reverse of the order in which the children arrived from
            // the snapshot.
            return transferList
        }
    }

    /**
     * The player id is interpolated straight into the path, so a null id becomes the literal
     * segment "null".
     */
    fun getPlayerInfo(playerId: Any?): LiveData<Player> =
        Transformations.map(
            FirebaseLiveData(
                FirebaseDatabase.getInstance().reference.child("v3/player_info/$playerId")
            ),
            PlayerInfoDeserializer()
        )

    fun getPlayerStats(
        playerId: Any?,
        seasonId: Any?
    ): LiveData<PlayerStats> =
        Transformations.map(
            FirebaseLiveData(
                FirebaseDatabase.getInstance().reference.child("v3/player_stats/$playerId/$seasonId")
            ),
            PlayerStatsDeserializer()
        )

    fun getLineupPlayerStats(
        fixtureId: Any?,
        playerId: Any?,
        positionId: Any?
    ): LiveData<LineupStats> =
        Transformations.map(
            FirebaseLiveData(
                FirebaseDatabase.getInstance().reference.child("v3/lineup_stats/$fixtureId/$playerId")
            ),
            LineupPlayerStatsDeserializer(positionId)
        )

    /**
     * Ordering by rating with limitToLast(1) fetches only the single highest-rated lineup entry
     * for the fixture.
     */
    fun getBestPlayerOfMatch(
        fixtureId: Any?
    ): LiveData<Lineup> =
        Transformations.map(
            FirebaseLiveData(
                FirebaseDatabase.getInstance().reference.child("v3/lineups/$fixtureId")
                    .orderByChild("rating")
                    .limitToLast(1)
            ),
            BestPlayerDeserializer()
        )

    /**
     * Each emission rebuilds the whole transfer list from scratch through
     * PlayerTransferDeserializer.
     */
    fun getPlayerTransfers(
        playerId: Any?
    ): LiveData<List<PlayerTransfer>> =
        Transformations.map(
            FirebaseLiveData(
                FirebaseDatabase.getInstance().reference.child("v3/player_transfers/$playerId")
            ),
            PlayerTransferDeserializer()
        )
}
