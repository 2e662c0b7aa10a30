/*
 * Moves a header view and any number of paired views in step with an ObservableScrollView.
 * onScrolled sets their vertical translation directly from the scroll position. onTouchReleased
 * animates them over 200 ms to a resting position when the finger lifts. Each paired view is kept
 * no higher than the bottom of its anchor view.
 */
package jp.co.symetec.teltaria.diary;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.symetec.vendor.ObservableScrollView;

public class ScrollHeaderAnimator implements ObservableScrollView.OnScrollListener {

	private View scrollView;
	private View header;
	private int scrollOffset = 0;
	private List<AnimatedPair> animatedPairs;

	private class AnimatedPair {
		View view;
		View anchorView;
		AnimatedPair(View view, View anchorView) {
			this.view = view;
			this.anchorView = anchorView;
		}
	}

	ScrollHeaderAnimator(View s, View h) {
		scrollView = s;
		header = h;
	}

	@Override
	public void onScrolled(int l, int t) {
		if (header != null) {
			header.animate().cancel();
			// The header's translation is clamped between l - scrollOffset and l. With
			// scrollOffset 0 and l = 150, both bounds are 150, so the header tracks the scroll
			// position exactly.
			header.setTranslationY(Math.min(l, Math.max(l - scrollOffset, (int)header.getTranslationY())));
		}

		if (animatedPairs != null && animatedPairs.size() != 0) {
			int start;
			if (header != null) {
				start = (int)header.getTranslationY();
			} else {
				start = l;
			}
			start += scrollOffset;

			for (AnimatedPair pair : animatedPairs) {
				pair.view.animate().cancel();
				// A paired view rests at its anchor's bottom until the start position passes it.
				// With the anchor's bottom at 400, start 150 gives 400 and start 500 gives 500.
				pair.view.setTranslationY(Math.max(pair.anchorView.getBottom(), start));

			}
		}
	}

	void addAnimatedPair(View view, View anchorView) {
		if (animatedPairs == null) {
			animatedPairs = new ArrayList<>();
		}

		animatedPairs.add(new AnimatedPair(view, anchorView));
	}

	public ObservableScrollView.OnScrollListener getScrollListener() {
		return this;
	}

	@Override
	public void onTouchReleased(int flagY) {
		// No settle animation runs while the scroll position is within scrollOffset of the top.
		if (scrollView.getScrollY() <= scrollOffset) {
			return;
		}

		int headerY;
		// A flag of -1 settles the header at the full scroll position; any other value subtracts
		// scrollOffset.
		if (flagY == -1) {
			headerY = scrollView.getScrollY();
		} else {
			headerY = scrollView.getScrollY() - scrollOffset;
		}

		if (header != null) {
			header.animate().cancel();
			header.animate().translationY(headerY).setDuration(200).start();
		}

		if (animatedPairs != null && animatedPairs.size() != 0) {
			for (AnimatedPair pair : animatedPairs) {
				pair.view.animate().cancel();
				pair.view.animate().translationY(Math.max(headerY + scrollOffset, pair.anchorView.getBottom())).setDuration(200).start();
			}
		}
	}
}
