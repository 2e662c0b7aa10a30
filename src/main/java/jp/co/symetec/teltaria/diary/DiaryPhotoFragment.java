/*
 * Shows a grid of thumbnails for one day's photos and lets the user tick a subset of them. The
 * photo list comes from the "allPhotos" argument or from setPhotos, and the ticked photo ids are
 * kept in selectedPaths. Every tick, select-all or clear rebuilds the whole grid through
 * refreshPhotoGrid, which also reports the selected count to the host. The host activity must
 * implement PhotoCountListener, which onAttach checks. The grid views looked up in onCreateView
 * must exist before anything that refreshes the grid is called.
 */
package jp.co.symetec.teltaria.diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrerix.teltaria.domain.models.record.PhotoItemData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.file.CacheFileHelper;
import app.dailyrecord2.ActivityViewModelKt;
import app.dailyrecord2.InfoFragment;
import dialog2.MealPhotoChooser;
import app.overlay.DisplayHelper;
import jp.co.symetec.teltaria.R;
import app.dailyrecord.DailyRecord;
import app.teltaria.util.ImageGenerator;

public class DiaryPhotoFragment extends InfoFragment implements View.OnClickListener {
	private List<PhotoItemData> photos;
	/**
	 * Holds photoId values in the order they were ticked, and getSelectedSummary joins them in
	 * that order.
	 */
	private List<String> selectedPaths = new ArrayList<>();

	private GridLayout photoGrid;
	private Button checkAllButton;
	private PhotoCountListener photoCountListener;

	private String date;

	public interface PhotoCountListener {
		void onPhotoCountChanged(int count);
	}

	/**
	 * Throws away every tile and builds the grid again from photos and selectedPaths, so a tile's
	 * check mark is only updated by a full rebuild. It needs photoCountListener, so it can only
	 * run after onAttach.
	 */
	private void refreshPhotoGrid() {
		if (photos == null) {
			return;
		}
		photoGrid.removeAllViews();
		// Each tile is a third of the screen wide and 30 px shorter than it is wide. For example,
		// a 1080 px screen gives 360x330 tiles. The same params object is reused for every tile.
		int photoWidth = DisplayHelper.getScreenWidth(getActivity()) / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoWidth, photoWidth - 30);
		for(int i = 0; i < photos.size() ; i++) {
			final String path = photos.get(i).photoId;
			CacheFileHelper helper = new CacheFileHelper();
			File file = helper.getCacheFile(getActivity(), path);
			// A photo with no cached file, or whose thumbnail comes back null, gets no tile, so
			// the grid can hold fewer tiles than photos.size().
			if (file.exists()) {
				try {
					Bitmap bmp = ImageGenerator.createRegionThumbnail(file);
					if(bmp != null){
						ImageView imageView = new ImageView(getActivity());
						imageView.setImageBitmap(bmp);
						imageView.setPadding(10, 10, 10, 10);
						imageView.setTag(photos.get(i).photoId);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// path is final, so each tile's listener toggles its own photo's
								// id.
								togglePhoto(path);
							}
						});

						ImageView checkView = new ImageView(getActivity());
						checkView.setPadding(20, 20, 20, 20);
						if (selectedPaths.contains(path)) {
							checkView.setImageResource(R.drawable.diary_check_on);
						} else {
							checkView.setImageResource(R.drawable.diary_check_off);
						}

						RelativeLayout container = new RelativeLayout(getActivity());
						container.addView(imageView, params);
						container.addView(checkView);
						photoGrid.addView(container);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A "noImage" tile that opens the photo picker is always appended after the photo tiles,
		// even when there are no photos.
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.menu_noimage_w_frame);
		imageView.setPadding(10, 10, 10, 10);
		imageView.setTag("noImage");
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener((View view) -> openPhotoPicker(view));
		RelativeLayout container = new RelativeLayout(getActivity());
		container.addView(imageView, params);
		photoGrid.addView(container);
		photoCountListener.onPhotoCountChanged(selectedPaths.size());
	}

	private void openPhotoPicker(View view) {
		// Builds the chooser from the activity view model's current daily-record value, cast to
		// DailyRecord.
		MealPhotoChooser chooser = new MealPhotoChooser(getActivity(), date, (DailyRecord)ActivityViewModelKt.getRecordDailyViewModel(requireActivity()).getDetail().getValue(), null, false, 0);
		chooser.show2();
	}

	private void clearSelection() {
		selectedPaths.clear();
		refreshPhotoGrid();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_diary_photo, container, false);
		checkAllButton = view.findViewById(R.id.checkAll);
		photoGrid = view.findViewById(R.id.photoArea);
		checkAllButton.setOnClickListener(this);

		// getArguments() must be non-null here, because it is dereferenced without a check.
		date = getArguments().getString("yyyymmdd");

		//すべての画像一覧
		photos = getArguments().getParcelableArrayList("allPhotos");
		// An empty list instead of null keeps onClick and getSelectedPhotos from dereferencing
		// null before setPhotos is called.
		if (photos == null) {
			photos = new ArrayList<>();
		}

		return view;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails at attach time, with this message,
			// rather than later inside refreshPhotoGrid.
			photoCountListener = (PhotoCountListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement DiaryPhotoFragmentListener");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == checkAllButton) {
			// The button toggles between all and none. With 3 photos and 3 selected it clears the
			// selection; with 3 photos and 2 selected it selects all 3.
			if (photos.size() == selectedPaths.size()) {
				clearSelection();
			} else {
				selectPhotos(photos);
			}
		}
	}

	/**
	 * Replaces the list but keeps selectedPaths, so ids that are missing from the new list stay in
	 * the selection and still count.
	 */
	void setPhotos(List<PhotoItemData> photos) {
		this.photos = photos;
		refreshPhotoGrid();
	}

	String getSelectedSummary() {
		return DiaryViewHelper.joinWithComma(selectedPaths);
	}

	/**
	 * The result follows the order of photos, not the order in which they were ticked.
	 */
	List<PhotoItemData> getSelectedPhotos() {
		List<PhotoItemData> ret = new ArrayList<>();
		for (PhotoItemData p : photos) {
			if (selectedPaths.contains(p.photoId)) {
				ret.add(p);
			}
		}
		return ret;
	}

	/**
	 * Replaces the whole selection, and entries that photos.contains rejects are dropped.
	 */
	void selectPhotos(List<PhotoItemData> selectedPhotos) {
		selectedPaths.clear();
		for (PhotoItemData p : selectedPhotos) {
			if (photos.contains(p)) {
				selectedPaths.add(p.photoId);
			}
		}
		refreshPhotoGrid();
	}

	void togglePhoto(String path) {
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else {
			selectedPaths.add(path);
		}
		refreshPhotoGrid();
		photoCountListener.onPhotoCountChanged(selectedPaths.size());
	}
}
