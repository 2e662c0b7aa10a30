/*
 * Provides two ways to obtain a WorkCheckViewModel built by its factory for a given date. The
 * Fragment version uses the hosting activity's store and extras, so it shares the activity's
 * instance. In both versions the date only matters when the instance is first created.
 */
@file:JvmName("WorkCheckViewModelKt")

package jp.co.symetec.teltaria.search.work

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.date.DateStamp

fun ComponentActivity.provideWorkCheckViewModel(dateStamp: DateStamp): WorkCheckViewModel =
    ViewModelProvider(
        this,
        WorkCheckViewModel.WorkCheckViewModelFactory(dateStamp)
    ).get(WorkCheckViewModel::class.java)

/**
 * Reading .value creates the view model at once, so the fragment must already be attached to an
 * activity.
 */
fun Fragment.provideWorkCheckViewModelForFragment(dateStamp: DateStamp): WorkCheckViewModel =
    createViewModelLazy(
        viewModelClass = WorkCheckViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { WorkCheckViewModel.WorkCheckViewModelFactory(dateStamp) },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras }
    ).value
