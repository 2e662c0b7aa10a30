/*
 * A debug list of A/B test entries that lets a tester override each test's stored value from its
 * row. Each row is bound in one of three ways: as a checkbox that switches between "proposal" and
 * "current", as free variant text when abcConfig is set, and, for RemoteConfigAbTest, with an
 * extra registration date picker and a clear button. Every edit goes through saveOverride, which
 * writes straight into item.abTest.value. Listeners are wired once per holder and look up their
 * row by the holder's current adapter position when they fire.
 */
package app.debug.adapters

import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.abtest.BooleanAbTest
import app.abtest.RemoteConfigAbTest
import app.ui.binding.AbTestItemBinding
import com.evrerix.teltaria.domain.services.remoteconfig.json.RemoteConfigABTestJson
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Calendar

@Instrumented
class AbTestAdapter : ListAdapter<AbTestRow, RecyclerView.ViewHolder>(AbTestDiffCallback) {

    /**
     * Checked maps to "proposal" and unchecked to "current". For a RemoteConfigAbTest the
     * registration date already stored is passed along, so toggling keeps it.
     */
    private fun onCheckedChanged(
        holder: AbTestHolder,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        val item = getItem(holder.adapterPosition)
        val variant = if (isChecked) "proposal" else "current"
        val date = if (item.abTest is RemoteConfigAbTest)
            item.abTest.getRegistrationDate()?.value else null
        saveOverride(item, variant, date)
    }

    /**
     * Only RemoteConfigAbTest rows open a date picker; a click on any other row does nothing. The
     * picker starts on today's date unless a date is already stored.
     */
    private fun onDateClick(
        holder: AbTestHolder,
        binding: AbTestItemBinding,
        view: View
    ) {
        val item = getItem(holder.adapterPosition)
        if (item.abTest is RemoteConfigAbTest) {
            val calendar = Calendar.getInstance()
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            val current = item.abTest.getRegistrationDate()?.value
            // The stored date has the form yyyyMMdd
            if (current != null) {
                // Substrings 0–4, 4–6 and 6–8 give year, month and day. The month is lowered by
                // one because Calendar and DatePickerDialog count months from 0. A stored value
                // shorter than eight characters or not numeric throws here.
                year = current.substring(0, 4).toInt()
                month = current.substring(4, 6).toInt() - 1
                day = current.substring(6, 8).toInt()
            }
            DatePickerDialog(binding.root.context, { picker, y, m, d ->
                onDateSet(item, holder, picker, y, m, d)
            }, year, month, day).show()
        }
    }

    /**
     * Rebuilds the yyyyMMdd string from the picker. The 0-based month is raised by one, and month
     * and day are zero-padded, so month 2 and day 5 become "03" and "05". The cast holds because
     * the picker is opened only for RemoteConfigAbTest rows, and the current variant name is kept.
     */
    private fun onDateSet(
        item: AbTestRow,
        holder: AbTestHolder,
        view: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        val month1 = "%02d".format(month + 1)
        val day = "%02d".format(dayOfMonth)
        val date = "$year$month1$day"
        val variant = (item.abTest as RemoteConfigAbTest).getVariantName()
        saveOverride(item, variant, date)
        // Rebinds the row so the date label shows the new value.
        notifyItemChanged(holder.adapterPosition)
    }

    /**
     * Saves the current variant with no date, which drops the registration date. For other test
     * types the variant is null, so the value is reset to "current".
     */
    private fun onClearClick(
        holder: AbTestHolder,
        view: View
    ) {
        val item = getItem(holder.adapterPosition)
        val variant = (item.abTest as? RemoteConfigAbTest)?.getVariantName()
        saveOverride(item, variant, null)
        notifyItemChanged(holder.adapterPosition)
    }

