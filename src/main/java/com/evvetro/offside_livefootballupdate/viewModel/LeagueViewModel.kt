/*
 * Exposes league data as LiveData fields that each load method overwrites with the object
 * LeagueRepository returns. Observers therefore have to be attached after the call, or they keep
 * watching the replaced instance. The favourite-league methods skip LiveData and return or save
 * lists synchronously through the repository, using the Context passed in.
 */
package com.evvetro.offside_livefootballupdate.viewModel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evvetro.offside_livefootballupdate.service.model.FavoriteItem
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.SeasonStats
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.service.model.TopScorer
import com.evvetro.offside_livefootballupdate.service.repository.LeagueRepository

class LeagueViewModel: ViewModel() {

    /**
     * Declared var but never reassigned here, so one repository instance serves every call for the
     * life of the ViewModel.
     */
    private var leagueRepository = LeagueRepository()

    var leagueList: LiveData<List<League>> = MutableLiveData()
    var standingList: LiveData<List<Standing>> = MutableLiveData()
    var seasonStats: LiveData<SeasonStats> = MutableLiveData()
    var topScorers: LiveData<List<TopScorer>> = MutableLiveData()
    var league: LiveData<League> = MutableLiveData()
    var domesticLeagues: LiveData<List<League>> = MutableLiveData()

    fun loadLeagueList(){
        leagueList = leagueRepository.getLeagueList()
    }

    /**
     * The type string is forwarded unchanged. Calling again with the same seasonId and another
     * type replaces standingList with a new LiveData.
     */
    fun getSeasonStandings(seasonId: Any?, type: String?){
        standingList = leagueRepository.getSeasonStandings(seasonId, type)
    }

    fun getSeasonStats(seasonId: Any?){
        seasonStats = leagueRepository.getSeasonStats(seasonId)
    }

    fun getTopScorers(seasonId: Any?, type: String?){
        topScorers = leagueRepository.getSeasonTopScorers(seasonId, type)
    }

    fun getLeagueById(leagueId: Any?){
        league = leagueRepository.getLeagueById(leagueId)
    }

    fun getDomesticLeagueList(){
        domesticLeagues = leagueRepository.getDomesticLeagueList()
    }

    /**
     * The Context may be null here and is passed on unchecked, unlike getFixturesByDateRange,
     * which forces its context non-null.
     */
    fun getFavLeagueItems(context: Context?): List<FavoriteItem> {
        return leagueRepository.getFavLeagueItems(context)
    }

    fun getFavLeagues(context: Context?): List<League> {
        return leagueRepository.getFavLeagues(context)
    }

    fun saveFavLeagues(context: Context?,favLeaguesList: List<League>?) {
        leagueRepository.saveFavLeagues(context, favLeaguesList)
    }
}
