/*
 * Opens a fixed web address through an ACTION_VIEW intent, started from the given keyword list
 * fragment.
 */
package search.keyword

import android.content.Intent
import android.net.Uri
import keyword.KeywordListFragment

internal class OpenQuestantLambda(private val fragment: KeywordListFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://questant.jp/q/QP0QJIAZ")
            )
        )
    }
}
