/*
 * Offers a bottom sheet for picking the app's light, dark or system-following theme. When the
 * sheet is created, every tick mark is hidden and then the one matching the mode stored through
 * AccountRepository is shown. Tapping an option applies that night mode through AppCompatDelegate,
 * stores it through the repository and closes the sheet. The close button only dismisses the
 * sheet.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository

class ThemeSelectFragment : BottomSheetDialogFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_theme_select, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All ticks are hidden first, so none shows if there is no context to read the stored
        // mode.
        hideViews(mutableListOf(
            requireView().findViewById(R.id.iv_light_tick),
            requireView().findViewById(R.id.iv_dark_tick),
            requireView().findViewById(R.id.iv_auto_tick)
        ))

        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_theme_auto)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_theme_dark)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_theme_light)?.setOnClickListener(this)

        getCurrentTheme()
    }

    private fun getCurrentTheme(){
        context?.let {
            val repository = AccountRepository()
            // Any stored value other than MODE_NIGHT_YES or MODE_NIGHT_NO,
            // MODE_NIGHT_FOLLOW_SYSTEM included, marks the auto option.
            when (repository.getSelectedAppTheme(it)) {
                AppCompatDelegate.MODE_NIGHT_YES -> {
                    showViews(mutableListOf(
                        requireView().findViewById(R.id.iv_dark_tick)
                    ))
                    hideViews(mutableListOf(
                        requireView().findViewById(R.id.iv_light_tick),
                        requireView().findViewById(R.id.iv_auto_tick)
                    ))
                }
                AppCompatDelegate.MODE_NIGHT_NO ->{
                    showViews(mutableListOf(
                        requireView().findViewById(R.id.iv_light_tick)
                    ))
                    hideViews(mutableListOf(
                        requireView().findViewById(R.id.iv_dark_tick),
                        requireView().findViewById(R.id.iv_auto_tick)
                    ))
                }
                else -> {
                    showViews(mutableListOf(
                        requireView().findViewById(R.id.iv_auto_tick)
                    ))
                    hideViews(mutableListOf(
                        requireView().findViewById(R.id.iv_light_tick),
                        requireView().findViewById(R.id.iv_dark_tick)
                    ))
                }
            }
        }

    }

    /**
     * Null entries are skipped, so a lookup that finds no view changes nothing.
     */
    private fun showViews(views: List<View?>){
        for(view in views){
            view?.visibility = View.VISIBLE
        }
    }
    /**
     * INVISIBLE keeps each hidden tick's space, so showing a different tick does not shift the
     * option rows.
     */
    private fun hideViews(views: List<View?>){
        for(view in views){
            view?.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch and does nothing.
        when (v?.id) {
            // Each theme option applies its mode app-wide at once and stores it when a context
            // exists, so getCurrentTheme can show it next time. It then dismisses the sheet.
            // Without a context, the mode still changes for this run but is not stored.
            R.id.iv_theme_auto -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                context?.let {
                    val repository = AccountRepository()
                    repository.saveSelectedAppTheme(it, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
                dismiss()
            }
            R.id.iv_theme_dark -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                context?.let {
                    val repository = AccountRepository()
                    repository.saveSelectedAppTheme(it, AppCompatDelegate.MODE_NIGHT_YES)
                }
                dismiss()
            }
            R.id.iv_theme_light -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                context?.let {
                    val repository = AccountRepository()
                    repository.saveSelectedAppTheme(it, AppCompatDelegate.MODE_NIGHT_NO)
                }
                dismiss()
            }
            R.id.btn_nav_close -> {
                dismiss()
            }
        }
    }
}
