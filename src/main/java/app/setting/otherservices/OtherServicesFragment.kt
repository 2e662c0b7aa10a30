/*
 * Shows the linked-services settings screen: fixed buttons for built-in integrations plus rows
 * rendered from the view model's services list. Every button and row goes through the single
 * onClick, which starts a settings activity, shows a toast, opens a web view or asks the view
 * model to refresh a token. Token refreshes come back on refreshEvents and open a browser URL
 * built from the stored session tokens. The view binding exists only between onViewCreated and
 * onDestroyView, so all view work happens in that window.
 */
package app.setting.otherservices

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.api2.ApiConfig
import app.teltaria.util.IxdadexConnectHelper
import app.teltaria.util.ShareUtil
import app.config.AppConfig
import app.dailyrecord2.InfoFragment
import app.dailyrecord2.WebUrls
import app.data.SessionTokenStore
import app.di.AppContainer
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.googlefit2.GoogleFitManager
import app.health.access.HealthAppStatus
import app.dorvilix.OtherServices
import app.ui.binding.ActivityDataSourcesBinding
import app.ui.binding.ServiceItemBinding
import app.ui.loadImage
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.google.GoogleFitSettingActivity
import jp.co.symetec.teltaria.google.healthconnect.HealthConnectSettingActivity
import jp.co.symetec.teltaria.web.MyWebViewActivity
import jp.co.symetec.teltaria.yolanda.TeltariaBodyCompositionAnalyzerSettingActivity
import kotlinx.coroutines.launch

class OtherServicesFragment : InfoFragment(), View.OnClickListener {

    /**
     * Scoped to the host activity, so the same instance is shared with other fragments there and
     * outlives this fragment's view.
     */
    private val viewModel: OtherServicesViewModel by activityViewModels { OtherServicesViewModel.ViewModelFactory() }

    private var _binding: ActivityDataSourcesBinding? = null

    /**
     * Throws if read before onViewCreated binds or after onDestroyView clears it.
     */
    private val binding: ActivityDataSourcesBinding get() = _binding!!

    /**
     * Registered as a property initializer so registration happens before the fragment starts, as
     * the result API requires; results go to onActivityResult.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(it)
        }

    /**
     * Only a RESULT_OK result whose data carries KEY_TO_HOME set to true tells the view model to
     * go home; a cancel, missing data or a false flag does nothing.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data?.getBooleanExtra("KEY_TO_HOME", false) == true) {
                viewModel.emitToHome()
            }
        }
    }

    /**
     * Opens the data URL in an external viewer with the user and auth tokens from the session
     * store appended as query parameters; the clicked view is unused.
     */
    private fun openPhrWebPage(view: View) {
        val sessionTokenStore =
            AppContainer.getInstance().sessionToken.get() as SessionTokenStore
        val webPageUrl = Uri.parse(
            ApiConfig.dataUrl +
                    "?user_token=" + sessionTokenStore.userToken +
                    "&api02_token=" + sessionTokenStore.authToken
        )
        val phrWebPage = Intent(Intent.ACTION_VIEW, webPageUrl)
        startActivity(phrWebPage)
    }

    private fun onNavigationBack(view: View) {
        val activity = activity as TeltariaMainActivity
        activity.navigateBack()
    }

    private fun renderServices(services: OtherServices) {
        // Clears earlier rows first, so each emission of services replaces the list rather than
        // appending to it.
        binding.ll.removeAllViews()
        for (service in services.services) {
            val item = ServiceItemBinding.inflate(
                requireActivity().layoutInflater,
                binding.ll,
                false
            )
            item.title.text = service.name
            item.text.text = service.description
            // The fallback branch of onClick splits this tag on the comma to get the web view's
            // title and URL.
            item.root.tag = "${service.name},${service.settingUrl}"
            item.root.setOnClickListener(this)
            if (!TextUtils.isEmpty(service.logoUrl)) {
                item.icon.loadImage(service.logoUrl, 0, 0, crossFade = false)
                item.icon.visibility = View.VISIBLE
                // With a logo the title is hidden with INVISIBLE, so it still takes its space in
                // the row; with a null or empty logo URL only the text title shows.
                item.title.visibility = View.INVISIBLE
            }
            binding.ll.addView(item.root)
        }
    }

