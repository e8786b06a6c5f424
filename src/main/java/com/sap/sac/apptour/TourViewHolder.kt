/*
 * Keeps one tour page item's binding so the adapter can fill it.
 */
package com.sap.sac.apptour

import androidx.recyclerview.widget.RecyclerView
import viewbinding.TourPageBinding

class TourViewHolder(val binding: TourPageBinding) : RecyclerView.ViewHolder(binding.root)
