/*
 * Shows a list of tattoo image paths in a RecyclerView, loading each one through the shared
 * ImageLoader while a progress bar covers the row. setTattoos swaps in a new list and redraws
 * everything, and onBindViewHolder stores the path as the row's tag before starting the load. A
 * row click is passed by its holder to the one TattooClickListener kept by the adapter, along with
 * the row's current position.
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
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.listener.ImageLoadingListener;

import java.util.ArrayList;

public class TattooAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{
    /**
     * Log tag for the tattoo path logged on each bind.
     */
    private String tag = TattooAdapter.class.getSimpleName();
    /**
     * Adapter-owned list; setTattoos copies the elements in, so later edits to the caller's list
     * are not seen until it is called again.
     */
    private ArrayList<String> tattoos =new ArrayList<>();
    /**
     * Set only by the constructor and used by every bind.
     */
    private ImageLoader imageLoader;

    public TattooAdapter(ImageLoader imageLoader)
    {
        this.imageLoader = imageLoader;
    }
    
    // creates the view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Not attached here because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tattoos, parent, false);
        return new TattooHolder(view);
    }

    /**
     * Replaces the whole list and refreshes all rows; a null argument throws inside the try, gets
     * logged, and leaves the adapter empty yet refreshed.
     */
    public void setTattoos(ArrayList<String> tattoos)
    {
        try
        {
            this.tattoos.clear();
            this.tattoos.addAll(tattoos);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        // refresh the list
        notifyDataSetChanged();
    }

    // binds the tattoo at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Safe to cast since onCreateViewHolder returns only TattooHolder and there is one view
        // type.
        final TattooHolder tattooHolder = (TattooHolder) holder;
        try
        {
            // The listener receives this layout as its view, so the tag hands it the tattoo path.
            tattooHolder.layout.setTag(tattoos.get(position));
            // Clears a recycled holder's old image so it does not show while the new tattoo loads.
            tattooHolder.image.setImageResource(0);
            tattooHolder.image.setImageBitmap(null);
            tattooHolder.progressBar.setVisibility(View.VISIBLE);
            Logger.log(tag,"tattoos_path:"+tattoos.get(position));
            // The bar is shown on start and hidden on cancel, failure or completion, so it marks
            // exactly the pending load.
            imageLoader.displayImage(tattoos.get(position), tattooHolder.image, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                    tattooHolder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                    tattooHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, LoadException loadException)
                {
                    tattooHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    tattooHolder.progressBar.setVisibility(View.GONE);
                }
            });
        }
        catch (Exception e)
        {
            // Exceptions, such as an out-of-range position, are logged and the row is left as far
            // as binding reached.
            Logger.logException(e);
        }
    }

    // item count
    @Override
    public int getItemCount()
    {
        return tattoos.size();
    }
    // item id
    @Override
    public long getItemId(int position)
    {
        // Uses the position as the id, so ids move when the list changes.
        return position;
    }

    /**
     * One listener for all holders, read when a click happens; null until setOnItemClickListener
     * is called.
     */
    private TattooClickListener listener;
    public class TattooHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout layout;
        private ImageView image;
        private ProgressBar progressBar;

        /**
         * The clickListener field below is initialized right after super, so it is non-null when
         * set on the layout.
         */
        TattooHolder(View itemView)
        {
            super(itemView);

            layout = itemView.findViewById(R.id.lay_tattoos);
            image = itemView.findViewById(R.id.img_tattoos);
            progressBar = itemView.findViewById(R.id.progress_bar_tattoos);

            //click
            layout.setOnClickListener(clickListener);
        }

        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position of this holder
                int position=getAdapterPosition();
                // Reports the holder's current adapter position at click time, not its bind
                // position.
                listener.onItemClick(position, v);
            }
        };
    }

    public interface TattooClickListener
    {
        void onItemClick(int position, View v);
    }
    public void setOnItemClickListener(TattooClickListener listener)
    {
        this.listener=listener;
    }
}
