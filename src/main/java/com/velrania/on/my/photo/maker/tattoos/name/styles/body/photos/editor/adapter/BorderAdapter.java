/*
 * Shows border image thumbnails in a RecyclerView, one row per path in a list that the adapter
 * owns and that replaceItems refills wholesale. Binding tags the row with its path, wipes the
 * recycled image, shows a progress bar and starts an ImageLoader request; the bar is hidden again
 * when loading is cancelled, fails or completes. Taps are forwarded with the adapter position to
 * the listener from setOnItemClickListener, which has to be set before the first tap.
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

public class BorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ImageLoader imageLoader;
	private String tag = BorderAdapter.class.getSimpleName();
	private BorderItemListener listener;
	/**
	 * Kept as a private copy; replaceItems clears and refills it rather than storing the caller's
	 * list.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	
	public BorderAdapter(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_border, viewGroup, false);
		return new BorderViewHolder(view);
	}

	/**
	 * A null argument makes addAll throw after the clear, so the list is left empty and the
	 * exception is only logged before the rebind.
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
		final BorderViewHolder viewHolder = (BorderViewHolder) holder;
		try {
			// Tagging the layout with the path lets a click receiver find which border was chosen
			// from the view alone.
			viewHolder.layout.setTag(paths.get(position));
			// Both the resource and the bitmap are reset, so a recycled row shows nothing rather
			// than another border while its own image loads.
			viewHolder.imageView.setImageResource(0);
			viewHolder.imageView.setImageBitmap(null);
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			Logger.log(tag, "border_path:" + paths.get(position));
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
		// Ids equal positions, so they are not stable: after replaceItems the same id may refer to
		// a different path.
		return position;
	}

	@Override
	public int getItemCount() {
		return paths.size();
	}
	
	public void setOnItemClickListener(BorderItemListener listener) {
		this.listener = listener;
	}
	
	public class BorderViewHolder extends RecyclerView.ViewHolder {
		private ProgressBar progressBar;
		private LinearLayout layout;
		private ImageView imageView;

		BorderViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.lay_border);
			imageView = itemView.findViewById(R.id.img_border);
			progressBar = itemView.findViewById(R.id.progress_bar_border);
			layout.setOnClickListener(itemClickListener);
		}

		View.OnClickListener itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the item is gone or
				// a layout is pending; that value is passed to the listener unchanged.
				int position = getAdapterPosition();
				listener.onItemClick(position, view);
			}
		};
	}
	
	public interface BorderItemListener {
		public void onItemClick(int position, View view);
	}
}
