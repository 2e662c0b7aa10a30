/*
 * Fills a reused challenge card view from a ChallengeCardUiModel, with the layout chosen by
 * challenge type. The seven-day tutorial gets fixed resources and hides progress and tasks. NONE
 * loads the image, texts, notice, lottery banner, progress bar, task rows and expand button,
 * handing the entry button to EntryButtonBinder and each task row to DailyTaskUiBinder. View tags
 * cache the last bound value, and task rows keep their ChallengeCardTaskBinding in their root tag
 * so later binds reuse rows instead of inflating new ones.
 */
package app.challenge.ui

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.forEachIndexed
import androidx.core.view.isVisible
import app.ui.binding.ChallengeCardBinding
import app.ui.binding.ChallengeCardTaskBinding
import app.extension.setSpannedTextIfChanged
import app.extension.setTextViewIfChanged
import app.extension.toSpanned
import app.imageloader.request.ImageLoadRequest
import app.imageloader.request.ImageLoader
import jp.co.symetec.teltaria.R
import java.lang.ref.WeakReference
import daily.task.Challenge
import daily.task.ChallengeStatus
import daily.task.DailyTask
import app.overlay.detachFromParent
import app.overlay.setGoneIf
import app.overlay.setVisibleIf
import app.ui.setOnSafeClickListener

/**
 * Both helper binders are constructor parameters with defaults, so one instance can be shared
 * across every card it binds.
 */
