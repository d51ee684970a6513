/*
 * Holds fixture data as LiveData fields, and each getter replaces a field with a fresh LiveData
 * from FixtureRepository or PlayerRepository. Until its getter runs, a field is an empty
 * MutableLiveData with no value, so observers receive nothing. A call swaps the whole object
 * rather than posting into it, so a view must call the getter first and then observe the field. An
 * observer attached earlier stays on the old instance. The fields are public vars, so the view
 * reads them directly after each request.
 */
package com.evvetro.offside_livefootballupdate.viewModel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evvetro.offside_livefootballupdate.service.model.Comment
import com.evvetro.offside_livefootballupdate.service.model.Event
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.FixtureHead2Head
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.service.model.LineupList
import com.evvetro.offside_livefootballupdate.service.model.LineupStats
import com.evvetro.offside_livefootballupdate.service.model.StatCompare
import com.evvetro.offside_livefootballupdate.service.repository.FixtureRepository
import com.evvetro.offside_livefootballupdate.service.repository.PlayerRepository

class FixtureViewModel: ViewModel() {

    private val fixtureRepository = FixtureRepository()

    var fixturesByDateRange: LiveData<List<List<Fixture>>> = MutableLiveData()
    var fixturesByRound: LiveData<List<Fixture>> = MutableLiveData()
    var fixtureById: LiveData<Fixture> = MutableLiveData()
    var fixtureStats: LiveData<List<StatCompare>> = MutableLiveData()
    var fixtureHead2Head: LiveData<FixtureHead2Head> = MutableLiveData()
    var eventList: LiveData<List<Event>> = MutableLiveData()
    var commentList: LiveData<List<Comment>> = MutableLiveData()
    var lineupList: LiveData<LineupList> = MutableLiveData()
    var lineupPlayerStats: LiveData<LineupStats> = MutableLiveData()
    var bestPlayerOfMatch: LiveData<Lineup> = MutableLiveData()

    /**
     * The !! operators throw NullPointerException before the repository is reached if the context
     * or either date is null, so callers must pass all three.
     */
    fun getFixturesByDateRange(context: Context?, dateTimeFrom: String?, dateTimeTo: String?){
        fixturesByDateRange = fixtureRepository.getFixturesByDateRange(context!!, dateTimeFrom!!, dateTimeTo!!)
    }

    fun getFixturesByRound(roundId: Any?, stageId: Any?){
        // A null round falls back to the stage query: roundId null with stageId 5 asks for
        // getFixturesByStage(5). Any non-null roundId ignores stageId entirely.
        fixturesByRound = when(roundId) {
            null -> fixtureRepository.getFixturesByStage(stageId)
            else -> fixtureRepository.getFixturesByRound(roundId)
        }
    }

    fun getFixtureById(fixtureId: Any?){
        fixtureById = fixtureRepository.getFixtureById(fixtureId)
    }

    fun getFixtureStats(fixtureId: Any?){
        fixtureStats = fixtureRepository.getFixtureStats(fixtureId)
    }

    fun getFixtureHead2Head(fixtureId: Any?, localTeamId: Any?, visitorTeamId: Any?){
        fixtureHead2Head = fixtureRepository.getFixtureHead2Head(fixtureId, localTeamId, visitorTeamId)
    }

    fun getEvents(fixtureId: Any?, localTeamId: Any?, localTeamName: Any?, visitorTeamName: Any?,
                  localTeamLogo: Any?, visitorTeamLogo: Any?){
        eventList = fixtureRepository.getEvents(fixtureId, localTeamId, localTeamName,
            visitorTeamName, localTeamLogo, visitorTeamLogo)
    }

    fun getComments(fixtureId: Any?){
        commentList = fixtureRepository.getComments(fixtureId)
    }

    fun getLineups(fixtureId: Any?, localTeamId: Any?, localFormation: Any?, visitorFormation: Any?){
        lineupList = fixtureRepository.getLineups(fixtureId, localTeamId, localFormation, visitorFormation)
    }

    fun getLineupPlayerStats(fixtureId: Any?, playerId: Any?, positionId: Any?){
        // A new PlayerRepository is created on each call, unlike fixtureRepository, which is kept
        // in a field and shared by every fixture query.
        lineupPlayerStats = PlayerRepository().getLineupPlayerStats(fixtureId, playerId, positionId)
    }

    fun getBestPlayerOfMatch(fixtureId: Any?){
        bestPlayerOfMatch = PlayerRepository().getBestPlayerOfMatch(fixtureId)
    }

    /**
     * A plain holder for a chosen lineup entry shared through this ViewModel. It is null until a
     * caller assigns it, and no method here reads or clears it.
     */
    var lineupSelectedPlayer: Lineup? = null


}
