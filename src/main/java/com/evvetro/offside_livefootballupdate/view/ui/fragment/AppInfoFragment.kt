/*
 * A bottom sheet showing the app's version name, with a close button that dismisses it.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evvetro.offside_livefootballupdate.R

import kotlinx.android.synthetic.main.fragment_app_info.*

class AppInfoFragment : BottomSheetDialogFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        btn_nav_close?.setOnClickListener(this)

        // Reads versionName from the app's own package info and formats it into the
        // app_version_name string. If the context is gone, the text is set to null.
        tv_version?.text = context?.resources?.getString(R.string.app_version_name,
            context?.packageManager?.getPackageInfo(context?.packageName ?: "", 0)?.versionName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_nav_close -> dismiss()
        }
    }
}
