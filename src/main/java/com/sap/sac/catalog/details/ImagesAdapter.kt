/*
 * Pages through a fixed list of image URLs and loads each one into its row's ImageView with
 * Picasso. The list is set at construction and never changes, so showing a different list needs a
 * new adapter.
 */
package com.sap.sac.catalog.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sap.epm.fpa.R
import com.squareup.picasso.Picasso

class ImagesAdapter(private val imageList: List<String>) : RecyclerView.Adapter<ImagesAdapter.ImageViewHolder>() {


    override fun getItemCount(): Int = imageList.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Picasso shows the placeholder while loading and the error drawable if loading fails. It
        // centre-crops the image to fill the view and reports the outcome to a
        // CatalogDetailsHolder for this holder.
        val imageUrl = imageList[position]

        // Load the image with Picasso

        Picasso.get().load(imageUrl)
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.error_image)
                .noFade()
                .fit()
                .centerCrop()
                .into(holder.imageView, CatalogDetailsHolder(holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.catalog_details_image_page, parent, false)!!)
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.catalog_image_pager_view)
    }
}
