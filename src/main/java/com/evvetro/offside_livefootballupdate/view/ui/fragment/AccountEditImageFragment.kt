/*
 * Shows a grid of avatar images and saves the one the user taps as the user's image path.
 * onActivityCreated gets the activity-scoped AccountViewModel, sets up the RecyclerView grid, and
 * calls getAvatars. getAvatars observes the user LiveData, and on each user it asks the view model
 * to load avatars, then observes the avatars LiveData to fill the adapter. A tap reaches
 * onAvatarItemClick, which hands the avatar string to updateUserDetails. That method writes the
 * string into the cached user, calls updateUser and observes updateUserResult, and it leaves the
 * screen by back press on success.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.User
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.callback.AvatarItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.AvatarListAdapter
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel

class AccountEditImageFragment : Fragment(), View.OnClickListener, AvatarItemClickListener {

    /**
     * Fetched with the hosting activity as scope, so AccountEditInfoFragment in the same activity
     * gets this same instance.
     */
    private var accountViewModel: AccountViewModel?= null;
    private var avatarListAdapter: AvatarListAdapter?= null;
    /**
     * Holds the last user the view model emitted. It stays null until that first emission, so a
     * tap before then saves nothing.
     */
    internal var user: User?= null;
    /**
     * Holds the avatar strings in adapter order. onAvatarItemClick indexes into it by adapter
     * position, so it must be the same list that updateUI passes to setDataSet.
     */
    internal var avatarList: List<String> ?= null;


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_edit_image, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this);

        // The view model is not yet known here. getAvatars shows the bar again once the view model
        // exists, and the avatar observer hides it.
        showProgressBar();

        activity?.let {
            accountViewModel = ViewModelProviders.of(it)?.get(AccountViewModel::class.java);
        }

        // Avatar Adapter
        context?.let {
            avatarListAdapter = AvatarListAdapter(it, this);
            requireView().findViewById<RecyclerView>(R.id.rv_avatar_list)?.let { recyclerView ->
                recyclerView.setHasFixedSize(true);
                recyclerView.itemAnimator = DefaultItemAnimator();
                // GridLayoutManager needs at least one span, so this value from Utility must be 1
                // or more.
                val numberOfColumns = Utility().calculateNumberOfColumns(it, 120F);
                recyclerView.layoutManager = GridLayoutManager(it, numberOfColumns);
                recyclerView.adapter = avatarListAdapter;
            }
        }

        // Runs after the adapter exists, so updateUI has a target. If no view model was obtained,
        // nothing loads and the progress bar stays visible.
        getAvatars();
    }

    // Get list of available avatars
    private fun getAvatars(){
        accountViewModel?.let { viewModel ->
            showProgressBar();

            // Tying the observer to viewLifecycleOwner drops it when this fragment's view is
            // destroyed.
            viewModel.user?.observe(viewLifecycleOwner, object: Observer<User>{
                override fun onChanged(retUser: User?) {
                    Log.d(Constant.TAG_ACCOUNT_EDIT_IMAGE_FRAGMENT, "Observing user info");

                    user = retUser;

                    // Get available avatars for user
                    viewModel.loadAvatars();
                    // Read after loadAvatars(), so this observes whatever avatars holds once that
                    // call returns.
                    viewModel.avatars?.let { data ->
                        data.observe(viewLifecycleOwner, object: Observer<List<String>>{
                            override fun onChanged(list: List<String>?) {
                                Log.d(Constant.TAG_ACCOUNT_EDIT_IMAGE_FRAGMENT, "Observing avatar list");
                                hideProgressBar();

                                avatarList = list;

                                updateUI();
                            }
                        })
                    }
                }
            })
        }
    }

    internal fun updateUI(){

        // Called only from the avatar observer, just after avatarList is set, so the grid shows
        // the latest emission.
        avatarListAdapter?.setDataSet(avatarList);
    }

    // Update user info
    private fun updateUserDetails(imagePath: String){
        accountViewModel?.let {viewModel ->
            showProgressBar();

            // Changes the same User object the view model's user LiveData emitted, then sends that
            // object to updateUser.
            user?.image_path = imagePath;
            user?.let { currentUser ->
                viewModel.updateUser(currentUser);
                viewModel.updateUserResult?.let { result ->
                    result.observe(viewLifecycleOwner, object: Observer<Task<Void>>{
                        override fun onChanged(task: Task<Void>?) {
                            Log.d(Constant.TAG_ACCOUNT_EDIT_IMAGE_FRAGMENT, "Observing update user image");
                            // A null task and a failed task both take the else branch, which only
                            // logs, so the screen stays open.
                            if(task != null && task.isSuccessful){
                                Log.d(Constant.TAG_ACCOUNT_EDIT_IMAGE_FRAGMENT, "Updated user image successfully");

                                activity?.onBackPressed()
                            }
                            else{
                                Log.d(Constant.TAG_ACCOUNT_EDIT_IMAGE_FRAGMENT, "Update user image failed, error: " + task?.exception);
                            }
                        }
                    })
                }
            }
        }
    }

    // Show and Hide progress bar
    private fun showProgressBar(){
        // requireView throws if there is no view, so this must run between onCreateView and the
        // destruction of the view.
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE;
    }
    internal fun hideProgressBar(){
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE;
    }



    override fun onAvatarItemClick(position: Int) {
        // The bounds check means that on a 5-item list, position 5 is ignored.
        if(avatarList != null && position < avatarList?.size!!) {
            avatarList?.get(position)?.let {
                // Update user info
                updateUserDetails(it);
            }
        }
    }

    override fun onClick(view: View?) {

        when(view?.id){
            R.id.btn_nav_close -> {

                activity?.onBackPressed();
            }
        }
    }
}
