/*
 * Provides extension helpers for diary screens. One opens the send-alert screen with writer and
 * date extras. Two paint MaterialButtons from block or follow UI models. One shows a dash in place
 * of missing text. Both styling helpers apply the same colours, stroke, icon, tint and text, and
 * the follow variant sets visibility first.
 */
@file:JvmName("DiaryUiHelpers")

package app.diary.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.diary.SendAlertActivity
import ui.diary.button.DiaryUserBlockButtonUiModel
import ui.diary.button.DiaryUserFollowButtonUiModel

fun Context?.startSendAlertActivity(diaryWriterId: String?, recordDate: String?) {
    // A null receiver makes the whole call a no-op.
    if (this == null) return

    val intent = Intent(this, SendAlertActivity::class.java).apply {
        // Null ids or dates are still put under these keys as null extras rather than skipped.
        putExtra("diary_writer_id", diaryWriterId)
        putExtra("record_date", recordDate)
    }

    // The slide transition is overridden only when the context is an Activity; other contexts
    // start the screen with no override.
    startActivity(intent)
    (this as? Activity)?.overridePendingTransition(
        R.anim.slide_in_bottom,
        R.anim.contain
    )
}

fun MaterialButton.applyButtonStyle(uiModel: DiaryUserBlockButtonUiModel) {
    // Background and text colours are resolved to colour ints here, while stroke, icon tint and
    // icon take resource ids directly.
    setBackgroundColor(
        ContextCompat.getColor(context, uiModel.backgroundColorRes)
    )
    setStrokeColorResource(uiModel.borderColorRes)
    setIconResource(uiModel.iconRes)
    setIconTintResource(uiModel.tintColorRes)
    setText(uiModel.textRes)

    setTextColor(
        ContextCompat.getColor(context, uiModel.textColorRes)
    )
}

fun MaterialButton.applyButtonStyleWithVisibility(uiModel: DiaryUserFollowButtonUiModel) {
    // Hidden buttons keep their space in the layout
    visibility = if (uiModel.isVisible()) View.VISIBLE else View.INVISIBLE

    setBackgroundColor(
        ContextCompat.getColor(context, uiModel.backgroundColorRes)
    )
    setStrokeColorResource(uiModel.borderColorRes)
    setIconResource(uiModel.iconRes)
    setIconTintResource(uiModel.tintColorRes)
    setText(uiModel.textRes)

    setTextColor(
        ContextCompat.getColor(context, uiModel.textColorRes)
    )
}

/**
 * For example, null and "" both give "-", while a blank " " is returned unchanged.
 */
fun String?.orDash(): String {
    return if (this == null || isEmpty()) "-" else this
}
