/*
 * Turns each emitted main screen data into view states. The display item resolver picks which
 * items apply. Notice and incentive states are mapped from the whole data, while recommended
 * artists are gathered across the loop and published together afterward. The incentive state is
 * replaced only when its mapped content differs from the current one, so observers are not given a
 * new event for identical data.
 */
package jp.co.symetec.teltaria

import al.i_2
import al.p_2
import display.DisplayItem
import event.EventFactory
import kotlinx.coroutines.flow.FlowCollector
import main.MainScreenData
import notice.NoticeViewStateMapper
import viewstate.IncentiveViewStateMapper
import viewstate.RecommendArtistItem
import viewstate.RecommendArtistItemMapper

internal class ItemListCollector<T>(
    private val model: TeltariaMainActivityViewModel
) : FlowCollector<T> {
    suspend fun collectItems(it: MainScreenData) {
        val artistNames = ArrayList<RecommendArtistItem>()
        for (item in model.displayItemResolver.resolve(it)) {
            when (item) {
                is DisplayItem.Notice -> {
                    model.mNoticeViewState.value = NoticeViewStateMapper.map(it)
                }
                is DisplayItem.Incentive -> {
                    val viewState = model.mIncentiveViewState.value?.peekContent()
                    val newViewState = IncentiveViewStateMapper.map(it)
                    if (viewState != newViewState) {
                        model.mIncentiveViewState.value = EventFactory.create(newViewState)
                    }
                }
                is DisplayItem.RecommendArtist -> {
                    artistNames.add(RecommendArtistItemMapper.map(item.artist))
                }
            }
        }
        // An empty artist list leaves the previous artist state in place rather than clearing it.
        if (artistNames.isNotEmpty()) {
            val currentState = model.mRecommendArtistViewState.value?.peekContent()
            if (currentState == null || !i_2.b(artistNames.toTypedArray(), currentState.toTypedArray())) {
                model.mRecommendArtistViewState.value = EventFactory.create(p_2.Y(artistNames))
            }
        }
    }

    override suspend fun emit(value: T) {
        // A value that is not MainScreenData fails this cast and throws.
        collectItems(value as MainScreenData)
    }
}
