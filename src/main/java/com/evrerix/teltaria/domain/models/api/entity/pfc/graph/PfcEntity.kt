package com.evrerix.teltaria.domain.models.api.entity.pfc.graph

import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.RecordDailyResponse

/**
 * The advice's pfc block has the daily record's P/F/C shape, and PfcAdviceFragment reads it
 * through the same toPfc().
 */
typealias PfcEntity = RecordDailyResponse.Pfc
