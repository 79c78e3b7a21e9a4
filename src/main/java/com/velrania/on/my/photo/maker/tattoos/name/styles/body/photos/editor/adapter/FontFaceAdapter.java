/*
 * Shows a RecyclerView of font previews. Each row is a label reading "Abc", drawn in a typeface
 * loaded from the app assets under the Fonts folder and named by the string at that position.
 * replaceFonts replaces the list as a whole, and taps report the position and the row layout to
 * the listener from setOnFontClickListener.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;

import java.util.ArrayList;

public final class FontFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<String> fonts;
	private FontFaceItemListener listener;
	/**
	 * Kept so binding can reach getAssets; the adapter holds this activity for as long as the
	 * adapter lives.
	 */
	private Activity context;

	public FontFaceAdapter(Activity context) {
		this.fonts = new ArrayList<String>();
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text, viewGroup, false);
		return new FontFaceViewHolder(view);
	}

	public void replaceFonts(ArrayList<String> fonts) {
		try {
			this.fonts.clear();
			this.fonts.addAll(fonts);
		} catch (Exception e) {
			Logger.logException(e);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final FontFaceViewHolder viewHolder = (FontFaceViewHolder) holder;
		try {
			// The tag is set before the font is loaded, so a bad font file still leaves the row
			// carrying its font name.
			viewHolder.layout.setTag(fonts.get(position));
			try {
				viewHolder.labelView.setText("Abc");
				// A new Typeface is built from the asset on every bind; for an entry x.ttf, the
				// asset read is Fonts/x.ttf. If the load throws, the inner catch logs it and the
				// label keeps the typeface the recycled row already had.
				viewHolder.labelView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Fonts/" + fonts.get(position)));
			} catch (Exception e) {
				Logger.logException(e);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so after replaceFonts an id can name a different font.
		return position;
	}

	@Override
	public int getItemCount() {
		return fonts.size();
	}
	
	public void setOnFontClickListener(FontFaceItemListener listener) {
		this.listener = listener;
	}
	
	public class FontFaceViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout layout;
		private TextView labelView;

		public FontFaceViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.lay_font_face);
			labelView = itemView.findViewById(R.id.txt_font_face);
			layout.setOnClickListener(itemClickListener);
		}

		View.OnClickListener itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = getAdapterPosition();
				listener.onItemClick(position, view);
			}
		};
	}
	
	public interface FontFaceItemListener {
		public void onItemClick(int position, View view);
	}
}