    /**
     * Dispatches by view id; any id not matched by the branches below, such as a service row,
     * falls to the tag-based web view branch.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Nothing opens here; a web page opens only when refreshEvents later emits
            // ServiceType.Fitbit, collected in onViewCreated.
            R.id.btn_fitbit -> viewModel.refreshToken(OtherServicesViewModel.ServiceType.Fitbit)
            R.id.btn_google_fit -> {
                val googleFitPackName = GoogleFitManager.packageName
                // The settings screen opens only if the package named by GoogleFitManager is
                // installed; otherwise a short toast is shown.
                val info = ShareUtil.isPackageInstalled(activity, googleFitPackName)
                if (info) {
                    startActivity(Intent(activity, GoogleFitSettingActivity::class.java))
                } else {
                    Toast.makeText(
                        activity,
                        R.string.google_fit_not_supported,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            R.id.btn_healthconnect -> {
                // INSTALLED and NOT_INSTALLED both open the settings activity, NOT_SUPPORTED only
                // toasts, and any other state ignores the click.
                when (viewModel.cooperationAppState) {
                    HealthAppStatus.INSTALLED,
                    HealthAppStatus.NOT_INSTALLED -> {
                        startActivity(
                            Intent(
                                activity,
                                HealthConnectSettingActivity::class.java
                            )
                        )
                    }

                    HealthAppStatus.NOT_SUPPORTED -> {
                        Toast.makeText(
                            requireContext(),
                            R.string.healthconnect_not_supported,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    else -> {}
                }
            }

            R.id.btn_ixdadex -> IxdadexConnectHelper.launchIxdadexConnect(requireActivity())
            R.id.btn_min -> {
                val minIntent = Intent(activity, MyWebViewActivity::class.java)
                minIntent.putExtra("url", "https://minchalle.com/lp/teltaria/index.html")
                startActivity(minIntent)
            }

            R.id.btn_teltariaBodyCompositionAnalyzer -> {
                val context = requireActivity()
                // Started through activityLauncher rather than startActivity so its reply can send
                // the user home via onActivityResult.
                activityLauncher.launch(TeltariaBodyCompositionAnalyzerSettingActivity.createIntent(context, true))
            }

            else -> {
                // Service rows carry "title,url" in their tag.
                try {
                    // A tag of "Name,page" yields title "Name" and url "page"; a null or
                    // non-String tag, or one with no comma, throws and the catch leaves the click
                    // without effect.
                    val title = (v.tag as String).split(",")

                    val intent = Intent(activity, MyWebViewActivity::class.java)
                    intent.putExtra("title", title[0])
                    intent.putExtra("url", title[1])
                    intent.putExtra("returnAll", true)
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_other_services, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment itself lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, since every binding access below goes through the non-null getter.
        _binding = ActivityDataSourcesBinding.bind(view)
        // The PHR entry is only shown on staging builds.
        binding.btnPhr.visibility =
            if (AppContainer.getInstance().appFlavor.get() == AppConfig.Flavor.staging) View.VISIBLE else View.GONE
        binding.borderPhr.visibility =
            if (AppContainer.getInstance().appFlavor.get() == AppConfig.Flavor.staging) View.VISIBLE else View.GONE
        binding.btnPhr.setOnSafeClickListener { openPhrWebPage(it) }
        binding.btnTeltariaBodyCompositionAnalyzer.setOnClickListener(this)
        binding.btnGoogleFit.setOnClickListener(this)
        binding.btnHealthconnect.setOnClickListener(this)

        // Checked once at view creation; a later change of the state does not hide or re-show the
        // button.
        if (viewModel.cooperationAppState == HealthAppStatus.NOT_SUPPORTED) {
            binding.btnHealthconnect.visibility = View.GONE
        }
        binding.btnFitbit.setOnClickListener(this)
        binding.btnIxdadex.setOnClickListener(this)
        binding.btnMin.setOnClickListener(this)

        val activity = activity as BaseDrawerActivity
        activity.setupToolbarWithNavigation(
            binding.tb,
            getString(R.string.configOtherServices),
            1
        )
        binding.tb.setNavigationOnClickListener { onNavigationBack(it) }

        // Observation starts before getOtherServices is called so the fetched list is rendered
        // when it arrives, and it is tied to the view lifecycle so no update reaches a cleared
        // binding.
        viewModel.services.observe(viewLifecycleOwner) { renderServices(it) }

        viewModel.getOtherServices()

        // Collection stops when the view is destroyed; only ServiceType.Fitbit has an action.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.refreshEvents.collect { type ->
                when (type) {
                    OtherServicesViewModel.ServiceType.Fitbit -> {
                        val webPath = WebUrls.FITBIT_INFORMATION_PATH
                        val base = AppContainer.getInstance().sessionToken
                            .get() as SessionTokenStore
                        // dmode is 1 when docomoLogin is true and 0 otherwise, so a false flag
                        // gives "&dmode=0&user_token=..." right after the path.
                        val webPageUrl = Uri.parse(
                            webPath +
                                    "&dmode=" + (if (base.docomoLogin) "1" else "0") +
                                    "&user_token=" + base.userToken +
                                    "&api02_token=" + base.authToken
                        )
                        val webPage = Intent(Intent.ACTION_VIEW, webPageUrl)
                        startActivity(webPage)
                    }

                    else -> {}
                }
            }

        }
        // Loading state and API errors are observed against the view lifecycle; the lambda
        // supplies childFragmentManager to the loading observer.
        viewLifecycleOwner.observeFragmentVisibility(viewModel.loading) {
            childFragmentManager
        }
        viewLifecycleOwner.observeApiErrors(viewModel.error)
    }
}
