/*
 * Builds the footer badge text from two unread counts, info and community, stored in Prefs as
 * strings. The setters store a changed count and publish the badge again; reload copies the stored
 * values in through the same setters. getCount exposes a distinctUntilChanged view, so observers
 * see only changes in badge text.
 */
package teltaria.web

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import badges.FooterBadge
import app.preferences.Prefs

class InfoBadgeViewModel : ViewModel()
{
    private var infoCount: Int

    private var communityCount: Int

    private val countState: MutableLiveData<FooterBadge>
    private val distinctCount: LiveData<FooterBadge>

    /**
     * A missing or non-numeric stored value counts as 0.
     */
    private fun loadInfoCount(): Int =
            Prefs.getString("info")?.toIntOrNull() ?: 0


    private fun loadCommunityCount(): Int =
            Prefs.getString("info-community")?.toIntOrNull() ?: 0


    private fun totalCount(): Int =
            loadInfoCount() + loadCommunityCount()


    /**
     * A total of 0 gives empty text, so no badge shows; e.g. 2 info plus 3 community gives "5".
     */
    private fun toBadge(count: Int): FooterBadge =
            FooterBadge(if(count == 0) "" else "${count}")


    /**
     * Reads both counts back from Prefs rather than the fields; setValue must run on the main
     * thread.
     */
    private fun publish() =
        countState.setValue(toBadge(totalCount()))


    init
    {
        infoCount = loadInfoCount()
        communityCount = loadCommunityCount()
        countState = MutableLiveData(toBadge(totalCount()))
        distinctCount = countState.distinctUntilChanged()
    }


    fun getCount(): LiveData<FooterBadge>
    {
        return distinctCount
    }


    fun reload()
    {
        // Each setter compares against its field, so only counts that differ from the last set
        // value are written and published.
        setInfoCount(loadInfoCount())
        setCommunityCount(loadCommunityCount())
    }


    fun setInfoCount(count: Int)
    {
        // An unchanged count skips the Prefs write and the republish.
        if(count == infoCount)
            return
        infoCount = count
        Prefs.putString("info", count.toString())
        publish()
    }


    fun setCommunityCount(count: Int)
    {
        if(count == communityCount)
            return
        communityCount = count
        Prefs.putString("info-community", count.toString())
        publish()
    }


    companion object
    {
    }
}
