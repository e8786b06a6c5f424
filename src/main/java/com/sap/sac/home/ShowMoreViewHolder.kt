package com.sap.sac.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The "show more" card at the end of the favorites row.
 */
class ShowMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * The "show more" row at the end of a folded recents or featured list.
 */
class ShowMoreItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
