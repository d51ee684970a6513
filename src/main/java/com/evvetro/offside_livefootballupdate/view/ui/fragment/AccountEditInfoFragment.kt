/*
 * Edits the user's display name and country, then saves them to the user record and to the
 * Firebase Auth profile. onActivityCreated gets the activity-scoped AccountViewModel, puts
 * CountryListAdapter on the spinner, and calls getUser. getUser takes the user, requests the
 * countries, then fills the spinner with a placeholder row first and selects the user's current
 * country. Both the user and country observers are removed after their first emission. Picking a
 * spinner row writes that Country into the cached user. Save first validates the name, then sends
 * updateUser and a separate display-name profile change, and only the updateUser result closes the
 * screen.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Country
import com.evvetro.offside_livefootballupdate.service.model.User
import com.evvetro.offside_livefootballupdate.service.utility.AccountUtility
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.adapter.CountryListAdapter
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel

class AccountEditInfoFragment : Fragment(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Scoped to the activity, so it is the same instance AccountEditImageFragment uses.
     */
    private var accountViewModel: AccountViewModel?= null;
    private var countryListAdapter: CountryListAdapter?= null;
    /**
     * Must be mutable because updateUI inserts a placeholder at index 0. Spinner positions equal
     * the indexes here, so real countries start at index 1.
     */
    internal var countryList: MutableList<Country>?= null;
    /**
     * onItemSelected and updateUserDetails change this object in place before it is sent to
     * updateUser.
     */
    internal var user: User?= null;


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_edit_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts hidden so the Save button is visible. getUser shows the bar once loading begins.
        hideProgressBar();

        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this);
        requireView().findViewById<ImageView>(R.id.btn_save)?.setOnClickListener(this);

        activity?.let {
            accountViewModel = ViewModelProviders.of(it).get(AccountViewModel::class.java);
        }

        // Countries Adapter
        context?.let {
            countryListAdapter = CountryListAdapter(it);
        }
        requireView().findViewById<AppCompatSpinner>(R.id.sp_countries)?.let {spinner ->

            spinner.adapter = countryListAdapter;
            // onItemSelected ignores position 0, so picking the placeholder row never becomes the
            // user's country.
            spinner.onItemSelectedListener = this;
        }

        getUser();
    }

    // Get Logged in user and list of available countries
    private fun getUser(){
        accountViewModel?.let {viewModel ->
            showProgressBar();

            viewModel.user?.observe(viewLifecycleOwner, object: Observer<User>{
                override fun onChanged(retUser: User?) {
                    Log.d(Constant.TAG_ACCOUNT_EDIT_FRAGMENT, "Observing user info");

                    user = retUser;

                    // The countryList LiveData is read after this call, so the observer attaches
                    // to whatever that property holds once getCountries returns.
                    viewModel.getCountries();
                    viewModel.countryList?.let { countries ->
                        countries.observe(viewLifecycleOwner, object: Observer<List<Country>>{
                            override fun onChanged(list: List<Country>?) {
                                // updateUI adds the placeholder to this same list object.
                                countryList = list as MutableList<Country>?;

                                hideProgressBar();
                                updateUI();

                                // Remove any remaining observers
                                viewModel.countryList?.removeObservers(viewLifecycleOwner);
                            }
                        });
                    }

                    // Remove any remaining observers
                    viewModel.user?.removeObservers(viewLifecycleOwner);
                }
            })
        }
    }



    internal fun updateUI(){

        // Display user current info
        requireView().findViewById<TextInputEditText>(R.id.tie_name)?.let {
            // A null name gives null text, which leaves the field empty.
            it.setText(user?.name?.toString());
        }

        countryList?.let {list ->
            list.add(0, Country(null, context?.resources?.getString(R.string.text_select), null));
        }

        // Update countries list
        countryListAdapter?.setDataSet(countryList);
        requireView().findViewById<AppCompatSpinner>(R.id.sp_countries)?.let { spinner ->

            val utility = AccountUtility();
            // Runs after the placeholder is inserted, so the position AccountUtility computes from
            // the user's country id matches the spinner rows.
            spinner.setSelection(utility.getSelectedCountryPosition(user?.country?.id, countryList));
        }
    }

    /**
     * Returns true only for a non-null name of 3 or more characters, and clears the field error in
     * that case. "ab" gets the too-short error, and null or "" gets the required error. Nothing is
     * trimmed, so three spaces pass.
     */
    private fun validateUsername(name: String?): Boolean{

        if(name != null && !name.isEmpty()){
            if(name.length >= 3) {
                requireView().findViewById<TextInputLayout>(R.id.til_name)?.let { til ->
                    til.error = null;
                }
                return true;
            }
            else{
                requireView().findViewById<TextInputLayout>(R.id.til_name)?.let { til ->
                    til.error = context?.resources?.getString(R.string.error_name_too_short);
                }
            }
        }
        else{
            requireView().findViewById<TextInputLayout>(R.id.til_name)?.let { til ->
                til.error = context?.resources?.getString(R.string.error_required);
            }
        }
        return false;
    }

    // Update user info
    private fun updateUserDetails(){

        // Updated user info
        user?.let {
            // Reads the same field text that onClick just validated.
            it.name = requireView().findViewById<TextInputEditText>(R.id.tie_name)?.text?.toString();
        }

        accountViewModel?.let { viewModel ->
            showProgressBar();

            user?.let { currentUser ->
                viewModel.updateUser(currentUser);
                viewModel.updateUserResult?.let { result ->
                    result.observe(viewLifecycleOwner, object: Observer<Task<Void>>{
                        override fun onChanged(task: Task<Void>?) {
                            Log.d(Constant.TAG_ACCOUNT_EDIT_FRAGMENT, "Observing update user details");
                            // Hidden on any result, so the Save button comes back after a failure
                            // and the user can try again.
                            hideProgressBar();

                            if(task != null && task.isSuccessful){
                                Log.d(Constant.TAG_ACCOUNT_EDIT_FRAGMENT, "User details updated successfully");

                                activity?.onBackPressed()
                            }
                            else{
                                Log.d(Constant.TAG_ACCOUNT_EDIT_FRAGMENT, "User details update failed, error: " + task?.exception);
                            }
                        }
                    })
                }
            }
        }
    }

    private fun updateUserProfile(firUser: FirebaseUser?){
        // With no signed-in Firebase user, no profile change is sent.
        if(firUser == null) return;

        // The request sets only the display name, and Firebase leaves profile fields that were not
        // set unchanged.
        val request = UserProfileChangeRequest.Builder()
            .setDisplayName(requireView().findViewById<TextInputEditText>(R.id.tie_name)?.text?.toString())
            .build();

        accountViewModel?.let { viewModel ->

            viewModel.updateUserProfile(request);
            viewModel.updateUserProfileResult?.let { result ->
                result.observe(viewLifecycleOwner, object: Observer<Task<Void>>{
                    override fun onChanged(task: Task<Void>?) {
                        Log.d(Constant.TAG_ACCOUNT_EDIT_FRAGMENT, "Observing user profile update");
                        // Neither outcome changes the UI. Closing the screen depends only on the
                        // updateUserResult observer.
                        if(task != null && task.isSuccessful){
                            Log.d(Constant.TAG_ACCOUNT_EDIT_FRAGMENT, "update user profile successful");
                        }
                    }
                })
            }
        }
    }

    // Show and hide progress bar
    private fun showProgressBar(){

        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE;
        // Save is hidden while a load or save is in progress, so it can't be tapped again
        // mid-request.
        requireView().findViewById<ImageView>(R.id.btn_save)?.visibility = View.GONE;
    }
    internal fun hideProgressBar(){

        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE;
        requireView().findViewById<ImageView>(R.id.btn_save)?.visibility = View.VISIBLE;
    }



    override fun onItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {

        countryList?.let {
            // Position 0 is the placeholder and is skipped. Positions past the end of the list are
            // ignored.
            if(position > 0 && position < it.size){
                user?.country = it.get(position);
            }
        }
    }

    /**
     * Nothing to do here, because the cached user keeps its last chosen country.
     */
    override fun onNothingSelected(adapter: AdapterView<*>?) {

    }

    override fun onClick(view: View?) {

        when(view?.id){
            R.id.btn_nav_close -> {

                activity?.onBackPressed();
            }
            R.id.btn_save -> {

                // Update user details
                if(validateUsername(requireView().findViewById<TextInputEditText>(R.id.tie_name)?.text?.toString())) {
                    updateUserDetails();

                    // currentUser is null when no one is signed in, and updateUserProfile returns
                    // early in that case.
                    updateUserProfile(FirebaseAuth.getInstance().currentUser);
                }
            }
        }
    }
}
