/*
 * Keeps a MediatorLiveData active while its ViewModel lives. Collecting asFlow adds an observer,
 * so the added sources stay observed until viewModelScope is cancelled.
 */
package app.extension

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * ViewModelのスコープ内でMediatorLiveDataを監視し、追加されたsourceを有効にし続ける
 *
 * @receiver MediatorLiveDataインスタンス
 */
fun <T> MediatorLiveData<T>.launchAddSource(viewModel: ViewModel) {
    val viewModelName = viewModel::class.java.simpleName

    viewModel.viewModelScope.launch {
        launch {
            // 収集している間、MediatorLiveDataがアクティブになる
            this@launchAddSource.asFlow().collect()
        }
    }
}
