/*
 * Maps a material detail response to the app's MaterialDetail model.
 */
@file:JvmName("MaterialDetailResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.meal2.MaterialDetail

    fun MaterialDetailResponse.translate(): MaterialDetail {
  // Arguments are positional, so they must follow MaterialDetail's constructor order.
  return MaterialDetail(
      this.item_id,
      this.name,
      this.description,
      this.energy,
      this.cal100g
  )
}
