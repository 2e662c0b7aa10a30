package jp.co.symetec.teltaria.goal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.ProfileRepository
import app.di.AppContainer
import app.obdatix.PregnantSettingUiModel
import app.livedata.Event
import app.livedata.event
import app.pregnancy2.PregnancyMode
import app.pregnancy.DueDateSource
import app.pregnancy.PregnancyProfile
import app.pregnancy3.SetProfilePregnancyLactationUseCase
import kotlinx.coroutines.launch

class PregnantSettingViewModel : androidx.lifecycle.ViewModel {

    private lateinit var pregnancyLactationRepository: ProfileRepository
    private lateinit var setProfileUseCase: SetProfilePregnancyLactationUseCase
    /**
     * Set only by a successful load or save; the date, validation and update methods throw if
     * called before that.
     */
    private lateinit var profile: PregnancyProfile
    private val loadingData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Observers are not re-notified when the same loading value is set twice.
     */
    private val loading: LiveData<Boolean> = loadingData.distinctUntilChanged()
    private val profileResult: MutableLiveData<Event<ApiException>> = MutableLiveData()
    private val profileResultData: LiveData<Event<ApiException>> = profileResult
    private val profileStateData: MediatorLiveData<PregnantSettingUiModel> = MediatorLiveData()
    private val profileState: LiveData<PregnantSettingUiModel> = profileStateData
    private val navigationEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val navigationEventData: LiveData<Event<Unit>> = navigationEvent
    private val pregnantValidationEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val pregnantValidationEventData: LiveData<Event<Unit>> = pregnantValidationEvent
    private val lactationValidationEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val lactationValidationEventData: LiveData<Event<Unit>> = lactationValidationEvent
    /**
     * A mode picked without its required date, held so the next date entry saves it together with
     * that date.
     */
    private var pendingMode: PregnancyMode? = null

    constructor(
        pregnancyLactationRepository: ProfileRepository,
        setProfileUseCase: SetProfilePregnancyLactationUseCase,
    ) : super() {
        this.pregnancyLactationRepository = pregnancyLactationRepository
        this.setProfileUseCase = setProfileUseCase
    }

    fun getLoading(): LiveData<Boolean> = loading
    fun getProfileResultData(): LiveData<Event<ApiException>> = profileResultData
    fun getProfileState(): LiveData<PregnantSettingUiModel> = profileState
    fun getNavigationEventData(): LiveData<Event<Unit>> = navigationEventData
    fun getPregnantValidationEventData(): LiveData<Event<Unit>> = pregnantValidationEventData
    fun getLactationValidationEventData(): LiveData<Event<Unit>> = lactationValidationEventData

    fun getDateText(dateType: DueDateSource): String? {
        return when (dateType) {
            DueDateSource.ExpectedBirthday -> profile.pregnancy.dueDate
            // Without a planned birthday the due date is shown instead
            DueDateSource.PlannedBirthday -> if (profile.pregnancy.plannedBirthday.isNullOrEmpty()) profile.pregnancy.dueDate else profile.pregnancy.plannedBirthday
            DueDateSource.LastMenstruation -> profile.pregnancy.lastMenstruation
            DueDateSource.BabyBirthday -> profile.lactation.babyBirthday
        }
    }

    fun fetchProfile() {
        viewModelScope.launch {
            loadingData.value = true
            loadProfile()
            loadingData.value = false
        }
    }

    fun validateCurrentProfile(mode: PregnancyMode) {
        // Drops any unsaved mode; if the stored profile's own mode still lacks its date, the
        // profile is reloaded.
        pendingMode = null
        if (needsPregnantInput(mode, profile.pregnancy.lastMenstruation, profile.pregnancy.expectedBirthday)) {
            fetchProfile()
            return
        }
        if (needsLactationInput(mode, profile.lactation.babyBirthday)) {
            fetchProfile()
        }
    }