class ChallengeCardBinder(
    private val entryButtonUiBinder: EntryButtonBinder = EntryButtonBinder(),
    private val dailyTaskUiBinder: DailyTaskUiBinder = DailyTaskUiBinder()
) {

    /**
     * Runs on every bind of a possibly recycled card. The single onClickListener is attached to
     * the card root, the entry button, the lottery banner and the expand button, while task rows
     * report through onClickDailyTask with their own DailyTask. Types other than TUTORIAL_7DAYS
     * and NONE only get the progress views made visible.
     */
    fun bind(
        binding: ChallengeCardBinding,
        uiModel: ChallengeCardUiModel,
        imageRepository: ImageLoader,
        onClickListener: View.OnClickListener,
        onClickDailyTask: (DailyTask) -> Unit,
    ) {
        val challengeUiModel = uiModel.challengeCard
        // Progress views are reset to visible first because the tutorial branch hides them and a
        // recycled view may still carry that state; the NONE branch relies on this reset.
        binding.challengeProgressText.isVisible = true
        binding.challengeProgressBar.isVisible = true
        when (challengeUiModel.type) {
            Challenge.Type.TUTORIAL_7DAYS -> {
                entryButtonUiBinder.bind(binding, uiModel.progressUi, onClickListener)
                // the view tag holds the last bound value so unchanged content is not set again
                if (binding.challengeImageUrlContainer.tag != "TUTORIAL_7DAYS") {
                    // The marker shares the tag slot with the image URL used by NONE, so a card
                    // recycled from tutorial to NONE finds a different tag and reloads its image.
                    binding.challengeImageUrlContainer.tag = "TUTORIAL_7DAYS"
                    binding.challengeImage.setImageResource(R.drawable.challenge_7days_image)
                }
                binding.cardRoot.setOnSafeClickListener(onClickListener)
                binding.providerName.setText(R.string.challengeTutorial7daysProvider)
                binding.challengeTitle.setText(R.string.challengeTutorial7daysTitle)
                binding.challengeDescription.setText(R.string.challengeTutorial7daysDescription)
                binding.challengeNotice.isVisible = false
                binding.challengeNavigateLottery.isVisible = false
                binding.challengeProgressText.isVisible = false
                binding.challengeProgressBar.isVisible = false
                binding.topTasksLayout.isVisible = false
                // Dropping every task row means the next NONE bind of this view inflates fresh
                // rows.
                binding.allTasksLayout.removeAllViews()
                binding.expandButton.isVisible = false
                binding.expandButtonIconResContainer.isVisible = false
                // The bottom spacer stands in for the expand button, which this branch hides.
                binding.expandButtonBottomSpaceIfGone.isVisible = true
            }

            Challenge.Type.NONE -> {
                binding.cardRoot.setOnSafeClickListener(onClickListener)
                val imageUrl = challengeUiModel.detailImage
                // On a fresh view the tag is null, so the first bind always loads. The ImageView
                // is passed through a WeakReference, so a pending request does not hold the view
                // strongly.
                if (binding.challengeImageUrlContainer.tag != imageUrl) {
                    binding.challengeImageUrlContainer.tag = imageUrl
                    imageRepository.loadRequest(
                        ImageLoadRequest(
                            imageUrl,
                            WeakReference(binding.challengeImage),
                            useAnimation = false
                        )
                    )
                }
                entryButtonUiBinder.bind(binding, uiModel.progressUi, onClickListener)
                binding.providerName.setTextViewIfChanged(challengeUiModel.providerName)
                binding.challengeTitle.setTextViewIfChanged(challengeUiModel.title)
                binding.challengeDescription.setSpannedTextIfChanged(
                    challengeUiModel.description.toSpanned()
                )

                // notice
                binding.challengeNotice.isVisible =
                    challengeUiModel.noticeText.isNotEmpty() && challengeUiModel.participationStatus != ChallengeStatus.Achieved
                binding.challengeNoticeText.setText(challengeUiModel.noticeText)

                // lottery banner
                if (challengeUiModel.completedLinkLabel.isNotEmpty()) {
                    when (challengeUiModel.participationStatus) {
                        ChallengeStatus.Achieved -> {
                            binding.challengeNavigateLottery.visibility = View.VISIBLE
                            binding.challengeNavigateLottery.setOnSafeClickListener(onClickListener)
                            binding.challengeNavigateLottery.text =
                                challengeUiModel.completedLinkLabel.ifEmpty {
                                    binding.root.context.getString(R.string.challengeParticipateLottery)
                                }
                        }

                        ChallengeStatus.NotParticipated, ChallengeStatus.Participated -> {
                            binding.challengeNavigateLottery.visibility = View.GONE
                        }
                        else -> {
                            binding.challengeNavigateLottery.visibility = View.GONE
                        }
                    }
                } else {
                    binding.challengeNavigateLottery.visibility = View.GONE
                }
                // The formatted string is stored back into uiModel.progressText, so getString runs
                // once per model. For example, current 3 and total 7 are formatted on the first
                // bind and reused on later binds.
                binding.challengeProgressText.setTextViewIfChanged(
                    uiModel.progressText.ifEmpty {
                        binding.root.context.getString(
                            R.string.challengeProgress,
                            challengeUiModel.progressCurrent,
                            challengeUiModel.progressTotal
                        ).also { uiModel.progressText = it }
                    }
                )
                // The max is updated before the progress because ProgressBar clamps progress to
                // max. With an old max of 5 and a new state of 8 of 10, setting progress first
                // would leave it at 5.
                if (binding.challengeProgressBar.max != challengeUiModel.progressTotal) {
                    binding.challengeProgressBar.max = challengeUiModel.progressTotal
                }
                if (binding.challengeProgressBar.progress != challengeUiModel.progressCurrent) {
                    binding.challengeProgressBar.progress = challengeUiModel.progressCurrent
                }

                // top tasks
                binding.topTasksLayout.setVisibleIf(uiModel.isCollapsible)
                // Collapsed mode shows only the completed task, in a single row that is kept at
                // child 0 of topTasksLayout.
                if (uiModel.isCollapsible) {
                    val inflater = LayoutInflater.from(binding.root.context)
                    val existingView = binding.topTasksLayout.getChildAt(0)
                    if (existingView == null) {
                        ChallengeCardTaskBinding.inflate(inflater, binding.topTasksLayout, true)
                            .also {
                                it.root.tag = it
                            }
                    } else {
                        // The cast relies on every row inflated here having its binding stored as
                        // its root tag, as done just above.
                        existingView.tag as ChallengeCardTaskBinding
                    }.also { binding ->
                        dailyTaskUiBinder.bindTask(
                            binding,
                            uiModel.completedTask,
                        ) {
                            // The lambda captures this model's completed task, so a click reports
                            // that task even after the row is rebound.
                            onClickDailyTask(uiModel.completedTask.dailyTask)
                        }
                    }
                }

                // all tasks
                binding.allTasksLayout.setVisibleIf(uiModel.isExpanded)
                if (uiModel.isExpanded) {
                    // Rows at index progressTotal - 1 and above are removed. With progressTotal 5,
                    // children 0 to 3 stay and child 4 onward is detached.
                    val completeTaskCount = challengeUiModel.progressTotal - 1

                    // remove excess views
                    ArrayList<View>()
                        .also { list ->
                            binding.allTasksLayout.forEachIndexed { index, view ->
                                if (index >= completeTaskCount) {
                                    list.add(view)
                                }
                            }
                        }
                        .forEach { view ->
                            view.tag = null
                            // The tag is cleared before detaching, so a removed row no longer
                            // carries its binding.
                            view.detachFromParent()
                        }
                    val inflater = LayoutInflater.from(binding.root.context)

                    // Rows are matched to tasks by index. getChildAt returns null past the last
                    // child, and that is where a new row is inflated and attached.
                    uiModel.tasks.forEachIndexed { index, dailyTaskUiModel ->
                        val existingView = binding.allTasksLayout.getChildAt(index)
                        if (existingView == null) {
                            ChallengeCardTaskBinding.inflate(inflater, binding.allTasksLayout, true)
                                .also {
                                    it.root.tag = it
                                }
                        } else {
                            existingView.tag as ChallengeCardTaskBinding
                        }.also { binding ->
                            dailyTaskUiBinder.bindTask(binding, dailyTaskUiModel) {
                                onClickDailyTask(dailyTaskUiModel.dailyTask)
                            }
                        }
                    }
                }

                // expand button
                binding.expandButton.setGoneIf(uiModel.expandable)
                // The spacer reads the button's visibility after it has just been set, so this
                // line must stay below the expand button update.
                binding.expandButtonBottomSpaceIfGone.setGoneIf(binding.expandButton.isVisible)
                val expandTextRes = uiModel.expandTextRes
                // The label tag starts as null, so the first bind always sets the text; after that
                // it changes only when the resource id differs.
                if (binding.expandButtonLabel.tag != expandTextRes) {
                    binding.expandButtonLabel.tag = expandTextRes
                    binding.expandButtonLabel.setText(expandTextRes)
                }
                val expandIconRes = uiModel.expandIconRes
                if (binding.expandButtonIconResContainer.tag != expandIconRes) {
                    binding.expandButtonIconResContainer.tag = expandIconRes
                    // The icon goes in the right-hand compound drawable slot, and the zeros leave
                    // the other three sides empty.
                    binding.expandButtonLabel.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        expandIconRes,
                        0
                    )
                }
                // The expand button reuses the card's shared listener.
                binding.expandButton.setOnSafeClickListener(onClickListener)
            }
            else -> {}
        }
    }
}
