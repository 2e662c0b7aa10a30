/*
 * Turns a UserAccount and a UserProfile into what an account settings screen shows. It produces a
 * few values parsed from the profile for the edit screens, and an ordered list of rows built by
 * buildItems. The properties are evaluated once, when the model is created, so a malformed
 * birthday fails construction rather than display. buildItems reads its texts through the given
 * Context. It lays out two bodies of rows, each opened by a spacer, with a closing spacer, and
 * puts a divider row between neighbouring entries.
 */
package app.account.ui

import android.content.Context
import app.account.UserAccount
import date.DateFormatter
import app.dorvilix.Gender
import app.dorvilix.ListItemType
import app.dorvilix.ProfileField
import app.dorvilix.UserProfile
import app.dorvilix.stripCmSuffix
import jp.co.symetec.teltaria.R

data class AccountTopUiModel(
    val userAccount: UserAccount,
    val settingProfile: UserProfile
) {

    val nickname: String = settingProfile.nickname
    val male = settingProfile.gender == Gender.MALE
    val female = settingProfile.gender == Gender.FEMALE
    /**
     * The birthday must start with eight digits read as year, month and day: for "19900315" these
     * three fields become 1990, 3 and 15. A shorter or non-numeric value throws while the model is
     * constructed.
     */
    val birthYear = settingProfile.birthday.substring(0, 4).toInt()
    val birthMonth = settingProfile.birthday.substring(4, 6).toInt()
    val birthDay = settingProfile.birthday.substring(6, 8).toInt()
    /**
     * Height with stripCmSuffix applied; HeightFragment puts this value, not the raw height, into
     * its editor.
     */
    val formattedHeight = settingProfile.height.stripCmSuffix()
    val postcode = settingProfile.postcode

    // リストのアイテム生成
    fun buildItems(
        context: Context
    ): List<AccountUiModel> {
        // The row order is fixed. With email2 empty and no groups the list has 22 rows. A set
        // email2 gives 23, because a divider plus a second address row replace the single Add row.
        // Each group adds two more rows.
        val list = mutableListOf<AccountUiModel>()
        // ヘッドスペーサー
        list += AccountUiModel.ItemFactory.createSpacer()
        list += AccountUiModel.ItemFactory.createDivider()
        // アカウントID
        val accountId = userAccount.user.id
        // The account id row has no target, so unlike the profile rows below it carries no
        // ProfileField.
        list += AccountUiModel(
            ListItemType.Normal,
            title = context.getString(R.string.accountId),
            description = accountId
        )
        list += AccountUiModel.ItemFactory.createDivider()
        // ニックネーム
        list += AccountUiModel(
            ListItemType.Normal,
            target = ProfileField.Nickname,
            title = context.getString(R.string.nickname),
            description = settingProfile.nickname
        )
        list += AccountUiModel.ItemFactory.createDivider()
        // パスワード
        list += AccountUiModel(
            ListItemType.Normal,
            target = ProfileField.Password,
            title = context.getString(R.string.changePassword),
            description = null
        )
        list += AccountUiModel.ItemFactory.createDivider()
        // メールアドレス
        val finishEnableEmail2 = settingProfile.email2.isNotEmpty()
        list += AccountUiModel(
            ListItemType.Normal,
            target = ProfileField.MailAddress1,
            title = if (finishEnableEmail2) "メールアドレス1" else "メールアドレス",
            description = settingProfile.email1
        )
        if (finishEnableEmail2) {
            list += AccountUiModel.ItemFactory.createDivider()
            list += AccountUiModel(
                ListItemType.Normal,
                target = ProfileField.MailAddress2,
                title = "メールアドレス2",
                description = settingProfile.email2
            )
        } else {
            // The Add row for a second address follows the first address directly, with no divider
            // in between.
            list += AccountUiModel(
                ListItemType.Add,
                target = ProfileField.MailAddress2,
                title = context.getString(R.string.addMailAddress),
                description = null
            )
        }
        list += AccountUiModel.ItemFactory.createDivider()
        // Body space
        list += AccountUiModel.ItemFactory.createSpacer()
        list += AccountUiModel.ItemFactory.createDivider()
        // 性別
        val genderName = context.getString(R.string.gender)
        // This is a when expression without else, so it compiles only while MALE and FEMALE are
        // the only Gender cases; a new case needs a branch here.
        val genderDesc = when (settingProfile.gender) {
            Gender.MALE -> "男性"
            Gender.FEMALE -> "女性"
        }
        list += AccountUiModel(
            ListItemType.Normal,
            target = ProfileField.Gender,
            title = genderName,
            description = genderDesc
        )
        list += AccountUiModel.ItemFactory.createDivider()
        // 生年月日
        val birthdayName = context.getString(R.string.birthday)
        // The displayed birthday goes through DateFormatter, while the birth fields above parse
        // the same string by position.
        val birthdayDesc = DateFormatter.format(settingProfile.birthday)
        list += AccountUiModel(
            ListItemType.Normal,
            target = ProfileField.Birthday,
            title = birthdayName,
            description = birthdayDesc
        )
        list += AccountUiModel.ItemFactory.createDivider()
        // 身長
        val heightName = context.getString(R.string.strHeight)
        // The row shows the raw height, unlike formattedHeight.
        val heightDesc = settingProfile.height
        list += AccountUiModel(
            ListItemType.Normal,
            target = ProfileField.Height,
            title = heightName,
            description = heightDesc
        )
        list += AccountUiModel.ItemFactory.createDivider()
        // 郵便番号
        val postcodeName = context.getString(R.string.postcode)
        val postcodeDesc = settingProfile.postcode
        list += AccountUiModel(
            ListItemType.Normal,
            target = ProfileField.Postcode,
            title = postcodeName,
            description = postcodeDesc
        )
        // 各グループ
        settingProfile.groups.forEach { group ->
            list += AccountUiModel.ItemFactory.createDivider()
            // Each group gets its own divider first. With no groups, the postcode row is followed
            // directly by the closing divider.
            list += AccountUiModel(
                ListItemType.Group,
                group = group
            )
        }
        list += AccountUiModel.ItemFactory.createDivider()
        // Body space
        list += AccountUiModel.ItemFactory.createSpacer()
        return list
    }
}
