/*
 * Gathers team data in LiveData fields filled by TeamRepository, plus fixtures and results fetched
 * through a FixtureRepository created per call. Every getter replaces its field with a new
 * LiveData, so a view should observe only after calling. The favourite methods are synchronous
 * pass-throughs that read or save the favourite lists and the single favourite team through the
 * repository. Their nullable Context is forwarded unchecked.
 */
package com.evvetro.offside_livefootballupdate.viewModel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evvetro.offside_livefootballupdate.service.model.FavTeamInfo
import com.evvetro.offside_livefootballupdate.service.model.FavoriteItem
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.model.TeamShortStats
import com.evvetro.offside_livefootballupdate.service.model.TopScorer
import com.evvetro.offside_livefootballupdate.service.repository.FixtureRepository
import com.evvetro.offside_livefootballupdate.service.repository.TeamRepository

class TeamViewModel: ViewModel() {

    private var teamRepository = TeamRepository()

    var teamList: LiveData<List<Team>> = MutableLiveData()
    var teamsBySeason: LiveData<List<Team>> = MutableLiveData()
    /**
     * Filled by getTeamFixtures, while results is filled by getTeamResults. Both take the same
     * teamId and dateTime arguments but call different repository methods, so each list has its
     * own field.
     */
    var fixtures: LiveData<List<Fixture>> = MutableLiveData()
    var results: LiveData<List<Fixture>> = MutableLiveData()
    var teamShortStats: LiveData<TeamShortStats> = MutableLiveData()
    var teamInfo: LiveData<Team> = MutableLiveData()
    var topScorers: LiveData<List<TopScorer>> = MutableLiveData()
    var squadList: LiveData<List<Player>> = MutableLiveData()
    var favTeamInfo: LiveData<FavTeamInfo> = MutableLiveData()


    fun getTeamStats(teamId: Any?, seasonId: Any?){
        teamShortStats = teamRepository.getTeamStats(teamId, seasonId)
    }

    fun getTeamInfo(teamId: Any?){
        teamInfo = teamRepository.getTeamInfo(teamId)
    }

    fun getTopScorers(teamId: Any?, seasonId: Any?, type: String?){
        topScorers = teamRepository.getTopScorers(teamId, seasonId, type)
    }

    /**
     * FixtureRepository is built anew here because this ViewModel keeps only a TeamRepository in a
     * field.
     */
    fun getTeamFixtures(teamId: Any?, dateTime: Any?){
        fixtures = FixtureRepository().getTeamFixtures(teamId, dateTime)
    }

    fun getTeamResults(teamId: Any?, dateTime: Any?){
        results = FixtureRepository().getTeamResults(teamId, dateTime)
    }

    fun getSquad(teamId: Any?){
        squadList = teamRepository.getSquad(teamId)
    }

    fun getFavTeamInfo(teamId: Any?){
        favTeamInfo = teamRepository.getFavTeamInfo(teamId)
    }

    fun loadTeamList(){
        teamList = teamRepository.getTeamList()
    }

    /**
     * Unlike the other getters this one takes a non-null String, so Kotlin callers cannot pass a
     * null season id.
     */
    fun getTeamsBySeason(currentSeasonId: String){
        teamsBySeason = teamRepository.getTeamsBySeason(currentSeasonId)
    }

    fun getFavTeams(context: Context?): List<Team> {
        return teamRepository.getFavTeams(context)
    }

    fun getFavTeamItems(context: Context?): List<FavoriteItem> {
        return teamRepository.getFavTeamItems(context)
    }

    /**
     * Returns a single nullable favourite entry, so callers must handle null. The list forms are
     * getFavTeamItems and getFavTeams.
     */
    fun getFavoriteTeamItem(context: Context?): FavoriteItem? {
        return teamRepository.getFavoriteTeamItem(context)
    }

    fun getFavoriteTeam(context: Context?): Team? {
        return teamRepository.getFavoriteTeam(context)
    }

    /**
     * saveFavoriteTeam stores one team and saveFavTeams a whole list. A null team or list is
     * passed straight to the repository.
     */
    fun saveFavoriteTeam(context: Context?, team: Team?) {
        teamRepository.saveFavoriteTeam(context, team)
    }

    fun saveFavTeams(context: Context?, favTeamList: List<Team>?) {
        teamRepository.saveFavTeams(context, favTeamList)
    }


}
