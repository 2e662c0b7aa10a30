/*
 * Holds one product menu entry returned by a JAN-code search, with every field as raw text.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

    class JanCodeMenuResponse(
    val brand_name  : String,  // ブランド名
    val name  : String,  // 商品名
    val name2  : String,  // 詳細名
    val code  : String,  // コード
    val unit  : String,  // 単位
    val extra : String,
    val cal  : String  // 1単位のカロリー
)
