/*
 * Turns a DorviLix record into the flat values the fragment binds: both addresses, whether a
 * second exists, four receive-flag booleans and the spinner index of the cheer reject time slot.
 */
package dorvilix.ui

import app.dorvilix.DorviLix
import app.dorvilix.ReceiveFlag
import app.dorvilix.RejectTimeSlot

/**
 * All values are derived once at construction. Equality and copy use only dorviLix.
 */
data class DorvilixUiModel(
    private val dorviLix: DorviLix
) {
    val mailAddress1: String = dorviLix.email1
    val mailAddress2: String = dorviLix.email2

    /**
     * Only an empty string counts as missing; a blank address counts as present.
     */
    val hasMailAddress2: Boolean = mailAddress2.isNotEmpty()
    val isMailAddress2Empty: Boolean = !hasMailAddress2

    // メルマガ受信設定
    val isDorvilix1Received: Boolean = dorviLix.column.email1Flag == ReceiveFlag.Receive
    val isDorvilix2Received: Boolean = dorviLix.column.email2Flag == ReceiveFlag.Receive

    // 応援メール受信設定
    val isCheerMail1Received: Boolean = dorviLix.cheer.email1Flag == ReceiveFlag.Receive
    val isCheerMail2Received: Boolean = dorviLix.cheer.email2Flag == ReceiveFlag.Receive

    // 受信棄却時間帯
    val selectedIndex: Int = RejectTimeSlot.entries.indexOf(dorviLix.cheer.receiveTime)
}
