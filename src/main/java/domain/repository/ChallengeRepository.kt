/*
 * Declares the challenge contract, where suspend loads return Resource wrappers and observe
 * methods expose LiveData of the same models, such as ChallengeDetail, ChallengeNotifications and
 * ChallengeSummary.
 */
package domain.repository

import androidx.lifecycle.LiveData
import app.api3.Resource
import app.challenge3.ChallengeMenu
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity
import daily.task.ChallengeDetail
import daily.task.ChallengeId
import daily.task.ChallengeNotifications
import daily.task.ChallengeSummary

interface ChallengeRepository {
	// 챌린지 상세 데이터
	suspend fun loadChallengeDetail(
		id: ChallengeId,
		forceRefresh: Boolean = false,
	): Resource<ChallengeDetail>

	// 챌린지 시작 대시보드
	suspend fun loadFenteVio(
		forceRefresh: Boolean,
	): Resource<FenteVioEntity>

	/**
	 * Takes no forceRefresh flag and returns a ChallengeId in a Resource rather than a detail
	 * model.
	 */
	suspend fun updateChallenge(
		id: ChallengeId,
	): Resource<ChallengeId>

	/**
	 * Emits ChallengeId values, the same type that updateChallenge returns.
	 */
	fun observeChallenge(): LiveData<ChallengeId>

	fun observeChallengeStatus(): LiveData<ChallengeNotifications>

	/**
	 * Emits ChallengeDetail, the same model that loadChallengeDetail returns.
	 */
	fun observeChallengeResult(): LiveData<ChallengeDetail>

	// 챌린지 요약 정보 로드
	suspend fun loadChallengeSummary(
		forceRefresh: Boolean,
	): Resource<ChallengeSummary>

	// 챌린지 상태 조회
	suspend fun loadChallengeStatus(
		forceRefresh: Boolean,
	): Resource<ChallengeNotifications>

	// 챌린지 요약 정보 관찰
	fun observeChallengeSummary(): LiveData<ChallengeSummary>

	// 챌린지 메뉴 조회
	suspend fun loadChallengeMenus(
		forceRefresh: Boolean = false,
	): Resource<List<ChallengeMenu>>
}
