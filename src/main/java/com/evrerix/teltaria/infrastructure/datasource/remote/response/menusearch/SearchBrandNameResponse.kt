/*
 * A list of brand name strings, received as a bare array. Each override only calls the ArrayList
 * version, so membership, indexing and removal behave exactly as they do on an ArrayList<String>.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

class SearchBrandNameResponse : ArrayList<String>() {
    override val size: Int
        get() = super.size

    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }
}
