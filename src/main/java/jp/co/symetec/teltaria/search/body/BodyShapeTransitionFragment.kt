/*
 * Shows the body shape history list on the body-info screen, using a view model scoped to the
 * hosting activity. onViewCreated binds the layout, sets up the toolbar, attaches a
 * BodyShapeAdapter, subscribes to records and only then asks the view model to load them. A
 * non-empty result is submitted to the list and scrolled to the view model's selected index; an
 * empty one reveals placeholder views instead. Saving state and API errors from the view model are
 * wired to helpers tied to the view lifecycle.
 */
package jp.co.symetec.teltaria.search.body

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsEvent
import app.dailyrecord2.InfoFragment
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.livedata.EventObserver
import app.ui.binding.EmptyListBinding
import bodyinfo.BodyShapeAdapter
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R

class BodyShapeTransitionFragment : InfoFragment() {

    companion object {
        fun create(): BodyShapeTransitionFragment {
            return BodyShapeTransitionFragment()
        }
    }

    /**
     * Scoped to the activity, so records and selectedIndex are the same instance the activity and
     * its other fragments use.
     */
    private val viewModel: BodyInfoActivityViewModel by activityViewModels()
    private var binding: EmptyListBinding? = null
    /**
     * Valid only between the bind in onViewCreated and onDestroyView; any access outside that
     * window throws.
     */
    private val requireBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is attached later, in onViewCreated, from the view inflated here.
        return inflater.inflate(R.layout.fragment_body_transition, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding destroyed views while it sits on
        // the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        helper.userEventLog.get().track(AnalyticsEvent.TrackedEvent("pv_karada_body_transition"))

        binding = EmptyListBinding.bind(view)
        (activity as BaseDrawerActivity).setupToolbarWithNavigation(
            requireBinding.toolbar,
            getString(R.string.shape_transition),
            1
        )
        requireBinding.toolbar.setNavigationOnClickListener { onBackClicked(it) }

        val list = requireBinding.list
        list.adapter = BodyShapeAdapter(requireContext())
        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(requireContext())

        // Observed with viewLifecycleOwner so updates stop reaching the list once the view is
        // destroyed.
        viewModel.records.observe(viewLifecycleOwner, EventObserver {
            if (it.isNotEmpty()) {
                (requireBinding.list.adapter as BodyShapeAdapter).submitList(it)
                // The stored selection is restored by scrolling to that index after the new list
                // is submitted.
                requireBinding.list.layoutManager?.scrollToPosition(viewModel.selectedIndex)
            } else {
                requireBinding.emptyImage.visibility = View.VISIBLE
                requireBinding.emptyTitle.visibility = View.VISIBLE
                requireBinding.emptyMessage.visibility = View.VISIBLE
            }
        })
        // Loading is triggered after the observer is registered, so its result reaches the list.
        viewModel.loadBodyShapeTransitionData()

        // The lambda provides childFragmentManager for the visibility helper to use when
        // savingActiveLiveData changes.
        viewLifecycleOwner.observeFragmentVisibility(
            viewModel.savingActiveLiveData
        ) { childFragmentManager }

        /* bind api errors */
        viewLifecycleOwner.observeApiErrors(viewModel.doneLiveData)
    }

    private fun onBackClicked(view: View) {
        // Back pops the parent's back stack instead of finishing the activity.
        parentFragmentManager.popBackStack()
    }
}
