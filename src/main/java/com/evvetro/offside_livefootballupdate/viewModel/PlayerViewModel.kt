/*
 * Exposes player profile, per-season stats and transfers as LiveData fields, each overwritten by
 * the matching call on one shared PlayerRepository. Observers must subscribe after the getter
 * runs, because the field then points at a new object.
 */
package com.evvetro.offside_livefootballupdate.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.model.PlayerStats
import com.evvetro.offside_livefootballupdate.service.model.PlayerTransfer
import com.evvetro.offside_livefootballupdate.service.repository.PlayerRepository

class PlayerViewModel: ViewModel() {

    private val playerRepository = PlayerRepository()

    var playerInfo: LiveData<Player> = MutableLiveData()
    var playerStats: LiveData<PlayerStats> = MutableLiveData()
    var playerTransfers: LiveData<List<PlayerTransfer>> = MutableLiveData()

    fun getPlayerInfo(playerId: Any?){
        playerInfo = playerRepository.getPlayerInfo(playerId)
    }

    /**
     * Both IDs are forwarded as given. Stats are keyed by player and season, so showing another
     * season needs another call, which replaces playerStats.
     */
    fun getPlayerStats(playerId: Any?, seasonId: Any?){
        playerStats = playerRepository.getPlayerStats(playerId, seasonId)
    }

    fun getPlayerTransfers(playerId: Any?){
        playerTransfers = playerRepository.getPlayerTransfers(playerId)
    }


}
