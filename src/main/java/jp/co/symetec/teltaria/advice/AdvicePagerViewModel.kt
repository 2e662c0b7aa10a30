/*
 * Loads a course advice, a one-time recommendation and a nutrition ranking through
 * NutritionRepository inside viewModelScope, and reports loading, results and one-shot events
 * through LiveData. publishAdvice writes the contents into the two spec objects before posting
 * them to adviceContentsState. getNutritionRanking and updateShareState read that last posted
 * value and do nothing until a load has published. selectedRecommend and rankingKey outlive single
 * loads, so the recommendation is fetched once and a chosen ranking key is kept. Like and dislike
 * toggle a shared Feedback state.
 */
package jp.co.symetec.teltaria.advice

import advice.CourseAdviceContents
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.di.AppContainer
import app.imageloader.request.ImageLoader
import app.livedata.Event
import app.livedata.event
import app.sponsor.RecommendList
import app.sponsor.TopTab
import app.date.DateStamp
import domain.Period
import domain.repository.NutritionRepository
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.launch
import planner.state.PlanState
import planner.state.TaskScreenState

class AdvicePagerViewModel(
    private val adviceRepository: NutritionRepository,
    val imageRepository: ImageLoader,
    val contentsSpec: TaskScreenState = TaskScreenState(),
    val nutritionGraphSpec: PlanState = PlanState()
) : ViewModel() {
    /**
     * Takes both repositories from AppContainer and leaves the spec objects at their fresh
     * defaults. The cast to T is unchecked.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            return AdvicePagerViewModel(
                container.adviceRepository.get(),
                container.imageRepository.get()
            ) as T
        }
    }

    /**
     * Each state pairs the like and dislike icons and the like background with the feedbackType
     * string, which is empty for None.
     */
    enum class Feedback(
        @DrawableRes val icLike: Int,
        @ColorRes val bgLike: Int,
        @DrawableRes val icDislike: Int,
        val feedbackType: String
    ) {
        None(R.drawable.ic_like_outline, R.color.transparent, R.drawable.ic_dislike_outline, ""),
        Like(R.drawable.ic_like_filled, R.color.lightGray4, R.drawable.ic_dislike_outline, "like"),
        Dislike(R.drawable.ic_like_outline, R.color.transparent, R.drawable.ic_dislike_filled, "dislike"),
    }

    /**
     * アドバイス画面のおすすめ。未取得の場合のみ読み込む
     */
    var selectedRecommend: RecommendList? = null

    private val _loadingState = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged drops repeated true or false values, so observers see only real
     * changes.
     */
    val loadingState: LiveData<Boolean> = _loadingState.distinctUntilChanged()

    private val _rankingResultState = MutableLiveData<Event<ApiException>>()
    val rankingResultState: LiveData<Event<ApiException>> = _rankingResultState

    private val _adviceContentsState = MutableLiveData<CourseAdviceContents>()
    val adviceContentsState: LiveData<CourseAdviceContents> = _adviceContentsState

    private val _feedbackState = MutableLiveData(Feedback.None)
    val feedbackState: LiveData<Feedback> = _feedbackState

    private val _likeState = MutableLiveData<Event<Unit>>()
    val likeState: LiveData<Event<Unit>> = _likeState

    private val _errorState = MutableLiveData<Event<Unit>>()
    val errorState: LiveData<Event<Unit>> = _errorState

    private val _snackbarState = MutableLiveData<Event<Unit>>()
    val snackbarState: LiveData<Event<Unit>> = _snackbarState

    /**
     * 選択中の栄養ランキングのキー
     */
    var rankingKey: String? = null

    /**
     * A failed call posts the error on rankingResultState. Otherwise the ranking is accepted only
     * if it has rows for the current mode: actualAndPlan when that mode is active, actual when it
     * is not. An accepted ranking stores the key, replaces taskActions and posts an event on
     * _errorState. A rejected one posts a snackbar event and leaves the key unchanged.
     */
    fun getNutritionRanking(rankingNutritionKey: String) {
        val contents = _adviceContentsState.value ?: return

        viewModelScope.launch {
            _loadingState.value = true
            val result = adviceRepository.getNutritionRanking(
                rankingType = rankingNutritionKey,
                targetDate = contents.getDateStamp().value
            )
            _loadingState.value = false

            if (result.hasData()) {
                val ranking = result.requireData()
                // Trace: with the mode off and an empty actual list, this check fails and control
                // reaches the snackbar. With the mode on, this check passes and the next one
                // decides.
                if (ranking.getActual().isNotEmpty() || contents.isActualAndPlanActive) {
                    if (ranking.getActualAndPlan().isNotEmpty() || !contents.isActualAndPlanActive) {
                        rankingKey = rankingNutritionKey
                        contentsSpec.taskActions = result.requireData()
                        _errorState.value = event(Unit)
                        return@launch
                    }
                }
                _snackbarState.value = event(Unit)
            } else {
                _rankingResultState.value = event(result.requireError())
            }
        }
    }

    fun loadCourseAdvice(
        dateStamp: DateStamp,
        adviceType: Period,
        requestActualAndPlan: Boolean,
        forceRefresh: Boolean
    ) {
        // The steps run in order: advice, then the recommendation if none is held yet, then the
        // ranking for daily advice with hasRecipe. Only after these does loading turn off and the
        // advice get published. A failed recommendation leaves selectedRecommend null, so the next
        // load retries. A failed ranking is ignored and keeps the previous taskActions.
        viewModelScope.launch {
            _loadingState.value = true
            val result = adviceRepository.getFoodNutrition(dateStamp, adviceType, forceRefresh)
            // おすすめが未取得の場合のみ取得する
            if (selectedRecommend == null) {
                val meals = adviceRepository.getMealNutrition(TopTab.Advice, dateStamp, forceRefresh)
                if (meals.hasData()) {
                    selectedRecommend = meals.requireData()
                }
            }
            // 日次アドバイスの場合は栄養ランキングも取得する
            if (result.hasData() && adviceType == Period.Day) {
                result.requireData().getCourse().let { advice ->
                    if (advice.hasRecipe) {
                        // The course helpText serves as the key only until a key is set, so a
                        // user's earlier choice survives reloads.
                        if (rankingKey == null) {
                            rankingKey = advice.helpText
                        }
                        val ranking = adviceRepository.getNutritionRanking(
                            forceRefresh,
                            dateStamp.value, rankingKey!!
                        )
                        if (ranking.hasData()) {
                            contentsSpec.taskActions = ranking.requireData()
                        }
                    }
                }
            }
            _loadingState.value = false

            if (result.hasData()) {
                result.requireData().also { contents ->
                    contents.setActualAndPlanEnabled(when {
                        adviceType == Period.Day -> requestActualAndPlan
                        else -> false
                    })
                    publishAdvice(contents)
                }
            } else {
                _rankingResultState.value = event(result.requireError())
            }
        }
    }

    /**
     * Pressing Like while it is active clears it to None without an event. Any other start state
     * posts a likeState event and becomes Like.
     */
    fun like() {
        if (_feedbackState.value == Feedback.Like) {
            _feedbackState.value = Feedback.None
        } else {
            _likeState.value = event(Unit)
            _feedbackState.value = Feedback.Like
        }
    }

    /**
     * Mirrors like(), and it also posts on likeState when dislike is turned on.
     */
    fun dislike() {
        if (_feedbackState.value == Feedback.Dislike) {
            _feedbackState.value = Feedback.None
        } else {
            _likeState.value = event(Unit)
            _feedbackState.value = Feedback.Dislike
        }
    }

    /**
     * 実測/予測モードを切り替えて再通知する
     */
    fun updateShareState(enable: Boolean) {
        // The held contents object is changed in place and then republished, so observers and
        // specs pick up the new mode.
        val contents = _adviceContentsState.value ?: return

        // AdviceContents 更新
        contents.setActualAndPlanEnabled(enable)

        // スペック更新
        publishAdvice(contents)
    }

    /**
     * The specs are set before the LiveData value, so observers reacting to the post read matching
     * specs.
     */
    private fun publishAdvice(adviceContents: CourseAdviceContents) {
        // スペック更新
        contentsSpec.dailyTask = adviceContents

        // スペック更新
        nutritionGraphSpec.phase = adviceContents.getCourse()

        // 通知
        _adviceContentsState.value = adviceContents
    }
}
