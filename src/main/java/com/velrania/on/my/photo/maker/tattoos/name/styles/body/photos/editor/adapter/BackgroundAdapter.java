/*
 * Feeds a RecyclerView with background image thumbnails, one row per path string kept in an
 * internal list. The caller fills the list through replaceItems, which forces a full rebind. Each
 * bind clears the recycled row, shows its progress bar and hands the path to the ImageLoader; the
 * loader's callbacks hide the bar again. A tap on a row reports the row's adapter position and the
 * tapped layout to the listener given to setOnItemClickListener. That listener must be set before
 * any row can be tapped, because the click handler calls it without a check.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload.LoadException;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.listener.ImageLoadingListener;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ImageLoader imageLoader;
	private String tag = BackgroundAdapter.class.getSimpleName();
	private BackgroundItemListener listener;
	/**
	 * The adapter owns this list: it is only cleared and refilled, so later changes to a list
	 * passed in do not reach it.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	
	public BackgroundAdapter(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_background, viewGroup, false);
		return new BackgroundViewHolder(view);
	}

	/**
	 * If paths is null, the clear has already run, addAll throws and the error is logged, so the
	 * adapter ends up empty. The notify still runs, so the view matches that empty state.
	 */
	public void replaceItems(ArrayList<String> paths) {
		try {
			this.paths.clear();
			this.paths.addAll(paths);
		} catch (Exception e) {
			Logger.logException(e);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;
		try {
			// The path is stored on the clickable layout, so whoever receives that view in
			// onItemClick can read it back with getTag.
			viewHolder.layout.setTag(paths.get(position));
			// Rows are recycled, so the old thumbnail is cleared first; otherwise the previous
			// path's image stays visible until this load finishes.
			viewHolder.imageView.setImageResource(0);
			viewHolder.imageView.setImageBitmap(null);
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			Logger.log(tag, "background_path:" + paths.get(position));
			imageLoader.displayImage(paths.get(position), viewHolder.imageView,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							viewHolder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							viewHolder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, LoadException loadException) {
							viewHolder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							viewHolder.progressBar.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return paths.size();
	}
	
	public void setOnItemClickListener(BackgroundItemListener listener) {
		this.listener = listener;
	}
	
	public class BackgroundViewHolder extends RecyclerView.ViewHolder {
		private ProgressBar progressBar;
		private LinearLayout layout;
		private ImageView imageView;

		BackgroundViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.lay_background);
			imageView = itemView.findViewById(R.id.img_background);
			progressBar = itemView.findViewById(R.id.progress_bar_background);
			layout.setOnClickListener(itemClickListener);
		}

		/**
		 * Field initialisers run before the rest of the constructor body, so this is already set
		 * when the constructor attaches it to the layout.
		 */
		View.OnClickListener itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = getAdapterPosition();
				listener.onItemClick(position, view);
			}
		};
	}
	
	public interface BackgroundItemListener {
		public void onItemClick(int position, View view);
	}
}
