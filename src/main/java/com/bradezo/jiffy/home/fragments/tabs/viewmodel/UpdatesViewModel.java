/*
 * Gives screens a lifecycle-scoped entry to UpdateRepository: each method forwards its arguments
 * unchanged and returns the repository's LiveData. The repository is created once per ViewModel,
 * so its LiveData fields and their last values persist as long as the ViewModel, which its owner
 * keeps across configuration changes.
 */
package com.bradezo.jiffy.home.fragments.tabs.viewmodel;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bradezo.jiffy.home.fragments.tabs.repository.UpdateRepository;
import com.bradezo.jiffy.utils.api.BotActionRequest;

public class UpdatesViewModel extends AndroidViewModel {

    UpdateRepository updateRepository;

    public UpdatesViewModel(Application application) {
        super(application);
        // Built from the Application rather than an Activity, so the repository holds no screen;
        // each call supplies the activity it needs.
        updateRepository = new UpdateRepository(application);
    }

    /**
     * The FragmentActivity widens to the repository's Activity parameter; with a null activity
     * this returns null.
     */
    public MutableLiveData<String> getCategory(FragmentActivity activity) {
        return updateRepository.getCategory(activity);
    }

    public MutableLiveData<String> getApps(FragmentActivity activity, String id) {
        return updateRepository.getApps(activity, id);
    }

    public MutableLiveData<Integer> getBots(FragmentActivity activity) {
        return updateRepository.getBots(activity);
    }

    public MutableLiveData<String> getBotsAction(FragmentActivity activity) {
        return updateRepository.getBotsAction(activity);
    }

    public MutableLiveData<String> setBotsAction(FragmentActivity activity, BotActionRequest botActionRequest) {
        return updateRepository.setBotsAction(activity, botActionRequest);
    }

    public MutableLiveData<Integer> getUsers(FragmentActivity activity) {
        return updateRepository.getUsers(activity);
    }

    public MutableLiveData<String> getUserProfile(FragmentActivity activity) {
        return updateRepository.getUserProfile(activity);
    }

    public MutableLiveData<String> logout(FragmentActivity activity){
        return updateRepository.logout(activity);
    }
}
