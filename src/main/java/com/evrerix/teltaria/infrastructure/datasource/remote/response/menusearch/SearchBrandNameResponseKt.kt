/*
 * Wraps each brand name string in a BrandName, keeping the list order.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import food2.BrandName

fun SearchBrandNameResponse.toBrandNameList(): List<BrandName> {
    return this.map { BrandName(it) }
}
