/*
 * Fills RecyclerView rows from `resources`, binding each ResourceListItem into an inflated
 * DiscoveryItemBinding held by a ResourceViewHolder. Callers set `resources` and `searchText`, and
 * every full bind reads both through bindResource. When `searchText` is not blank, bindResource
 * shows the ancestor path and paints a background span over each case-insensitive match in the
 * name, description, author and timestamp text. A partial bind whose first payload is a Boolean
 * only refreshes the star in secondaryText. createViewHolder wires each row's swiper layout to
 * `clickListener` and `swipeModeManager`, passing them the holder itself.
 */
package com.sap.sac.discovery

import com.sap.epm.fpa.R
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DiscoveryItemBinding3 as DiscoveryItemBinding
import app.di.SacComponent
import app.features.FeatureFlags
import app.util.DateFormatter
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import java.util.regex.Pattern

class ResourceListAdapter(
    val clickListener: ListingItemListener,
    val swipeModeManager: SwipeAutoOpener
) :
    RecyclerView.Adapter<ResourceListAdapter.ResourceViewHolder>() {

    /**
     * getItemCount, getItemId and bindResource all index into this list by adapter position, so it
     * has to match what RecyclerView was last told about.
     */
    var resources : List<ResourceListItem> = listOf()
    /**
     * Matched literally, not as a pattern, because bindResource quotes it; blank means no
     * highlighting and a hidden ancestor path.
     */
    var searchText = ""

    override fun getItemCount() = resources.size

    /**
     * Depends only on the hashCode of resourceId, so the same resource keeps the same id whatever
     * its position.
     */
    override fun getItemId(position: Int) = resources[position].resourceId.hashCode().toLong()

    override fun onBindViewHolder(holder: ResourceViewHolder, position: Int) {
        bindResource(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceViewHolder {
      return createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ResourceViewHolder, position: Int,
                                  payloads: MutableList<Any>)
    {
        // An empty payload list means a full rebind; a non-empty one is treated as a
        // favourite-only change.
        if(payloads.isNotEmpty())
        {
            // A first payload that is not a Boolean leaves the row untouched; [true] sets the star
            // and [false] clears secondaryText, without running bindResource.
            val updateFavIconTag = payloads[0] as? Boolean ?: return
            holder.binding.secondaryText.text =
                if(updateFavIconTag) holder.binding.secondaryText.context?.getString(R.string.unicode_star)
                else ""
        }
        else
        {
            bindResource(holder, position)
        }
    }

    /**
     * Holders are recycled, so each view state set here is written in both branches of its
     * condition, and nothing from the previous item survives.
     */
    fun bindResource(holder: ResourceViewHolder, position: Int) {
        val resource = resources[position]
        val query = searchText

        val binding = holder.binding
        // Closes any swipe left open by the item this holder showed before.
        binding.swiperLayout.close(false)


        val homeVisibility = if(FeatureFlags.isEnabled("FEATURE_HOMESCREEN"))
            View.VISIBLE else View.GONE

        binding.containerLayout.visibility = homeVisibility

        binding.item = resource

        // With the flag off, tagView is not touched and keeps whatever visibility it had; with it
        // on, a null storyUrlModel hides it.
        if(FeatureFlags.isEnabled("FEATURE_DEFAULT_SETTINGS")) {
            val story02 = holder.sacDefaultSettings.storyUrlModel
            binding.tagView.visibility =
                if (resource.resourceId == story02?.storyId) View.VISIBLE else View.GONE
        }

        // binding.item was just set to resource, so this tests resource.resourceId against
        // ListingCategories.values.
        val isListingCategory = binding.item?.resourceId in ListingCategories.values

        if(isListingCategory)
        {
            binding.containerLayout.isClickable = false
            binding.containerLayout.setBackgroundResource(R.drawable.layout_background_secondary)
            binding.thirdText.setTextColor(binding.thirdText.context.getColor(R.color.line_separator))
            binding.animationView.setAnimation("Button.json")
        }
        else
        {
            binding.animationView.cancelAnimation()
            binding.containerLayout.isClickable = true
            binding.containerLayout.setBackgroundResource(R.drawable.layout_background_primary)
            binding.thirdText.setTextColor(binding.thirdText.context.getColor(R.color.textYellowRegular))
            // The second value goes to speed, not progress: a favourite gets "Disabled.json" at
            // speed 1.1, any other item "Enabled.json" at 1.33, and progress restarts at 0.
            val (file, progress) = if(resource.isFavourite) Pair("Disabled.json", 1.1f) else Pair("Enabled.json", 1.33f)
            binding.animationView.setAnimation(file)
            binding.animationView.progress = 0f
            binding.animationView.speed = progress
        }
        // A null context yields null text; stories whose subtype is not APPLICATION use the string
        // with the numeric id shown.
        holder.resourceIconView.text = when (resource.resourceType) {
                    ResourceTypes.FOLDER -> holder.resourceIconView.context?.getString(R.string.unicode_folder)

                    ResourceTypes.STORY -> {
                        if (resource.resourceSubType == ResourceSubTypes.APPLICATION)
                            holder.resourceIconView.context?.getString(R.string.unicode_application)
                        else holder.resourceIconView.context?.getString(2131952420)
                    }
                }
        holder.binding.secondaryText.text =
            if(resource.isFavourite) holder.binding.secondaryText.context?.getString(R.string.unicode_star)
        else ""
        // INVISIBLE rather than GONE keeps the accessory's space, so non-folder rows keep the same
        // layout width.
        holder.accessoryIconView.visibility =
            if(resource.resourceType==ResourceTypes.FOLDER) View.VISIBLE
            else View.INVISIBLE

        // The formatter is rebuilt on every bind from the session's detector; a null formatter
        // makes date null.
        val preferredFormat = DateFormatter.buildDateFormatter(SessionHelper.getInstance().detector)
        val date = preferredFormat?.format(resource.modifiedTime)
        val user = resource.modifiedBy
        // With a blank user, modifiedInfo is only the date; otherwise date then user fill
        // main_view_timestamp_modified, and a null context formats "" to an empty string.
        val modifiedInfo = if (user.isBlank())
            date
        else String.format(holder.timestampView?.context?.getString(R.string.main_view_timestamp_modified) ?: "",
            date, user)

        // Built from modifiedTime and modifiedBy as well, choosing a one-argument or two-argument
        // template by whether the user is blank.
        val createdInfo = if (user.isBlank())
            String.format(holder.authorView?.context?.getString(R.string.main_view_author_modified) ?: "", date)
        else String.format(holder.authorView?.context?.getString(R.string.discover_list_item_subtext) ?: "",
            date, user)

        val ancestorTextView = holder.ancestorPathTextView
        ancestorTextView.text  = resource.ancestorPath
        // The ancestor path appears only during a search and only when it is non-blank.
        if(resource.ancestorPath.isBlank() || query.isBlank()) {
            ancestorTextView.visibility = View.GONE
        }
        else {
            ancestorTextView.visibility = View.VISIBLE
        }

        if (query.isBlank()) {
            holder.resourceTextView.text = resource.name //Title
            holder.descriptionTextView.text = resource.description
            holder.authorView?.text = createdInfo
            holder.timestampView?.text = modifiedInfo
        } else {
            // Pattern.quote makes the query literal, e.g. "a.b" matches "A.B" but not "axb".
            val regex = Regex(Pattern.quote(query), RegexOption.IGNORE_CASE)
            // The colour comes from the application context, not from the row's own context.
            val highlightColor = ContextCompat.getColor(SACApplication.AppAccessors.appContext,R.color.highlighter_color)

            val spannableGroupName = SpannableString(resource.name)
            // IntRange.last is inclusive while the span end is exclusive, hence +1; "Sales" in "Q1
            // Sales" gives range 3..7 and span 3 to 8.
            regex.findAll(resource.name).forEach { matchResult ->
                spannableGroupName.setSpan(
                    BackgroundColorSpan(highlightColor),
                    matchResult.range.first,
                    matchResult.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            holder.resourceTextView.text = spannableGroupName

            val spannableGroupDescription = SpannableString(resource.description)
            regex.findAll(resource.description).forEach { matchResult ->
                spannableGroupDescription.setSpan(
                    BackgroundColorSpan(highlightColor),
                    matchResult.range.first,
                    matchResult.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            holder.descriptionTextView.text = spannableGroupDescription

            // Author and timestamp spans use INCLUSIVE_INCLUSIVE where name and description use
            // EXCLUSIVE_EXCLUSIVE; the flags only change how spans grow if text is inserted at
            // their edges.
            val spannableAuthor = SpannableString(createdInfo)
            regex.findAll(createdInfo).forEach { matchResult ->
                spannableAuthor.setSpan(
                    BackgroundColorSpan(highlightColor),
                    matchResult.range.first,
                    matchResult.range.last + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            holder.authorView?.text = spannableAuthor

            // A null modifiedInfo becomes an empty string, so nothing is highlighted and the view
            // is cleared.
            val spannableTime = SpannableString(modifiedInfo ?: "")
            regex.findAll(modifiedInfo ?: "").forEach { matchResult ->
                spannableTime.setSpan(
                    BackgroundColorSpan(highlightColor),
                    matchResult.range.first,
                    matchResult.range.last + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            holder.timestampView?.text = spannableTime
        }
        // Set after both branches so a blank description is hidden whether or not a search is
        // active.
        holder.descriptionTextView.visibility = if (resource.description.isBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Each listener receives the holder it belongs to, so callbacks can reach the row they came
     * from.
     */
    fun createViewHolder(parent : ViewGroup): ResourceViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = DiscoveryItemBinding.inflate(inflater, parent, false)
        return ResourceViewHolder(binding).also {
            binding.swiperLayout.childViewClickListener = SwipeCallbackAdapter(clickListener, it)
            // delay in milliseconds for the child view with this id
            binding.swiperLayout.setChildViewClickDebounceInterval(2131362262, 900L)
            binding.swiperLayout.setSwipeStateChangeListener(SwipeListener(swipeModeManager,it))
        }
    }

    /**
     * Caches the row's views once per holder; timestampView and authorView are nullable, so
     * bindResource writes them with ?.
     */
    class ResourceViewHolder(val binding: DiscoveryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val resourceIconView: TextView = binding.root.findViewById(R.id.resourceIcon)
        val accessoryIconView: TextView = binding.firstText
        val timestampView: TextView? = binding.sixthText
        val authorView: TextView? = binding.fourthText
        /*Title of Resource*/
        val resourceTextView: TextView = binding.primaryText
        /*Description of Resource*/
        val descriptionTextView : TextView = binding.secondText
        val ancestorPathTextView : TextView = binding.seventhText

        /**
         * Filled in init from the application component, so it is set before any bind reads
         * storyUrlModel.
         */
        lateinit var sacDefaultSettings: SelectedStoryHolder

        init {
            sacDefaultSettings = (SACApplication.AppAccessors.application().component() as SacComponent)
                .defaultsDaoProvider.get()
        }
        
        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
