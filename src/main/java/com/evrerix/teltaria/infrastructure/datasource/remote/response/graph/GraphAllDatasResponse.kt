package com.evrerix.teltaria.infrastructure.datasource.remote.response.graph

import com.evrerix.teltaria.domain.models.api.entity.GraphAllDatasEntity

/**
 * graph/all_datas answers in the shape GraphAllDatasEntity already holds.
 */
typealias GraphAllDatasResponse = GraphAllDatasEntity
