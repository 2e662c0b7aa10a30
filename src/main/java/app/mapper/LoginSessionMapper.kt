/*
 * Builds a UserAccount, a User plus a FeatureToggle, from one of two sources: a login API response
 * or values already kept in local stores. toSession maps response fields and substitutes defaults
 * for missing ones. fromStoredSession reads the token store and three preference stores instead.
 */
package app.mapper

import app.account.FeatureToggle
import app.account.UserAccount
import app.data.AppPrefs
import app.data.SessionTokenStore
import app.data.UserPrefs
import app.legacy.NumberParser
import app.account.toFeatureToggle
import app.preferences.parseAsFlag
import app.preferences.Prefs
import app.provider.ProviderResolver
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

object LoginSessionMapper {
  fun toSession(entity: AuthLoginEntity?): UserAccount? {
    // A null response gives a null account. A response without a user still yields an account with
    // empty id, empty expiry and trial 0.
    if (entity == null) return null
    val user = entity.user
    val id = user?.id ?: ""
    val plan = PremiumStatusMapper.toPremiumStatus(user?.premium_status)
    val trial =
      user?.premium_trial?.let { NumberParser.parseInt(it) }
        ?: 0
    val provider = ProviderResolver.findProvider(user?.premium_by_giabsubs)
    val expires = user?.premium_giabsubs_expires ?: ""

    val sessionUser =
      UserAccount.User(
        id = id,
        premiumStatus = plan,
        premiumTrialRemainDateCount = trial,
        giabSubscriptionType = provider,
        premiumGiabSubsExpires = expires,
      )
    val feature =
      FeatureToggle(
        bodyShape = user?.enable_body_shape.parseAsFlag(),
        myRule = user?.enable_myrule.parseAsFlag(),
        premiumAdvice = user?.enable_premium_advice.parseAsFlag(),
      )

    return UserAccount(user = sessionUser, featureToggle = feature)
  }

  /**
   * Premium status and trial count come from AppPrefs. Provider and expiry are read from Prefs
   * under the same field names the API response uses.
   */
  fun fromStoredSession(
    sessionToken: SessionTokenStore,
    systemFlags: AppPrefs,
    backupUtil: Prefs,
    featureToggleStore: UserPrefs,
  ): UserAccount {
    val sessionUser =
      UserAccount.User(
        id = sessionToken.authToken!!,
        premiumStatus = systemFlags.getPremiumStatus(),
        premiumTrialRemainDateCount = systemFlags.getPremiumTrialCount(),
        giabSubscriptionType = ProviderResolver.findProvider(backupUtil.getString("premium_by_giabsubs")),
        premiumGiabSubsExpires = backupUtil.getString("premium_giabsubs_expires") ?: "",
      )

    val feature = featureToggleStore.toFeatureToggle()
    return UserAccount(user = sessionUser, featureToggle = feature)
  }
}
