/*
 * Gives an activity its ForceUpdateViewModel, reusing any instance already held in that activity's
 * ViewModelStore.
 */
package app.goal.stage

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

inline val AppCompatActivity.forceUpdateViewModel: ForceUpdateViewModel
    get() = ViewModelProvider(this, ForceUpdateViewModel.ForceUpdateViewModelFactory()).get(ForceUpdateViewModel::class.java)
