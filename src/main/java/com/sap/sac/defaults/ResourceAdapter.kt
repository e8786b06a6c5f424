/*
 * Shows resource list items as rows for choosing a default file. onCreateViewHolder inflates
 * default_item, attaches a FileSwipeListener that sends taps to clickListener, and disables
 * swiping. onBindViewHolder fills in the name, description, type marker, favourite label, time
 * line and ancestor path. When searchText is not blank, it highlights every case-insensitive
 * literal match. The caller assigns resources and searchText, and a partial bind with a Boolean
 * payload updates only the favourite label.
 */
package com.sap.sac.defaults

import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sap.epm.fpa.R
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.discovery.ResourceSubTypes
import com.sap.sac.discovery.ResourceTypes
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import app.databinding.DiscoveryItemBinding2
import java.util.regex.Pattern
import kotlin.text.RegexOption
import androidx.core.content.ContextCompat
import app.util.DateFormatter

class ResourceAdapter(val clickListener: DefaultFileFragment.ClickListener) : RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder>() {
    /**
     * A non-blank value switches binding to highlight mode and reveals the ancestor path; the text
     * is matched literally.
     */
    var searchText: String = ""

    /**
     * Read once when the adapter is built, so a default saved later is not reflected here; the
     * holder's userDefaults check covers the current choice.
     */
    val defaultTag = SACApplication.AppAccessors.app.appComponent.createDefaults().loadMetadata().defaultFileId
    private val defaultSettings = SACApplication.AppAccessors.app.appComponent.createDefaults()

    /**
     * Plain property: replacing it triggers no notify call from the adapter itself.
     */
    var resources:List<ResourceListItem> = listOf()

    override fun getItemCount() = resources.size

    override fun onBindViewHolder(holder: ResourceViewHolder, position : Int) {
        val item = resources[position]
        val highLightText = searchText
        val tag = defaultTag
        holder.binding.apply {
            setItem(item)
            // The default tag shows when the row matches either the current user default story id
            // or the id stored when the adapter was created.
            tagView.visibility = if(item.resourceId == holder.sacDefaultSettings.storyUrlHolder.userDefaults?.storyId || item.resourceId == tag) View.VISIBLE else View.GONE

            val context = holder.resourceIcon.context
            // Folders get the folder marker. Stories get the app marker when their subtype is
            // APPLICATION and the story marker otherwise.
            holder.resourceIcon.text = when (item.resourceType) {
                ResourceTypes.FOLDER -> context?.getString(R.string.folder)
                ResourceTypes.STORY -> if (item.resourceSubType == ResourceSubTypes.APPLICATION) context?.getString(R.string.appmarkerinitial) else context?.getString(R.string.storymarkerinitial)
            }

            if (item.isFavourite) {
                dateView.text = dateView.context?.getString(R.string.favourite)
            } else {
                dateView.text = ""
            }

            // Non-folders use INVISIBLE rather than GONE, so the accessory keeps its space and the
            // rows stay aligned.
            val visibility: Int = if (item.resourceType == ResourceTypes.FOLDER) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            holder.accessoryIcon.visibility = visibility

            val formatter = DateFormatter.buildDateFormatter(SessionHelper.instance.detector)
            val time = formatter?.format(item.modifiedTime)
            val username = item.modifiedBy
            val resources = holder.extraTextView
            // With a blank modifier, the time-only string takes one argument; otherwise the
            // time-and-user string takes the time and the username in that order.
            val text = if (username.isNullOrBlank()) {
                String.format(resources?.context?.getString(R.string.time) ?: "", time)
            } else {
                String.format(resources?.context?.getString(R.string.timeAndUser) ?: "", time, username)
            }
            holder.ancestorPathTextView.apply {
                this.text = item.ancestorPath
                // The path is shown only during a search and only when it is not blank.
                this.visibility = if (!item.ancestorPath.isNullOrBlank() && highLightText.isNotBlank()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            if (highLightText.isNullOrBlank()) {
                holder.nameTextView.text = item.name
                holder.descriptionTextView.text = item.description
                resources?.text = text
            } else {
                // Pattern.quote makes the query literal, so "a.b" matches only "a.b",
                // case-insensitively.
                val escapedQuery = Pattern.quote(highLightText)
                val pattern = escapedQuery.toRegex(RegexOption.IGNORE_CASE)

                val color = ContextCompat.getColor(SACApplication.AppAccessors.appContext,R.color.bottombarselectedicon)

                val titleSpannable: Spannable = SpannableString(item.name)
                for (result in pattern.findAll(item.name)) {
                    // Regex ranges are inclusive but span ends are exclusive, hence the +1. A
                    // match at 2..4 becomes the span from 2 to 5.
                    titleSpannable.setSpan(
                        BackgroundColorSpan(color),
                        result.range.first,
                        result.range.last + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                holder.nameTextView.text = titleSpannable

                val detailSpannable: Spannable = SpannableString(item.description)
                for (result in pattern.findAll(item.description)) {
                    detailSpannable.setSpan(
                        BackgroundColorSpan(color),
                        result.range.first,
                        result.range.last + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                holder.descriptionTextView.text = detailSpannable

                val spannable: Spannable = SpannableString(text)
                for (result in pattern.findAll(text)) {
                    spannable.setSpan(
                        BackgroundColorSpan(color),
                        result.range.first,
                        result.range.last + 1,
                        Spannable.SPAN_POINT_MARK
                    )
                }

                resources?.text = spannable
            }
            // Blank descriptions are hidden after their text has been set, whichever branch ran.
            if (item.description.isNullOrBlank()) {
                holder.descriptionTextView.visibility = View.GONE
            } else {
                holder.descriptionTextView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * When the first payload is a Boolean, only the favourite label is rebound; a non-Boolean
     * first payload changes nothing, and an empty list falls back to a full bind.
     */
    override fun onBindViewHolder(holder: ResourceViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val isFavorite = payloads[0] as? Boolean
            isFavorite?.also {
                holder.binding.apply {
                    if (it) {
                        dateView.text = dateView.context?.getString(R.string.favourite)
                    } else {
                        dateView.text = ""
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceViewHolder {
        val binding: DiscoveryItemBinding2 =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.default_item, parent, false)
        val holder = ResourceViewHolder(binding)
        // The listener reads binding.mItem at click time, so it follows whatever item was bound
        // last to this recycled holder.
        binding.swipeLayout.childViewClickListener = FileSwipeListener(clickListener, holder)
        binding.swipeLayout.setSwipeEnabled(false)
        return holder
    }

    class ResourceViewHolder(val binding: DiscoveryItemBinding2): RecyclerView.ViewHolder(binding.root) {
        // The row's views under the default_item binding's field names (it binds the item into
        // them too): the name is its countView, the description its titleView, the ancestor path
        // its detailView, the accessory its subtitleView and the time line its valueView; the type
        // marker has no field.
        val resourceIcon: TextView = binding.root.findViewById(R.id.resourceIcon)
        val accessoryIcon: TextView = binding.subtitleView
        val extraTextView: TextView? = binding.valueView
        val nameTextView: TextView = binding.countView
        val descriptionTextView: TextView = binding.titleView
        val ancestorPathTextView: TextView = binding.detailView
        /**
         * Fetched per holder from the provider; onBindViewHolder reads its current user default
         * story id for the tag.
         */
        val sacDefaultSettings = SACApplication.AppAccessors.app.appComponent.defaultsDaoProvider.get()

        companion object {
            const val VIEW_TYPE_RESOURCE = 0
        }
    }
}
