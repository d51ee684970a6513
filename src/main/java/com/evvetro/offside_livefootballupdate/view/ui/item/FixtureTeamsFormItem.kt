/*
 * Lists a team's recent fixtures in a vertical RecyclerView inside a custom ConstraintLayout. The
 * layout is inflated once at construction. Each setItem call builds a fresh
 * FixtureFormListAdapter, attaches it to the list and only then hands it the data.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.FixtureForm
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FixtureFormListAdapter

class FixtureTeamsFormItem(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_fixture_teams_form, this, true)
    }

    fun setItem(fixtures: List<FixtureForm>?) {
        // A new adapter on each call drops the old one and its rows, so repeated calls rebind from
        // scratch.
        val adapter = FixtureFormListAdapter(context)

        view?.findViewById<RecyclerView>(R.id.rv_fixture_list)?.apply {
            // Fixed size tells RecyclerView that changes to its contents won't change its own
            // size.
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        adapter.setDataSet(fixtures)
    }
}