    fun updateDate(dateType: DueDateSource, yyyymmdd: String) {
        // A mode waiting for this date takes precedence over the stored one.
        val mode = pendingMode ?: profile.mode
        pendingMode = null
        when (dateType) {
            // Expected birthday and last menstruation exclude each other: setting one sends the
            // other as null.
            DueDateSource.ExpectedBirthday -> validateAndSaveProfile(mode = mode, lastMenstruation = null, expectedBirthday = yyyymmdd)
            DueDateSource.PlannedBirthday -> validateAndSaveProfile(mode = mode, plannedBirthday = yyyymmdd)
            DueDateSource.LastMenstruation -> validateAndSaveProfile(mode = mode, lastMenstruation = yyyymmdd, expectedBirthday = null)
            DueDateSource.BabyBirthday -> validateAndSaveProfile(mode = mode, babyBirthday = yyyymmdd)
        }
    }

    fun updateWeight(weight: String) {
        validateAndSaveProfile(weight = weight)
    }

    fun updateMode(mode: PregnancyMode) {
        validateAndSaveProfile(mode = mode)
    }

    private fun needsPregnantInput(
        mode: PregnancyMode,
        lastMenstruation: String?,
        expectedBirthday: String?,
    ): Boolean {
        // Pregnant needs at least one of the two dates; an empty string counts as missing.
        return mode == PregnancyMode.Pregnant &&
            lastMenstruation.isNullOrEmpty() &&
            expectedBirthday.isNullOrEmpty()
    }

    private fun needsLactationInput(mode: PregnancyMode, babyBirthday: String?): Boolean {
        // Lactation needs the baby's birthday; an empty string counts as missing.
        return mode == PregnancyMode.Lactation && babyBirthday.isNullOrEmpty()
    }

    private suspend fun loadProfile() {
        // A failed load leaves profile and the shown state unchanged and only posts the error.
        val response = pregnancyLactationRepository.getProfile()
        if (response.hasData()) {
            profile = response.requireData()
            profileStateData.value = PregnantSettingUiModel(profile)
            return
        }
        profileResult.value = event(response.requireError())
    }

    /**
     * Defaults come from the current profile, so callers pass only the fields they change.
     */
    private fun validateAndSaveProfile(
        mode: PregnancyMode = profile.mode,
        weight: String? = profile.initWeight,
        lastMenstruation: String? = profile.pregnancy.lastMenstruation,
        expectedBirthday: String? = profile.pregnancy.expectedBirthday,
        plannedBirthday: String? = profile.pregnancy.plannedBirthday,
        babyBirthday: String? = profile.lactation.babyBirthday,
    ) {
        // A mode lacking its required date is kept until the date is entered
        if (needsPregnantInput(mode, lastMenstruation, expectedBirthday)) {
            pendingMode = mode
            pregnantValidationEvent.value = event(Unit)
            return
        }
        if (needsLactationInput(mode, babyBirthday)) {
            pendingMode = mode
            lactationValidationEvent.value = event(Unit)
            return
        }
        viewModelScope.launch {
            loadingData.value = true
            val response = setProfileUseCase(
                mode = mode.value,
                initWeight = weight,
                lastMenstruation = lastMenstruation,
                expectedBirthday = expectedBirthday,
                plannedBirthday = plannedBirthday,
                babyBirthday = babyBirthday,
            )
            if (response.hasData()) {
                profile = response.requireData()
                profileStateData.value = PregnantSettingUiModel(profile)
                // Navigation is posted only after the server accepted the save.
                navigationEvent.value = event(Unit)
            } else {
                // Reloads first so the screen shows the stored profile again. The save error is
                // posted last, so it replaces any error the reload posted.
                loadProfile()
                profileResult.value = event(response.requireError())
            }
            // Reached on both branches, so a failed save also ends loading.
            loadingData.value = false
        }
    }

    class Factory : androidx.lifecycle.ViewModelProvider.NewInstanceFactory() {

        /**
         * Builds this view model whatever modelClass asks for, so the cast suits only this class.
         */
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
            val profileRepository = AppContainer.getInstance().pregnancyLactationRepository.get() as ProfileRepository
            val profileUseCase = SetProfilePregnancyLactationUseCase(profileRepository)
            return PregnantSettingViewModel(profileRepository, profileUseCase) as T
        }
    }
}
