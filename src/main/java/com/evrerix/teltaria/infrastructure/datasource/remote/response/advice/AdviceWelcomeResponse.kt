package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

/**
 * Answer of the advice welcome message; translate() turns it into a PoseMessage.
 */
class AdviceWelcomeResponse(val message: String? = null, val chara_pose_v6: String? = null)
