/*
 * Builds the keyword form from ten text fields, paired by list position with ten clear buttons.
 * The search button trims every field, drops the blank ones and passes the rest to
 * WorkKeywordViewModel. That model is held by the activity, so other fragments of the same
 * activity see the same instance.
 */
package keyword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.overlay.hideKeyboard
import app.ui.binding.KeywordSearchBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R
import search.keyword.WorkKeywordViewModel

/**
 * Keyword entry of the exercise search: up to ten words, each searched on its own.
 */
internal class KeywordFragment : Fragment() {

    /**
     * activityViewModels ties the model to the host activity rather than to this fragment, so it
     * outlives this view.
     */
    private val keywordViewModel: WorkKeywordViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = KeywordSearchBinding.bind(inflater.inflate(R.layout.work_keyword_search, container, false))
        val inputs: List<EditText> = with(binding) {
            listOf(keyword1Input, keyword2Input, keyword3Input, keyword4Input, keyword5Input,
                keyword6Input, keyword7Input, keyword8Input, keyword9Input, keyword10Input)
        }
        val cancels: List<ImageButton> = with(binding) {
            listOf(cancel1Button, cancel2Button, cancel3Button, cancel4Button, cancel5Button,
                cancel6Button, cancel7Button, cancel8Button, cancel9Button, cancel10Button)
        }
        // Buttons and fields are matched by index, so both lists must keep the same order; the
        // third cancel button clears only the third field.
        cancels.forEachIndexed { i, cancel -> cancel.setOnClickListener { inputs[i].text = null } }

        binding.toolbar.setTitle(R.string.work_keyword_title)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // The toolbar's right button clears all ten fields at once.
        binding.rightButton.setOnClickListener { inputs.forEach { it.text = null } }
        binding.searchButton.setOnSafeClickListener {
            // Fields "  rice ", "" and "tea" search ["rice", "tea"]; if every field is blank, the
            // tap does nothing and the keyboard stays up.
            val words = inputs.map { it.text.toString().trim() }.filter { it.isNotEmpty() }
            if (words.isNotEmpty()) {
                requireActivity().hideKeyboard()
                // The words are copied into an ArrayList, the type search takes.
                keywordViewModel.search(ArrayList(words))
            }
        }
        return binding.root
    }
}
