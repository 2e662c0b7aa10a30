/*
 * Converts a welcome-advice response into a PoseMessage by copying its message and pose fields.
 */
@file:JvmName("AdviceWelcomeResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import advice.PoseMessage

fun AdviceWelcomeResponse.translate(): PoseMessage {
    return PoseMessage(
        message = this.message,
        charaPoseV6 = this.chara_pose_v6
    )
}