    /**
     * A RemoteConfigAbTest stores JSON holding variant and date, while other tests store the
     * variant string itself. A null variant becomes "current", but an empty string is stored as it
     * is. With Gson's default settings, a null date is left out of the JSON.
     */
    private fun saveOverride(
        item: AbTestRow,
        variant: String?,
        date: String?
    ) {
        if (item.abTest is RemoteConfigAbTest) {
            val json = RemoteConfigABTestJson(
                variant ?: "current",
                date
            )
            item.abTest.value = GsonInstrumentation.toJson(Gson(), json)
        } else {
            item.abTest.value = variant ?: "current"
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflate = AbTestItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = AbTestHolder(inflate)
        // These listeners read getItem(holder.adapterPosition) when they fire, so after recycling
        // they act on whichever row the holder now shows.
        inflate.variant.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChanged(holder, buttonView, isChecked)
        }

        inflate.variantText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Saves on every keystroke, using the typed text as the variant and keeping any stored
            // registration date.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val item = getItem(holder.adapterPosition)
                val text = s?.toString()
                saveOverride(item, text, (item.abTest as? RemoteConfigAbTest)?.getRegistrationDate()?.value)
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        inflate.registrationDate.setOnClickListener { view ->
            onDateClick(holder, inflate, view)
        }

        inflate.clearDate.setOnClickListener { view ->
            onClearClick(holder, view)
        }

        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = holder as AbTestHolder
        val item = getItem(position)

        holder.binding.abTest.text = item.abTest.key

        // abcConfig rows show the variant as editable text. Other rows show a checkbox that is
        // checked only when the variant equals "proposal". Setting the text, or changing the
        // checked state, fires the listeners above, so binding also sends the shown value through
        // saveOverride.
        if (item.abTest is RemoteConfigAbTest && item.abTest.abcConfig) {
            holder.binding.variantText.setText(item.abTest.getVariantName() ?: "current")
        } else if (item.abTest is BooleanAbTest && item.abTest.abcConfig){
            holder.binding.variantText.setText(item.abTest.getVariant())
        } else {
            // A RemoteConfigAbTest takes its variant from getVariantName(); other types use the
            // raw value.
            holder.binding.variant.isChecked =
                (if (item.abTest is RemoteConfigAbTest) item.abTest.getVariantName() else item.abTest.value)
                    .equals("proposal")
        }

        // The date controls appear only for RemoteConfigAbTest. INVISIBLE keeps a view's layout
        // space, while GONE removes it.
        if (item.abTest is RemoteConfigAbTest) {
            holder.binding.registrationDate.visibility = View.VISIBLE
            holder.binding.clearDate.visibility = View.VISIBLE
            holder.binding.registrationDate.text = item.abTest.getRegistrationDate()?.value
            if (item.abTest.abcConfig) {
                holder.binding.variant.visibility = View.INVISIBLE
                holder.binding.variantText.visibility = View.VISIBLE
            } else {
                holder.binding.variant.visibility = View.VISIBLE
                holder.binding.variantText.visibility = View.GONE
            }
        } else {
            holder.binding.registrationDate.visibility = View.INVISIBLE
            holder.binding.clearDate.visibility = View.INVISIBLE
            if (item.abTest is BooleanAbTest && item.abTest.abcConfig) {
                holder.binding.variant.visibility = View.INVISIBLE
                holder.binding.variantText.visibility = View.VISIBLE
            } else {
                holder.binding.variant.visibility = View.VISIBLE
                holder.binding.variantText.visibility = View.GONE
            }

        }
    }

    /**
     * Rows count as the same item when their test keys match. Contents are compared with AbTestRow
     * equality, so a changed row is rebound in place.
     */
    private object AbTestDiffCallback : DiffUtil.ItemCallback<AbTestRow>() {
        override fun areContentsTheSame(oldItem: AbTestRow, newItem: AbTestRow): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: AbTestRow, newItem: AbTestRow): Boolean {
            return oldItem.abTest.key == newItem.abTest.key
        }

    }

    private data class AbTestHolder(
        val binding: AbTestItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
