package app.extension

import androidx.fragment.app.Fragment

/**
 * Fragmentやそのクラスの検索時に任意に使われるタグを返す
 *
 * @return [Fragment] インスタンスのフルクラスネームを返す
 */
fun Fragment.fragmentTag(): String = "fragment_tag_${this::class.java.canonicalName}"

/**
 * Fragmentやそのクラスの検索時に任意に使われるタグを返す
 *
 * @return [Fragment] インスタンスのフルクラスネームを返す
 */
fun Class<out Fragment>.fragmentTag(): String = "fragment_tag_${this.canonicalName}"
