/*
 * Turns a resource layout id plus the tag string on an inflated root view into the matching
 * generated data binding object for the androidx data binding runtime. layoutIds first maps the
 * resource id to a local constant from 1 to 59. getDataBinder sends 1..50 to
 * getDataBinderFromFirstGroup and handles 51..59 in its own switch, and every case compares the
 * view's tag with the expected "layout/..._0" or "layout-sw600dp/..._0" string before building
 * anything. A binding is then either constructed straight from the root view, or assembled by
 * mapping the view tree into an array of slots, casting the slots, clearing tags, attaching
 * included bindings, registering the root and calling invalidateAll, in that order. The View[]
 * overload serves only the three home screen layouts, while getLayoutId and convertBrIdToString
 * answer reverse lookups from two lazily built static tables.
 */
package com.sap.sac;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingAccess;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.sap.cloud.mobile.fiori.common.Tag;
import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.sac.discovery.SACSwiperLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.BannerLayoutBinding;
import app.databinding.BannerLayoutBindingImpl;
import app.databinding.BasicAuthBindingImpl;
import app.databinding.BottomNavBindingImpl;
import app.databinding.BottomSheetSwiperBinding;
import app.databinding.ButtonTextBinding;
import app.databinding.ButtonTextBindingImpl;
import app.databinding.CatalogDetailsBinding;
import app.databinding.CatalogFilterDialogBinding;
import app.databinding.CatalogFragmentBindingImpl;
import app.databinding.CheckBoxItemBindingImpl;
import app.databinding.ChipListBindingImpl;
import app.databinding.ColorPalletBindingImpl;
import app.databinding.ConnectionUrlBindingImpl;
import app.databinding.ContentBinding;
import app.databinding.ContentLayoutBinding;
import app.databinding.DiscoveryCardBinding;
import app.databinding.DiscoveryDetailBinding;
import app.databinding.DiscoveryDetailBinding2;
import app.databinding.DiscoveryItemAltBindingImpl;
import app.databinding.DiscoveryItemBindingImpl;
import app.databinding.DrawingToolsBindingImpl;
import app.databinding.EmptyStateBinding2;
import app.databinding.EmptyStateContentBinding;
import app.databinding.FilterChipsBinding;
import app.databinding.FilterRadioBinding;
import app.databinding.FragmentCatalogBinding;
import app.databinding.GlobalSearchBinding;
import app.databinding.HeaderOnlyBinding;
import app.databinding.HomeBinding;
import app.databinding.HomeFavoritesBinding;
import app.databinding.HomeScreenBindingImpl;
import app.databinding.HomeSectionCardBinding;
import app.databinding.HomeSectionListBinding;
import app.databinding.HomeSectionsBinding;
import app.databinding.HomeSectionsCompactBinding;
import app.databinding.ImageLayoutBinding;
import app.databinding.ImageOverlayBinding;
import app.databinding.ListBinding;
import app.databinding.ListingBinding;
import app.databinding.ListingFragmentImplBinding;
import app.databinding.LoadingIndicatorBinding;
import app.databinding.OfflineBannerBinding;
import app.databinding.OfflineBannerBindingImpl;
import app.databinding.PasswordBinding2;
import app.databinding.PasswordEntryBinding;
import app.databinding.PasswordSettingBinding2;
import app.databinding.PasswordSetupBinding;
import app.databinding.ProfileSettingsBinding2;
import app.databinding.ProfileSettingsBinding4;
import app.databinding.ProfileSettingsBinding5Impl;
import app.databinding.ProfileSettingsBindingImpl;
import app.databinding.ProfileSettingsTabsBinding;
import app.databinding.RecentSearchItemBinding;
import app.databinding.ScrollFormBinding;
import app.databinding.SearchScreenBinding;
import app.databinding.SearchScreenBindingBase;
import app.databinding.SectionHeaderContentBinding;
import app.databinding.SetPasswordBinding2;
import app.databinding.SimpleContainerLayoutBinding;
import app.databinding.SwiperItemCardBinding;
import app.databinding.SwiperItemListBinding;
import app.databinding.SwitchItemBindingImpl;
import app.databinding.TitleBinding;
import app.databinding.TitleSubtitleBinding;
import app.databinding.ToolbarListBinding;
import app.databinding.ToolbarRecyclerLayoutBinding;
import app.databinding.ViewPagerLayoutBindingImpl;
import app.databinding.WebViewBinding2;
import app.databinding.WebViewBindingImpl;

import helpers.StringHelper;

/**
 * A DataBinderMapper subclass with no instance fields, so all instances behave the same; its
 * tables are static and are written in this class only by static initializers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1, never 0, because getDataBinder treats 0 as meaning that a
   * resource id is not one of these layouts; 0 is what SparseIntArray.get yields for a missing
   * key.
   */
  private static final int LAYOUT_ACTIVITYANNOTATE = 1;

  private static final int LAYOUT_ACTIVITYCATALOGFILTER = 2;

  private static final int LAYOUT_ACTIVITYCCSL = 3;

  private static final int LAYOUT_ACTIVITYENHANCEDCATALOGSCREEN = 4;

  private static final int LAYOUT_ACTIVITYEULA = 5;

  private static final int LAYOUT_ACTIVITYFACETLISTCHECKBOX = 6;

  private static final int LAYOUT_ACTIVITYFILTERDIALOG = 7;

  private static final int LAYOUT_ACTIVITYHOME = 8;

  private static final int LAYOUT_ACTIVITYHOMESCREEN = 9;

  private static final int LAYOUT_ACTIVITYINFOSCREEN = 10;

  private static final int LAYOUT_ACTIVITYNEWSESSIONLOADING = 11;

  private static final int LAYOUT_APPTOURFRAGMENT = 12;

  private static final int LAYOUT_BASICAUTHFRAGMENT = 13;

  private static final int LAYOUT_BOOKMARKSITEM = 14;

  private static final int LAYOUT_CARDVIEW = 15;

  private static final int LAYOUT_CATALOGBOTTOMSHEET = 16;

  private static final int LAYOUT_CATALOGBOTTOMSHEETITEM = 17;

  private static final int LAYOUT_CATALOGDETAILSFILTERITEM = 18;

  private static final int LAYOUT_CATALOGDETAILSIMAGEPAGE = 19;

  private static final int LAYOUT_CATALOGDETAILSITEM = 20;

  private static final int LAYOUT_CATALOGFILTERITEM = 21;

  private static final int LAYOUT_CATALOGITEM = 22;

  private static final int LAYOUT_CATALOGTAGITEM = 23;

  private static final int LAYOUT_CCSLAPPFILING = 24;

  private static final int LAYOUT_CCSLPRIVACYPOLICY = 25;

  private static final int LAYOUT_CHANGEPASSWORDFRAGMENT = 26;

  private static final int LAYOUT_COLORPALLET = 27;

  private static final int LAYOUT_CONNECTIONFRAGMENT = 28;

  private static final int LAYOUT_CONNECTIONURLFRAGMENT = 29;

  private static final int LAYOUT_DEFAULTFILEFRAGMENT = 30;

  private static final int LAYOUT_DEFAULTITEM = 31;

  private static final int LAYOUT_DISABLEPASSWORDFRAGMENT = 32;

  private static final int LAYOUT_FACETCHECKBOXITEM = 33;

  private static final int LAYOUT_FEATUREITEM = 34;

  private static final int LAYOUT_FEATURELISTFRAGMENT = 35;

  private static final int LAYOUT_FILTERFRAGMENT = 36;

  private static final int LAYOUT_FRAGMENTAPPPASSWORD = 37;

  private static final int LAYOUT_FRAGMENTCATALOG = 38;

  private static final int LAYOUT_FRAGMENTSETPASSWORD = 39;

  private static final int LAYOUT_FRAGMENTSETTINGS = 40;

  private static final int LAYOUT_FRAGMENTSWITCHSERVER = 41;

  private static final int LAYOUT_FRAGMENTTABSELECTION = 42;

  private static final int LAYOUT_GLOBALSEARCHFRAGMENT = 43;

  private static final int LAYOUT_HOMESCREENFAVORITES = 44;

  private static final int LAYOUT_HOMESCREENFEATURED = 45;

  private static final int LAYOUT_HOMESCREENRECENTS = 46;

  private static final int LAYOUT_LISTINGFRAGMENT = 47;

  private static final int LAYOUT_LOADINGINDICATORLAYOUT = 48;

  private static final int LAYOUT_OFFLINEONLINEBANNER = 49;

  /**
   * 50 is the last constant the first group serves, since (50 - 1) / 50 = 0; renumbering a layout
   * past 50 means moving its case into getDataBinder's inline switch.
   */
  private static final int LAYOUT_OFFLINEONLINESCREEN = 50;

  /**
   * 51 opens the second group, since (51 - 1) / 50 = 1, so this constant and the ones after it are
   * built in getDataBinder itself, and getDataBinderFromFirstGroup has no case for them.
   */
  private static final int LAYOUT_PASSWORDSETTINGFRAGMENT = 51;

  private static final int LAYOUT_PROFILEFRAGMENT = 52;

  private static final int LAYOUT_PROFILESETTINGSACTIVITY = 53;

  private static final int LAYOUT_RECENTITEM = 54;

  private static final int LAYOUT_REMOTEDIALOG = 55;

  private static final int LAYOUT_RESOURCEITEM = 56;

  private static final int LAYOUT_SERVERDETAILFRAGMENT = 57;

  private static final int LAYOUT_SHOWMOREFAVORITES = 58;

  /**
   * The highest constant, 59, equals the number of layouts and the capacity given to layoutIds; a
   * constant of 101 or more would yield group 2, which getDataBinder answers with null.
   */
  private static final int LAYOUT_STORYFRAGMENT = 59;

  /**
   * Keyed by resource layout id, valued by the constants above; the static block fills it once
   * with 59 pairs and nothing else in this class writes to it. getDataBinder reads it with get,
   * which yields 0 for an id that was never put.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(59);

  static {
    // One entry per layout, even for layouts with a layout-sw600dp variant: both variant tags
    // resolve to the same resource id in InnerLayoutIdLookup, and the variant is chosen later from
    // the view's tag, not from this table.
    layoutIds.put(2131558429, LAYOUT_ACTIVITYANNOTATE);
    layoutIds.put(2131558430, LAYOUT_ACTIVITYCATALOGFILTER);
    layoutIds.put(2131558431, LAYOUT_ACTIVITYCCSL);
    layoutIds.put(2131558432, LAYOUT_ACTIVITYENHANCEDCATALOGSCREEN);
    layoutIds.put(2131558433, LAYOUT_ACTIVITYEULA);
    layoutIds.put(2131558434, LAYOUT_ACTIVITYFACETLISTCHECKBOX);
    layoutIds.put(2131558435, LAYOUT_ACTIVITYFILTERDIALOG);
    layoutIds.put(2131558436, LAYOUT_ACTIVITYHOME);
    layoutIds.put(2131558437, LAYOUT_ACTIVITYHOMESCREEN);
    layoutIds.put(2131558438, LAYOUT_ACTIVITYINFOSCREEN);
    layoutIds.put(2131558440, LAYOUT_ACTIVITYNEWSESSIONLOADING);
    layoutIds.put(2131558447, LAYOUT_APPTOURFRAGMENT);
    layoutIds.put(2131558456, LAYOUT_BASICAUTHFRAGMENT);
    layoutIds.put(2131558457, LAYOUT_BOOKMARKSITEM);
    layoutIds.put(2131558461, LAYOUT_CARDVIEW);
    layoutIds.put(2131558462, LAYOUT_CATALOGBOTTOMSHEET);
    layoutIds.put(2131558463, LAYOUT_CATALOGBOTTOMSHEETITEM);
    layoutIds.put(2131558464, LAYOUT_CATALOGDETAILSFILTERITEM);
    layoutIds.put(2131558465, LAYOUT_CATALOGDETAILSIMAGEPAGE);
    layoutIds.put(2131558466, LAYOUT_CATALOGDETAILSITEM);
    layoutIds.put(2131558467, LAYOUT_CATALOGFILTERITEM);
    layoutIds.put(2131558468, LAYOUT_CATALOGITEM);
    layoutIds.put(2131558469, LAYOUT_CATALOGTAGITEM);
    layoutIds.put(2131558470, LAYOUT_CCSLAPPFILING);
    layoutIds.put(2131558471, LAYOUT_CCSLPRIVACYPOLICY);
    layoutIds.put(2131558472, LAYOUT_CHANGEPASSWORDFRAGMENT);
    layoutIds.put(2131558483, LAYOUT_COLORPALLET);
    layoutIds.put(2131558485, LAYOUT_CONNECTIONFRAGMENT);
    layoutIds.put(2131558486, LAYOUT_CONNECTIONURLFRAGMENT);
    layoutIds.put(2131558490, LAYOUT_DEFAULTFILEFRAGMENT);
    layoutIds.put(2131558491, LAYOUT_DEFAULTITEM);
    layoutIds.put(2131558510, LAYOUT_DISABLEPASSWORDFRAGMENT);
    layoutIds.put(2131558513, LAYOUT_FACETCHECKBOXITEM);
    layoutIds.put(2131558514, LAYOUT_FEATUREITEM);
    layoutIds.put(2131558515, LAYOUT_FEATURELISTFRAGMENT);
    layoutIds.put(2131558518, LAYOUT_FILTERFRAGMENT);
    layoutIds.put(2131558521, LAYOUT_FRAGMENTAPPPASSWORD);
    layoutIds.put(2131558522, LAYOUT_FRAGMENTCATALOG);
    layoutIds.put(2131558525, LAYOUT_FRAGMENTSETPASSWORD);
    layoutIds.put(2131558526, LAYOUT_FRAGMENTSETTINGS);
    layoutIds.put(2131558527, LAYOUT_FRAGMENTSWITCHSERVER);
    layoutIds.put(2131558528, LAYOUT_FRAGMENTTABSELECTION);
    layoutIds.put(2131558533, LAYOUT_GLOBALSEARCHFRAGMENT);
    layoutIds.put(2131558534, LAYOUT_HOMESCREENFAVORITES);
    layoutIds.put(2131558535, LAYOUT_HOMESCREENFEATURED);
    layoutIds.put(2131558536, LAYOUT_HOMESCREENRECENTS);
    layoutIds.put(2131558544, LAYOUT_LISTINGFRAGMENT);
    layoutIds.put(2131558545, LAYOUT_LOADINGINDICATORLAYOUT);
    layoutIds.put(2131558627, LAYOUT_OFFLINEONLINEBANNER);
    layoutIds.put(2131558628, LAYOUT_OFFLINEONLINESCREEN);
    layoutIds.put(2131558630, LAYOUT_PASSWORDSETTINGFRAGMENT);
    layoutIds.put(2131558650, LAYOUT_PROFILEFRAGMENT);
    layoutIds.put(2131558651, LAYOUT_PROFILESETTINGSACTIVITY);
    layoutIds.put(2131558653, LAYOUT_RECENTITEM);
    layoutIds.put(2131558654, LAYOUT_REMOTEDIALOG);
    layoutIds.put(2131558655, LAYOUT_RESOURCEITEM);
    layoutIds.put(2131558659, LAYOUT_SERVERDETAILFRAGMENT);
    layoutIds.put(2131558660, LAYOUT_SHOWMOREFAVORITES);
    layoutIds.put(2131558667, LAYOUT_STORYFRAGMENT);
  }

  // Creates the bindings for the localized layout ids 1..50.
  public static ViewDataBinding getDataBinderFromFirstGroup(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // getDataBinder has already ensured that tag is non-null and that the id lies in 1..50. Each
    // case tests the tag with equals on a string literal, so a tag for another layout, another
    // screen-size variant, or a non-String object ends in IllegalArgumentException; an id without
    // a case reaches default and yields null.
    switch(localizedLayoutId) {
      // The simplest kind of case: on a matching tag the root view goes straight to the binding's
      // two-argument constructor, and nothing is mapped, cleared or registered here.
      case  LAYOUT_ACTIVITYANNOTATE: {
        if ("layout/activity_annotate_0".equals(tag)) {
          return new DrawingToolsBindingImpl(bindingComponent, view);
        }
        // The exception message is built by StringHelper.withPrefix from the received tag and this
        // fixed text.
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_annotate is invalid. Received: "));
      }
      case  LAYOUT_ACTIVITYCATALOGFILTER: {
        if ("layout/activity_catalog_filter_0".equals(tag)) {
          return new ChipListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_catalog_filter is invalid. Received: "));
      }
      case  LAYOUT_ACTIVITYCCSL: {
        if ("layout/activity_ccsl_0".equals(tag)) {
          return new WebViewBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_ccsl is invalid. Received: "));
      }
      case  LAYOUT_ACTIVITYENHANCEDCATALOGSCREEN: {
        if ("layout/activity_enhanced_catalog_screen_0".equals(tag)) {
          return new CatalogFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_enhanced_catalog_screen is invalid. Received: "));
      }
      case  LAYOUT_ACTIVITYEULA: {
        if ("layout/activity_eula_0".equals(tag)) {
          return new ScrollFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_eula is invalid. Received: "));
      }
      case  LAYOUT_ACTIVITYFACETLISTCHECKBOX: {
        if ("layout/activity_facet_list_checkbox_0".equals(tag)) {
          return new ToolbarListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_facet_list_checkbox is invalid. Received: "));
      }
      case  LAYOUT_ACTIVITYFILTERDIALOG: {
        if ("layout/activity_filter_dialog_0".equals(tag)) {
          return new FilterChipsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_filter_dialog is invalid. Received: "));
      }
      case  LAYOUT_ACTIVITYHOME: {
        if ("layout/activity_home_0".equals(tag)) {
          return new BottomNavBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_home is invalid. Received: "));
      }
      case  LAYOUT_ACTIVITYHOMESCREEN: {
        if ("layout/activity_homescreen_0".equals(tag)) {
          return new HomeScreenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_homescreen is invalid. Received: "));
      }
      // This mapped case inverts the test and throws first, so the construction code after the
      // check runs only when the tag is exactly "layout/activity_info_screen_0".
      case  LAYOUT_ACTIVITYINFOSCREEN: {
        if (!"layout/activity_info_screen_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_info_screen is invalid. Received: "));
        }
        Object viewsWithIds = DiscoveryDetailBinding2.sViewsWithIds;
        // mapBindings is asked for 22 slots with no table of included layouts. The casts below
        // read slots 0 through 21, each as the view type the layout places at that index, so a
        // layout change that moves or retypes a view surfaces here as a ClassCastException.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 22, null, DiscoveryDetailBinding2.sViewsWithIds);
        AppBarLayout appBarLayout0 = (AppBarLayout) bindings[0];
        TextView textView16 = (TextView) bindings[16];
        RecyclerView recyclerView17 = (RecyclerView) bindings[17];
        TextView textView15 = (TextView) bindings[15];
        TextView textView14 = (TextView) bindings[14];
        TextView textView13 = (TextView) bindings[13];
        TextView textView12 = (TextView) bindings[12];
        TextView textView6 = (TextView) bindings[6];
        TextView textView5 = (TextView) bindings[5];
        ConstraintLayout constraintLayout19 = (ConstraintLayout) bindings[19];
        View view20 = (View) bindings[20];
        TextView textView11 = (TextView) bindings[11];
        TextView textView10 = (TextView) bindings[10];
        TextView textView4 = (TextView) bindings[4];
        TextView textView3 = (TextView) bindings[3];
        TextView textView1 = (TextView) bindings[1];
        TextView textView2 = (TextView) bindings[2];
        TextView textView9 = (TextView) bindings[9];
        TextView textView8 = (TextView) bindings[8];
        MaterialToolbar toolbar18 = (MaterialToolbar) bindings[18];
        TextView textView7 = (TextView) bindings[7];
        TextView textView21 = (TextView) bindings[21];
        // The constructor receives the views in its own parameter order, not slot order, and most
        // parameters are TextViews, so swapping two arguments still compiles but hands each field
        // the wrong view; slots 19, 20 and 21 are not passed.
        DiscoveryDetailBinding2 binding = new DiscoveryDetailBinding2(bindingComponent, view, appBarLayout0, textView16,
            recyclerView17, textView15, textView14, textView13, textView12, textView6, textView5, textView11,
            textView10, textView4, textView3, textView1, textView2, textView9, textView8, toolbar18, textView7);
        // -1L has all 64 bits set, so every dirty flag is raised and the first binding pass after
        // invalidateAll evaluates all of this binding's expressions.
        binding.mDirtyFlags = -1L;
        // The 18 bound fields, appBar through versionView, get their tags reset to null; this must
        // follow mapBindings, which reads view tags while it walks the tree.
        binding.appBar.setTag(null);
        binding.titleView.setTag(null);
        binding.itemList.setTag(null);
        binding.nameView.setTag(null);
        binding.userIdView.setTag(null);
        binding.emailView.setTag(null);
        binding.phoneView.setTag(null);
        binding.addressView.setTag(null);
        binding.countryView.setTag(null);
        binding.zipView.setTag(null);
        binding.cityView.setTag(null);
        binding.stateView.setTag(null);
        binding.statusView.setTag(null);
        binding.labelView.setTag(null);
        binding.hintView.setTag(null);
        binding.footerView.setTag(null);
        binding.captionView.setTag(null);
        binding.versionView.setTag(null);
        // Registration of the binding on its root comes after the tags are cleared and before
        // invalidateAll, the order the other mapped cases keep as well.
        ViewDataBindingAccess.setRootTag(binding, view);
        // Runs last, once fields, flags and tags are all in place, so the rebind it requests sees
        // a fully wired binding.
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_ACTIVITYNEWSESSIONLOADING: {
        if ("layout/activity_new_session_loading_0".equals(tag)) {
          return new ImageLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for activity_new_session_loading is invalid. Received: "));
      }
      case  LAYOUT_APPTOURFRAGMENT: {
        if (!"layout/app_tour_fragment_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for app_tour_fragment is invalid. Received: "));
        }
        Object viewsWithIds = ViewPagerLayoutBindingImpl.sViewsWithIds;
        // Six slots, again without included layouts; the constructor takes slots 0, 1, 4, 5 and 3
        // in that order, and the ConstraintLayout in slot 2 is not among its arguments.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 6, null, ViewPagerLayoutBindingImpl.sViewsWithIds);
        ConstraintLayout constraintLayout0 = (ConstraintLayout) bindings[0];
        ViewPager2 viewPager1 = (ViewPager2) bindings[1];
        Button button4 = (Button) bindings[4];
        Button button5 = (Button) bindings[5];
        ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[2];
        LinearLayout linearLayout3 = (LinearLayout) bindings[3];
        ViewPagerLayoutBindingImpl binding = new ViewPagerLayoutBindingImpl(bindingComponent, view, constraintLayout0,
            viewPager1, button4, button5, linearLayout3);
        // Binding classes name their flag field differently (mDirtyFlags, dirtyFlags,
        // pendingFlags); when adding or copying a case, set the field of the class being built,
        // and this class uses dirtyFlags.
        binding.dirtyFlags = -1L;
        // Only the root layout's tag is cleared in this case; the pager, the buttons and the
        // LinearLayout keep the tags they had after mapping.
        binding.rootLayout.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_BASICAUTHFRAGMENT: {
        if ("layout/basic_auth_fragment_0".equals(tag)) {
          return new BasicAuthBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for basic_auth_fragment is invalid. Received: "));
      }
      case  LAYOUT_BOOKMARKSITEM: {
        if (!"layout/bookmarks_item_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for bookmarks_item is invalid. Received: "));
        }
        Object viewsWithIds = TitleBinding.VIEW_IDS;
        // Three slots; the constructor takes the TextView in slot 1 and the ConstraintLayout in
        // slot 0, and the plain View in slot 2 stays out of the binding.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 3, null, TitleBinding.VIEW_IDS);
        View view2 = (View) bindings[2];
        TextView textView1 = (TextView) bindings[1];
        ConstraintLayout constraintLayout0 = (ConstraintLayout) bindings[0];
        TitleBinding binding = new TitleBinding(bindingComponent, view, textView1, constraintLayout0);
        // pendingFlags is this class's flag field; setting it to -1L marks everything for the
        // first pass.
        binding.pendingFlags = -1L;
        binding.title.setTag(null);
        binding.container.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      // card_view is bound by DiscoveryCardBinding. Class names here often do not follow layout
      // names, so find a layout's binding by its tag string, not by guessing the class.
      case  LAYOUT_CARDVIEW: {
        if ("layout/card_view_0".equals(tag)) {
          return new DiscoveryCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for card_view is invalid. Received: "));
      }
      case  LAYOUT_CATALOGBOTTOMSHEET: {
        if (!"layout/catalog_bottom_sheet_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for catalog_bottom_sheet is invalid. Received: "));
        }
        Object viewsWithIds = ToolbarRecyclerLayoutBinding.VIEW_IDS;
        // Six slots; the constructor takes the FrameLayouts in slots 1 and 0, the RecyclerView in
        // slot 5 and the toolbar in slot 3, leaving out the AppBarLayout in slot 2 and the
        // ConstraintLayout in slot 4.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 6, null, ToolbarRecyclerLayoutBinding.VIEW_IDS);
        AppBarLayout appBarLayout2 = (AppBarLayout) bindings[2];
        FrameLayout frameLayout1 = (FrameLayout) bindings[1];
        ConstraintLayout constraintLayout4 = (ConstraintLayout) bindings[4];
        FrameLayout frameLayout0 = (FrameLayout) bindings[0];
        RecyclerView recyclerView5 = (RecyclerView) bindings[5];
        MaterialToolbar toolbar3 = (MaterialToolbar) bindings[3];
        ToolbarRecyclerLayoutBinding binding = new ToolbarRecyclerLayoutBinding(bindingComponent, view, frameLayout1, frameLayout0,
            recyclerView5, toolbar3);
        binding.pendingFlags = -1L;
        // Only secondFrame loses its tag here.
        binding.secondFrame.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_CATALOGBOTTOMSHEETITEM: {
        if (!"layout/catalog_bottom_sheet_item_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for catalog_bottom_sheet_item is invalid. Received: "));
        }
        Object viewsWithIds = BottomSheetSwiperBinding.VIEW_IDS;
        // Seven slots whose root, slot 0, is the SACSwiperLayout; the constructor takes slots 0,
        // 2, 1 and 5, while the ConstraintLayouts in slots 3 and 4 and the TextView in slot 6 are
        // not passed.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 7, null, BottomSheetSwiperBinding.VIEW_IDS);
        ConstraintLayout constraintLayout3 = (ConstraintLayout) bindings[3];
        ConstraintLayout constraintLayout4 = (ConstraintLayout) bindings[4];
        SACSwiperLayout swiperLayout0 = (SACSwiperLayout) bindings[0];
        TextView textView6 = (TextView) bindings[6];
        TextView textView2 = (TextView) bindings[2];
        TextView textView1 = (TextView) bindings[1];
        TextView textView5 = (TextView) bindings[5];
        BottomSheetSwiperBinding binding = new BottomSheetSwiperBinding(bindingComponent, view, swiperLayout0, textView2,
            textView1, textView5);
        binding.pendingFlags = -1L;
        // The swiper root and two labels are cleared; which TextView each label field holds
        // depends on the constructor's parameter order, since the view from slot 2 is passed
        // before the one from slot 1.
        binding.swiperLayout.setTag(null);
        binding.firstLabel.setTag(null);
        binding.secondLabel.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_CATALOGDETAILSFILTERITEM: {
        if ("layout/catalog_details_filter_item_0".equals(tag)) {
          return new TitleSubtitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for catalog_details_filter_item is invalid. Received: "));
      }
      case  LAYOUT_CATALOGDETAILSIMAGEPAGE: {
        if ("layout/catalog_details_image_page_0".equals(tag)) {
          return new ImageOverlayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for catalog_details_image_page is invalid. Received: "));
      }
      case  LAYOUT_CATALOGDETAILSITEM: {
        if (!"layout/catalog_details_item_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for catalog_details_item is invalid. Received: "));
        }
        Object viewsWithIds = CatalogDetailsBinding.viewIndexes;
        // Fifteen slots; the constructor receives the ConstraintLayouts from slots 11, 7 and 12,
        // the swiper root, and seven TextViews in the mixed order 10, 5, 6, 1, 3, 4, 2, while
        // slots 8, 9, 13 and 14 stay out.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 15, null, CatalogDetailsBinding.viewIndexes);
        ConstraintLayout constraintLayout8 = (ConstraintLayout) bindings[8];
        ConstraintLayout constraintLayout11 = (ConstraintLayout) bindings[11];
        ConstraintLayout constraintLayout9 = (ConstraintLayout) bindings[9];
        ConstraintLayout constraintLayout7 = (ConstraintLayout) bindings[7];
        ConstraintLayout constraintLayout12 = (ConstraintLayout) bindings[12];
        SACSwiperLayout swiperLayout0 = (SACSwiperLayout) bindings[0];
        TextView textView10 = (TextView) bindings[10];
        TextView textView5 = (TextView) bindings[5];
        TextView textView6 = (TextView) bindings[6];
        TextView textView1 = (TextView) bindings[1];
        TextView textView3 = (TextView) bindings[3];
        TextView textView4 = (TextView) bindings[4];
        TextView textView2 = (TextView) bindings[2];
        TextView textView13 = (TextView) bindings[13];
        TextView textView14 = (TextView) bindings[14];
        CatalogDetailsBinding binding = new CatalogDetailsBinding(bindingComponent, view, constraintLayout11,
            constraintLayout7, constraintLayout12, swiperLayout0, textView10, textView5, textView6, textView1,
            textView3, textView4, textView2);
        binding.dirtyFlags = -1L;
        // Eight fields have their tags cleared, from detailsHeader to actionText.
        binding.detailsHeader.setTag(null);
        binding.swiperLayout.setTag(null);
        binding.subtitle.setTag(null);
        binding.price.setTag(null);
        binding.rating.setTag(null);
        binding.text.setTag(null);
        binding.status.setTag(null);
        binding.actionText.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_CATALOGFILTERITEM: {
        if (!"layout/catalog_filter_item_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for catalog_filter_item is invalid. Received: "));
        }
        Object viewsWithIds = CatalogFilterDialogBinding.viewIndexes;
        // Seven slots; the constructor takes slots 2, 3, 1, 0 and 4, and afterwards only
        // chipsLayout has its tag cleared.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 7, null, CatalogFilterDialogBinding.viewIndexes);
        TextView textView2 = (TextView) bindings[2];
        ChipGroup chipGroup3 = (ChipGroup) bindings[3];
        TextView textView1 = (TextView) bindings[1];
        TextView textView6 = (TextView) bindings[6];
        ConstraintLayout constraintLayout0 = (ConstraintLayout) bindings[0];
        TextView textView5 = (TextView) bindings[5];
        TextView textView4 = (TextView) bindings[4];
        CatalogFilterDialogBinding binding = new CatalogFilterDialogBinding(bindingComponent, view, textView2, chipGroup3,
            textView1, constraintLayout0, textView4);
        binding.dirtyFlags = -1L;
        binding.chipsLayout.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_CATALOGITEM: {
        // The phone tag is tested before the layout-sw600dp tag. Both variants map 21 slots
        // holding the same view types at the same indexes, but they build different binding
        // classes, so the branch has to follow the tag.
        if ("layout/catalog_item_0".equals(tag)) {
          Object viewsWithIds = SwiperItemListBinding.sViewsWithIds;
          Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 21, null, SwiperItemListBinding.sViewsWithIds);
          ConstraintLayout constraintLayout3 = (ConstraintLayout) bindings[3];
          ImageView imageView15 = (ImageView) bindings[15];
          TextView textView2 = (TextView) bindings[2];
          ConstraintLayout constraintLayout4 = (ConstraintLayout) bindings[4];
          Guideline guideline7 = (Guideline) bindings[7];
          ImageView imageView5 = (ImageView) bindings[5];
          ConstraintLayout constraintLayout8 = (ConstraintLayout) bindings[8];
          Guideline guideline12 = (Guideline) bindings[12];
          TextView textView1 = (TextView) bindings[1];
          ConstraintLayout constraintLayout13 = (ConstraintLayout) bindings[13];
          SACSwiperLayout swiperLayout0 = (SACSwiperLayout) bindings[0];
          TextView textView19 = (TextView) bindings[19];
          TextView textView17 = (TextView) bindings[17];
          TextView textView6 = (TextView) bindings[6];
          LottieAnimationView animationView9 = (LottieAnimationView) bindings[9];
          TextView textView11 = (TextView) bindings[11];
          TextView textView14 = (TextView) bindings[14];
          TextView textView16 = (TextView) bindings[16];
          Space space10 = (Space) bindings[10];
          TextView textView20 = (TextView) bindings[20];
          TextView textView18 = (TextView) bindings[18];
          // The list binding takes a null view argument between the views from slots 16 and 20;
          // the card variant below places its null one position earlier, between slots 14 and 16,
          // so the two constructors' parameter lists do not line up.
          SwiperItemListBinding binding = new SwiperItemListBinding(bindingComponent, view, imageView15, textView2, textView1,
              swiperLayout0, animationView9, textView11, textView14, textView16, null, textView20, textView18);
          // The card variant sets the same flag field name and clears the same three fields:
          // titleView, subtitleView and swiperLayout.
          binding.mDirtyFlags = -1L;
          binding.titleView.setTag(null);
          binding.subtitleView.setTag(null);
          binding.swiperLayout.setTag(null);
          ViewDataBindingAccess.setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        // A tag matching neither catalog_item variant throws; the code after this check runs only
        // for the layout-sw600dp tag.
        if (!"layout-sw600dp/catalog_item_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for catalog_item is invalid. Received: "));
        }
        Object viewsWithIds = SwiperItemCardBinding.sViewsWithIds;
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 21, null, SwiperItemCardBinding.sViewsWithIds);
        ConstraintLayout constraintLayout3 = (ConstraintLayout) bindings[3];
        ImageView imageView15 = (ImageView) bindings[15];
        TextView textView2 = (TextView) bindings[2];
        ConstraintLayout constraintLayout4 = (ConstraintLayout) bindings[4];
        Guideline guideline7 = (Guideline) bindings[7];
        ConstraintLayout constraintLayout8 = (ConstraintLayout) bindings[8];
        Guideline guideline12 = (Guideline) bindings[12];
        TextView textView1 = (TextView) bindings[1];
        ConstraintLayout constraintLayout13 = (ConstraintLayout) bindings[13];
        SACSwiperLayout swiperLayout0 = (SACSwiperLayout) bindings[0];
        TextView textView19 = (TextView) bindings[19];
        TextView textView17 = (TextView) bindings[17];
        ImageView imageView5 = (ImageView) bindings[5];
        TextView textView6 = (TextView) bindings[6];
        LottieAnimationView animationView9 = (LottieAnimationView) bindings[9];
        TextView textView11 = (TextView) bindings[11];
        TextView textView14 = (TextView) bindings[14];
        TextView textView16 = (TextView) bindings[16];
        Space space10 = (Space) bindings[10];
        TextView textView20 = (TextView) bindings[20];
        TextView textView18 = (TextView) bindings[18];
        SwiperItemCardBinding binding = new SwiperItemCardBinding(bindingComponent, view, imageView15, textView2,
            textView1, swiperLayout0, animationView9, textView11, textView14, null, textView16, textView20,
            textView18);
        binding.mDirtyFlags = -1L;
        binding.titleView.setTag(null);
        binding.subtitleView.setTag(null);
        binding.swiperLayout.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_CATALOGTAGITEM: {
        if (!"layout/catalog_tag_item_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for catalog_tag_item is invalid. Received: "));
        }
        Object viewsWithIds = EmptyStateContentBinding.sViewsWithIds;
        // Two slots, the FrameLayout root and one TextView, and the constructor receives both.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 2, null, EmptyStateContentBinding.sViewsWithIds);
        FrameLayout frameLayout0 = (FrameLayout) bindings[0];
        TextView textView1 = (TextView) bindings[1];
        EmptyStateContentBinding binding = new EmptyStateContentBinding(bindingComponent, view, frameLayout0, textView1);
        binding.mDirtyFlags = -1L;
        binding.frame.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_CCSLAPPFILING: {
        if ("layout/ccsl_app_filing_0".equals(tag)) {
          return new SectionHeaderContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for ccsl_app_filing is invalid. Received: "));
      }
      case  LAYOUT_CCSLPRIVACYPOLICY: {
        if (!"layout/ccsl_privacy_policy_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for ccsl_privacy_policy is invalid. Received: "));
        }
        Object viewsWithIds = WebViewBindingImpl.viewIdsMap;
        // Five slots, but the constructor takes only the WebView in slot 3.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 5, null, WebViewBindingImpl.viewIdsMap);
        WebView webView3 = (WebView) bindings[3];
        ImageView imageView1 = (ImageView) bindings[1];
        ScrollView scrollView2 = (ScrollView) bindings[2];
        View view4 = (View) bindings[4];
        WebViewBindingImpl binding = new WebViewBindingImpl(bindingComponent, view, webView3);
        // After the flags are set, the root ConstraintLayout in slot 0, which no field of this
        // binding holds, has its tag cleared straight through the bindings array.
        binding.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_CHANGEPASSWORDFRAGMENT: {
        if ("layout/change_password_fragment_0".equals(tag)) {
          return new PasswordBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for change_password_fragment is invalid. Received: "));
      }
      case  LAYOUT_COLORPALLET: {
        if (!"layout/color_pallet_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for color_pallet is invalid. Received: "));
        }
        Object viewsWithIds = ColorPalletBindingImpl.viewIdsMap;
        // Eight slots, with seven ImageButtons in slots 1 through 7 under the ConstraintLayout
        // root in slot 0; the constructor keeps only the buttons in slots 7 and 4 and the root.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 8, null, ColorPalletBindingImpl.viewIdsMap);
        ImageButton imageButton1 = (ImageButton) bindings[1];
        ImageButton imageButton2 = (ImageButton) bindings[2];
        ImageButton imageButton7 = (ImageButton) bindings[7];
        ImageButton imageButton5 = (ImageButton) bindings[5];
        ImageButton imageButton3 = (ImageButton) bindings[3];
        ImageButton imageButton4 = (ImageButton) bindings[4];
        ImageButton imageButton6 = (ImageButton) bindings[6];
        ConstraintLayout constraintLayout0 = (ConstraintLayout) bindings[0];
        ColorPalletBindingImpl binding = new ColorPalletBindingImpl(bindingComponent, view, imageButton7, imageButton4,
            constraintLayout0);
        binding.dirtyFlags = -1L;
        binding.palletLayout.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_CONNECTIONFRAGMENT: {
        if (!"layout/connection_fragment_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for connection_fragment is invalid. Received: "));
        }
        Object includedLayouts = LoadingIndicatorBinding.includedLayouts;
        // Two slots, with an included-layouts table and no views-with-ids table: slot 0 is the
        // root ConstraintLayout and slot 1 holds the included layout's binding, which is why it is
        // cast to ButtonTextBinding rather than to a view type.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 2, LoadingIndicatorBinding.includedLayouts, null);
        ConstraintLayout constraintLayout0 = (ConstraintLayout) bindings[0];
        ButtonTextBinding loadingIndicator1 = (ButtonTextBinding) bindings[1];
        LoadingIndicatorBinding binding = new LoadingIndicatorBinding(bindingComponent, view, constraintLayout0,
            loadingIndicator1);
        binding.dirtyFlags = -1L;
        binding.containerLayout.setTag(null);
        // The included binding is linked to its parent only when the field is non-null; a null
        // field is skipped and the case goes on to register the root.
        ViewDataBinding includedBinding = binding.actionView;
        if (includedBinding != null) {
          ViewDataBindingAccess.setContainedBinding(binding, includedBinding);
        }
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_CONNECTIONURLFRAGMENT: {
        if ("layout/connection_url_fragment_0".equals(tag)) {
          return new ConnectionUrlBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for connection_url_fragment is invalid. Received: "));
      }
      case  LAYOUT_DEFAULTFILEFRAGMENT: {
        // Here the layout-sw600dp tag is tested first; the phone tag below takes the direct
        // two-argument constructor, so the two variants of default_file_fragment are built in
        // entirely different ways.
        if ("layout-sw600dp/default_file_fragment_0".equals(tag)) {
          Object includedLayouts = SearchScreenBindingBase.sIncludes;
          // Eighteen slots using both tables; slots 2 and 3 hold included bindings, a
          // BannerLayoutBinding and an OfflineBannerBinding, and the other slots are views.
          Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 18, SearchScreenBindingBase.sIncludes,
              SearchScreenBindingBase.sViewsWithIds);
          ConstraintLayout constraintLayout7 = (ConstraintLayout) bindings[7];
          ConstraintLayout constraintLayout8 = (ConstraintLayout) bindings[8];
          ImageView imageView9 = (ImageView) bindings[9];
          TextView textView10 = (TextView) bindings[10];
          ConstraintLayout constraintLayout14 = (ConstraintLayout) bindings[14];
          TextView textView15 = (TextView) bindings[15];
          ConstraintLayout constraintLayout1 = (ConstraintLayout) bindings[1];
          FioriSearchView searchView5 = (FioriSearchView) bindings[5];
          ConstraintLayout constraintLayout11 = (ConstraintLayout) bindings[11];
          ImageView imageView12 = (ImageView) bindings[12];
          TextView textView13 = (TextView) bindings[13];
          OfflineBannerBinding offlineOnlineBanner3 = (OfflineBannerBinding) bindings[3];
          BannerLayoutBinding offlineOnlineScreen2 = (BannerLayoutBinding) bindings[2];
          RecyclerView recyclerView17 = (RecyclerView) bindings[17];
          FrameLayout frameLayout4 = (FrameLayout) bindings[4];
          ConstraintLayout constraintLayout6 = (ConstraintLayout) bindings[6];
          SwipeRefreshLayout swipeRefreshLayout16 = (SwipeRefreshLayout) bindings[16];
          // Thirteen of the eighteen slots reach the constructor; the root in slot 0, the
          // ImageViews in slots 9 and 12 and the TextViews in slots 10 and 13 do not.
          SearchScreenBindingBase binding = new SearchScreenBindingBase(bindingComponent, view, constraintLayout7,
              constraintLayout8, constraintLayout14, textView15, constraintLayout1, searchView5, constraintLayout11,
              offlineOnlineBanner3, offlineOnlineScreen2, recyclerView17, frameLayout4, constraintLayout6,
              swipeRefreshLayout16);
          binding.mDirtyFlags = -1L;
          // headerLayout and then the root in slot 0 are cleared; the root is reached through the
          // array because no field holds it.
          binding.headerLayout.setTag(null);
          ((ConstraintLayout) bindings[0]).setTag(null);
          // Each of the two included bindings is attached separately, behind its own null check,
          // so one null field does not stop the other binding from being linked.
          ViewDataBinding bannerBinding = binding.offlineBanner;
          if (bannerBinding != null) {
            ViewDataBindingAccess.setContainedBinding(binding, bannerBinding);
          }
          ViewDataBinding screenBinding = binding.offlineScreen;
          if (screenBinding != null) {
            ViewDataBindingAccess.setContainedBinding(binding, screenBinding);
          }
          ViewDataBindingAccess.setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        // Plain construction for the phone tag; only a tag matching neither variant reaches the
        // exception below.
        if ("layout/default_file_fragment_0".equals(tag)) {
          return new SearchScreenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for default_file_fragment is invalid. Received: "));
      }
      case  LAYOUT_DEFAULTITEM: {
        if (!"layout/default_item_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for default_item is invalid. Received: "));
        }
        Object viewsWithIds = DiscoveryDetailBinding.sViewsWithIds;
        // Twenty slots; slot 19 is the Fiori Tag view from com.sap.cloud.mobile.fiori.common, cast
        // like the rest, and the constructor takes nine of the slots in the order 17, 3, 19, 2,
        // 15, 18, 16, 1, 0.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 20, null, DiscoveryDetailBinding.sViewsWithIds);
        TextView textView17 = (TextView) bindings[17];
        TextView textView3 = (TextView) bindings[3];
        ConstraintLayout constraintLayout4 = (ConstraintLayout) bindings[4];
        Tag tag19 = (Tag) bindings[19];
        TextView textView2 = (TextView) bindings[2];
        Guideline guideline8 = (Guideline) bindings[8];
        ImageView imageView6 = (ImageView) bindings[6];
        ConstraintLayout constraintLayout5 = (ConstraintLayout) bindings[5];
        TextView textView7 = (TextView) bindings[7];
        TextView textView15 = (TextView) bindings[15];
        ConstraintLayout constraintLayout9 = (ConstraintLayout) bindings[9];
        Guideline guideline13 = (Guideline) bindings[13];
        LottieAnimationView animationView10 = (LottieAnimationView) bindings[10];
        TextView textView12 = (TextView) bindings[12];
        TextView textView18 = (TextView) bindings[18];
        TextView textView16 = (TextView) bindings[16];
        TextView textView1 = (TextView) bindings[1];
        Space space11 = (Space) bindings[11];
        ConstraintLayout constraintLayout14 = (ConstraintLayout) bindings[14];
        SACSwiperLayout swiperLayout0 = (SACSwiperLayout) bindings[0];
        DiscoveryDetailBinding binding = new DiscoveryDetailBinding(bindingComponent, view, textView17, textView3, tag19,
            textView2, textView15, textView18, textView16, textView1, swiperLayout0);
        // Four fields get their tags cleared, the last being the swiper root, swipeLayout.
        binding.mDirtyFlags = -1L;
        binding.titleView.setTag(null);
        binding.detailView.setTag(null);
        binding.countView.setTag(null);
        binding.swipeLayout.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_DISABLEPASSWORDFRAGMENT: {
        if ("layout/disable_password_fragment_0".equals(tag)) {
          return new PasswordEntryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for disable_password_fragment is invalid. Received: "));
      }
      case  LAYOUT_FACETCHECKBOXITEM: {
        if (!"layout/facet_checkbox_item_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for facet_checkbox_item is invalid. Received: "));
        }
        Object viewsWithIds = CheckBoxItemBindingImpl.viewIdIndex;
        // Two slots, the root ConstraintLayout and the CheckBox in slot 1; only the CheckBox is
        // passed, and the root's tag is cleared through the array after the flags are set.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 2, null, CheckBoxItemBindingImpl.viewIdIndex);
        CheckBox checkBox1 = (CheckBox) bindings[1];
        CheckBoxItemBindingImpl binding = new CheckBoxItemBindingImpl(bindingComponent, view, checkBox1);
        binding.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_FEATUREITEM: {
        if ("layout/feature_item_0".equals(tag)) {
          return new SwitchItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for feature_item is invalid. Received: "));
      }
      case  LAYOUT_FEATURELISTFRAGMENT: {
        if (!"layout/featurelist_fragment_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for featurelist_fragment is invalid. Received: "));
        }
        Object viewsWithIds = ListBinding.sViewsWithIds;
        // Two slots; the root here is a FrameLayout rather than a ConstraintLayout, so its tag is
        // cleared through a FrameLayout cast after the flags are set.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 2, null, ListBinding.sViewsWithIds);
        RecyclerView recyclerView1 = (RecyclerView) bindings[1];
        ListBinding binding = new ListBinding(bindingComponent, view, recyclerView1);
        binding.mDirtyFlags = -1L;
        ((FrameLayout) bindings[0]).setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_FILTERFRAGMENT: {
        if ("layout/filter_fragment_0".equals(tag)) {
          return new FilterRadioBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for filter_fragment is invalid. Received: "));
      }
      case  LAYOUT_FRAGMENTAPPPASSWORD: {
        if ("layout/fragment_app_password_0".equals(tag)) {
          return new PasswordSetupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for fragment_app_password is invalid. Received: "));
      }
      case  LAYOUT_FRAGMENTCATALOG: {
        // The layout-sw600dp tag is tested first; this variant maps 21 slots with an
        // included-layouts table, and slot 9 holds an OfflineBannerBinding rather than a view.
        if ("layout-sw600dp/fragment_catalog_0".equals(tag)) {
          Object includedLayouts = ContentBinding.sIncludes;
          Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 21, ContentBinding.sIncludes,
              ContentBinding.VIEW_IDS);
          TextView textView14 = (TextView) bindings[14];
          TextView textView13 = (TextView) bindings[13];
          TextView textView12 = (TextView) bindings[12];
          ConstraintLayout constraintLayout5 = (ConstraintLayout) bindings[5];
          FrameLayout frameLayout1 = (FrameLayout) bindings[1];
          ConstraintLayout constraintLayout11 = (ConstraintLayout) bindings[11];
          ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[2];
          ImageView imageView16 = (ImageView) bindings[16];
          ImageView imageView18 = (ImageView) bindings[18];
          LinearLayout linearLayout6 = (LinearLayout) bindings[6];
          ConstraintLayout constraintLayout7 = (ConstraintLayout) bindings[7];
          SwipeRefreshLayout swipeRefreshLayout8 = (SwipeRefreshLayout) bindings[8];
          View view15 = (View) bindings[15];
          FioriSearchView searchView10 = (FioriSearchView) bindings[10];
          ConstraintLayout constraintLayout3 = (ConstraintLayout) bindings[3];
          OfflineBannerBinding offlineOnlineBanner9 = (OfflineBannerBinding) bindings[9];
          RecyclerView recyclerView20 = (RecyclerView) bindings[20];
          TextView textView4 = (TextView) bindings[4];
          TextView textView17 = (TextView) bindings[17];
          TextView textView19 = (TextView) bindings[19];
          // Besides the views, the constructor takes the int 8 right after the root view, while
          // the phone variant passes 7 and a null at that point, so the two classes' constructors
          // differ even though the cases look alike.
          ContentBinding binding = new ContentBinding(bindingComponent, view, 8, constraintLayout5, frameLayout1,
              constraintLayout2, linearLayout6, constraintLayout7, swipeRefreshLayout8, searchView10,
              constraintLayout3, offlineOnlineBanner9, recyclerView20, textView4);
          binding.pendingFlags = -1L;
          // Seven fields and the root in slot 0 are cleared; titleText is cleared only after the
          // included binding in loadingLayout has been linked.
          binding.rootLayout.setTag(null);
          binding.contentFrame.setTag(null);
          binding.headerLayout.setTag(null);
          binding.emptyLayout.setTag(null);
          binding.listLayout.setTag(null);
          binding.refreshLayout.setTag(null);
          binding.filterLayout.setTag(null);
          ((ConstraintLayout) bindings[0]).setTag(null);
          // The included binding held in loadingLayout is linked to the parent only when the field
          // is non-null.
          ViewDataBinding bannerBinding = binding.loadingLayout;
          if (bannerBinding != null) {
            ViewDataBindingAccess.setContainedBinding(binding, bannerBinding);
          }
          binding.titleText.setTag(null);
          ViewDataBindingAccess.setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        // Past this check the tag can only be "layout/fragment_catalog_0"; any other tag for this
        // layout id throws.
        if (!"layout/fragment_catalog_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for fragment_catalog is invalid. Received: "));
        }
        Object includedLayouts = FragmentCatalogBinding.INCLUDES;
        // Sixteen slots with an included-layouts table; slot 8 is the included
        // OfflineBannerBinding, and from the LinearLayout onward each view sits one index lower
        // than in the layout-sw600dp variant, e.g. the search view in slot 9 against slot 10.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 16, FragmentCatalogBinding.INCLUDES,
            FragmentCatalogBinding.VIEWS_WITH_IDS);
        FrameLayout frameLayout1 = (FrameLayout) bindings[1];
        ConstraintLayout constraintLayout10 = (ConstraintLayout) bindings[10];
        ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[2];
        ImageView imageView11 = (ImageView) bindings[11];
        ImageView imageView13 = (ImageView) bindings[13];
        LinearLayout linearLayout5 = (LinearLayout) bindings[5];
        ConstraintLayout constraintLayout6 = (ConstraintLayout) bindings[6];
        SwipeRefreshLayout swipeRefreshLayout7 = (SwipeRefreshLayout) bindings[7];
        FioriSearchView searchView9 = (FioriSearchView) bindings[9];
        ConstraintLayout constraintLayout3 = (ConstraintLayout) bindings[3];
        OfflineBannerBinding offlineOnlineBanner8 = (OfflineBannerBinding) bindings[8];
        RecyclerView recyclerView15 = (RecyclerView) bindings[15];
        TextView textView4 = (TextView) bindings[4];
        TextView textView12 = (TextView) bindings[12];
        TextView textView14 = (TextView) bindings[14];
        // Gets the int 7 and a null before the views, and one view fewer than the layout-sw600dp
        // variant, whose list starts with an extra ConstraintLayout.
        FragmentCatalogBinding binding = new FragmentCatalogBinding(bindingComponent, view, 7, null, frameLayout1,
            constraintLayout2, linearLayout5, constraintLayout6, swipeRefreshLayout7, searchView9, constraintLayout3,
            offlineOnlineBanner8, recyclerView15, textView4);
        binding.mDirtyFlags = -1L;
        binding.contentFrame.setTag(null);
        binding.headerLayout.setTag(null);
        binding.emptyLayout.setTag(null);
        binding.listLayout.setTag(null);
        binding.refreshLayout.setTag(null);
        binding.filterLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ViewDataBinding bannerBinding = binding.loadingLayout;
        if (bannerBinding != null) {
          ViewDataBindingAccess.setContainedBinding(binding, bannerBinding);
        }
        binding.titleText.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_FRAGMENTSETPASSWORD: {
        if ("layout/fragment_set_password_0".equals(tag)) {
          return new SetPasswordBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for fragment_set_password is invalid. Received: "));
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new ProfileSettingsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for fragment_settings is invalid. Received: "));
      }
      case  LAYOUT_FRAGMENTSWITCHSERVER: {
        if (!"layout/fragment_switch_server_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for fragment_switch_server is invalid. Received: "));
        }
        // One slot and neither table: the root ConstraintLayout is read straight from slot 0 of
        // the returned array and is the only view the binding holds.
        ConstraintLayout constraintLayout0 = (ConstraintLayout) ViewDataBindingAccess.mapBindings(bindingComponent, view, 1, null, null)[0];
        SimpleContainerLayoutBinding binding = new SimpleContainerLayoutBinding(bindingComponent, view, constraintLayout0);
        binding.pendingFlags = -1L;
        binding.container.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_FRAGMENTTABSELECTION: {
        if ("layout/fragment_tab_selection_0".equals(tag)) {
          return new ProfileSettingsTabsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for fragment_tab_selection is invalid. Received: "));
      }
      case  LAYOUT_GLOBALSEARCHFRAGMENT: {
        if ("layout/global_search_fragment_0".equals(tag)) {
          return new GlobalSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for global_search_fragment is invalid. Received: "));
      }
      case  LAYOUT_HOMESCREENFAVORITES: {
        // This single-view path serves layouts whose bindings are built from a View[]; the one
        // root is wrapped in a one-element array and given to the same constructor the View[]
        // overload uses.
        if ("layout/home_screen_favorites_0".equals(tag)) {
          Object viewsWithIds = HomeFavoritesBinding.viewIndexes;
          View[] views = {view};
          return new HomeFavoritesBinding(bindingComponent, views);
        }
        // The layout-sw600dp tag builds HomeBinding rather than HomeFavoritesBinding; any other
        // tag throws.
        if (!"layout-sw600dp/home_screen_favorites_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for home_screen_favorites is invalid. Received: "));
        }
        Object viewsWithIds = HomeBinding.viewIdMap;
        View[] views = {view};
        return new HomeBinding(bindingComponent, views);
      }
      case  LAYOUT_HOMESCREENFEATURED: {
        if ("layout/home_screen_featured_0".equals(tag)) {
          Object viewsWithIds = HomeSectionsBinding.viewIndexes;
          View[] views = {view};
          return new HomeSectionsBinding(bindingComponent, views);
        }
        if (!"layout-sw600dp/home_screen_featured_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for home_screen_featured is invalid. Received: "));
        }
        Object viewsWithIds = HomeSectionsCompactBinding.viewIndexes;
        View[] views = {view};
        return new HomeSectionsCompactBinding(bindingComponent, views);
      }
      case  LAYOUT_HOMESCREENRECENTS: {
        // Here the layout-sw600dp tag is checked first, the reverse of the two cases above; since
        // equals on two different literals cannot both succeed, the order only decides which test
        // runs first.
        if ("layout-sw600dp/home_screen_recents_0".equals(tag)) {
          Object viewsWithIds = HomeSectionCardBinding.sViewsWithIds;
          View[] views = {view};
          return new HomeSectionCardBinding(bindingComponent, views);
        }
        if (!"layout/home_screen_recents_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for home_screen_recents is invalid. Received: "));
        }
        Object viewsWithIds = HomeSectionListBinding.sViewsWithIds;
        View[] views = {view};
        return new HomeSectionListBinding(bindingComponent, views);
      }
      case  LAYOUT_LISTINGFRAGMENT: {
        if ("layout-sw600dp/listing_fragment_0".equals(tag)) {
          Object includedLayouts = ListingBinding.includedLayouts;
          // Twenty-two slots with an included-layouts table; slot 5 holds the OfflineBannerBinding
          // of the included banner layout.
          Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 22, ListingBinding.includedLayouts,
              ListingBinding.viewIdsMap);
          TextView textView17 = (TextView) bindings[17];
          ConstraintLayout constraintLayout3 = (ConstraintLayout) bindings[3];
          TextView textView16 = (TextView) bindings[16];
          View view11 = (View) bindings[11];
          ImageView imageView12 = (ImageView) bindings[12];
          TextView textView13 = (TextView) bindings[13];
          ConstraintLayout constraintLayout19 = (ConstraintLayout) bindings[19];
          TextView textView4 = (TextView) bindings[4];
          ConstraintLayout constraintLayout14 = (ConstraintLayout) bindings[14];
          View view18 = (View) bindings[18];
          ConstraintLayout constraintLayout1 = (ConstraintLayout) bindings[1];
          FioriSearchView searchView7 = (FioriSearchView) bindings[7];
          TextView textView15 = (TextView) bindings[15];
          ConstraintLayout constraintLayout8 = (ConstraintLayout) bindings[8];
          ImageView imageView9 = (ImageView) bindings[9];
          TextView textView10 = (TextView) bindings[10];
          OfflineBannerBinding offlineOnlineBanner5 = (OfflineBannerBinding) bindings[5];
          RecyclerView recyclerView21 = (RecyclerView) bindings[21];
          FrameLayout frameLayout6 = (FrameLayout) bindings[6];
          ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[2];
          SwipeRefreshLayout swipeRefreshLayout20 = (SwipeRefreshLayout) bindings[20];
          // Thirteen slots reach the constructor; the root in slot 0 and slots 9, 10, 12, 13, 15,
          // 16, 17 and 18 do not.
          ListingBinding binding = new ListingBinding(bindingComponent, view, constraintLayout3,
              view11, constraintLayout19, textView4, constraintLayout14, constraintLayout1, searchView7,
              constraintLayout8, offlineOnlineBanner5, recyclerView21, frameLayout6, constraintLayout2,
              swipeRefreshLayout20);
          // This class's flag field is dirtyFlags, while the phone variant's
          // ListingFragmentImplBinding uses mDirtyFlags.
          binding.dirtyFlags = -1L;
          // contentLayout, titleText, headerLayout and the root in slot 0 are cleared, then
          // bottomLayout once the banner binding has been linked.
          binding.contentLayout.setTag(null);
          binding.titleText.setTag(null);
          binding.headerLayout.setTag(null);
          ((ConstraintLayout) bindings[0]).setTag(null);
          ViewDataBinding bannerBinding = binding.offlineBanner;
          if (bannerBinding != null) {
            ViewDataBindingAccess.setContainedBinding(binding, bannerBinding);
          }
          binding.bottomLayout.setTag(null);
          ViewDataBindingAccess.setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        // Only the phone tag remains; it maps 17 slots and builds ListingFragmentImplBinding.
        if (!"layout/listing_fragment_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for listing_fragment is invalid. Received: "));
        }
        Object includedLayouts = ListingFragmentImplBinding.sIncludes;
        // Seventeen slots with both tables; the constructor below passes null as its fifth view
        // argument, between the TextView from slot 4 and the ConstraintLayout from slot 1.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 17, ListingFragmentImplBinding.sIncludes,
            ListingFragmentImplBinding.sViewsWithIds);
        ConstraintLayout constraintLayout3 = (ConstraintLayout) bindings[3];
        View view8 = (View) bindings[8];
        ImageView imageView9 = (ImageView) bindings[9];
        TextView textView10 = (TextView) bindings[10];
        ConstraintLayout constraintLayout14 = (ConstraintLayout) bindings[14];
        TextView textView4 = (TextView) bindings[4];
        ConstraintLayout constraintLayout1 = (ConstraintLayout) bindings[1];
        FioriSearchView searchView7 = (FioriSearchView) bindings[7];
        ConstraintLayout constraintLayout11 = (ConstraintLayout) bindings[11];
        ImageView imageView12 = (ImageView) bindings[12];
        TextView textView13 = (TextView) bindings[13];
        OfflineBannerBinding offlineOnlineBanner5 = (OfflineBannerBinding) bindings[5];
        RecyclerView recyclerView16 = (RecyclerView) bindings[16];
        FrameLayout frameLayout6 = (FrameLayout) bindings[6];
        ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[2];
        SwipeRefreshLayout swipeRefreshLayout15 = (SwipeRefreshLayout) bindings[15];
        ListingFragmentImplBinding binding = new ListingFragmentImplBinding(bindingComponent, view, constraintLayout3, view8,
            constraintLayout14, textView4, null, constraintLayout1, searchView7, constraintLayout11,
            offlineOnlineBanner5, recyclerView16, frameLayout6, constraintLayout2, swipeRefreshLayout15);
        binding.mDirtyFlags = -1L;
        binding.contentLayout.setTag(null);
        binding.titleText.setTag(null);
        binding.headerLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ViewDataBinding bannerBinding = binding.offlineBanner;
        if (bannerBinding != null) {
          ViewDataBindingAccess.setContainedBinding(binding, bannerBinding);
        }
        binding.bottomLayout.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_LOADINGINDICATORLAYOUT: {
        if (!"layout/loading_indicator_layout_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for loading_indicator_layout is invalid. Received: "));
        }
        Object viewsWithIds = ButtonTextBindingImpl.viewIdsMap;
        // Four slots; the Button in slot 1, the ImageView in slot 3 and the TextView in slot 2 go
        // to the constructor in that order, and the root in slot 0 is cleared through the array.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 4, null, ButtonTextBindingImpl.viewIdsMap);
        Button button1 = (Button) bindings[1];
        ImageView imageView3 = (ImageView) bindings[3];
        TextView textView2 = (TextView) bindings[2];
        ButtonTextBindingImpl binding = new ButtonTextBindingImpl(bindingComponent, view, button1, imageView3,
            textView2);
        binding.dirtyFlags = -1L;
        binding.actionButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        binding.titleView.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_OFFLINEONLINEBANNER: {
        if (!"layout/offline_online_banner_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for offline_online_banner is invalid. Received: "));
        }
        Object viewsWithIds = OfflineBannerBindingImpl.viewIdsMap;
        // Five slots; the constructor takes the root and the TextViews from slots 3, 1 and 2,
        // while the TextView in slot 4 is not passed.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 5, null, OfflineBannerBindingImpl.viewIdsMap);
        ConstraintLayout constraintLayout0 = (ConstraintLayout) bindings[0];
        TextView textView3 = (TextView) bindings[3];
        TextView textView4 = (TextView) bindings[4];
        TextView textView1 = (TextView) bindings[1];
        TextView textView2 = (TextView) bindings[2];
        OfflineBannerBindingImpl binding = new OfflineBannerBindingImpl(bindingComponent, view, constraintLayout0,
            textView3, textView1, textView2);
        binding.dirtyFlags = -1L;
        binding.bannerLayout.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      case  LAYOUT_OFFLINEONLINESCREEN: {
        if (!"layout/offline_online_screen_0".equals(tag)) {
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for offline_online_screen is invalid. Received: "));
        }
        Object includedLayouts = BannerLayoutBindingImpl.includedLayouts;
        // Five slots with both tables; slot 1 is the included OfflineBannerBinding and slot 0 the
        // root ConstraintLayout.
        Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 5, BannerLayoutBindingImpl.includedLayouts,
            BannerLayoutBindingImpl.viewIdsMap);
        ImageView imageView2 = (ImageView) bindings[2];
        TextView textView3 = (TextView) bindings[3];
        OfflineBannerBinding offlineOnlineBanner1 = (OfflineBannerBinding) bindings[1];
        ConstraintLayout constraintLayout0 = (ConstraintLayout) bindings[0];
        Button button4 = (Button) bindings[4];
        BannerLayoutBindingImpl binding = new BannerLayoutBindingImpl(bindingComponent, view, imageView2,
            offlineOnlineBanner1, constraintLayout0);
        binding.dirtyFlags = -1L;
        // The included banner binding is linked before containerLayout's tag is cleared, and the
        // null check skips linking when the field is null.
        ViewDataBinding bannerBinding = binding.bannerBinding;
        if (bannerBinding != null) {
          ViewDataBindingAccess.setContainedBinding(binding, bannerBinding);
        }
        binding.containerLayout.setTag(null);
        ViewDataBindingAccess.setRootTag(binding, view);
        binding.invalidateAll();
        return binding;
      }
      // Every constant from 1 to 50 has a case above, so getDataBinder never reaches this; a
      // direct call to this public method with any other id gets null.
      default:
        return null;
    }
  }

  /**
   * Names two further mappers so the data binding runtime can also consult them for layouts this
   * mapper does not know; a new list and new mapper instances are created on each call.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<>(2);
    // The androidx base adapters mapper, written with its full package because it shares this
    // class's simple name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The mapper from com.sap.cloud.mobile.fiori, likewise fully qualified.
    result.add(new com.sap.cloud.mobile.fiori.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root lookup: resolves the resource id to a local constant, requires a tag on the root
   * and dispatches by group of 50; for a resource id absent from layoutIds it returns null without
   * reading the view.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For a resource id not in layoutIds, get returns 0, which fails the test below and leads to
    // the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view only; it names the layout and its variant folder, e.g.
      // "layout-sw600dp/catalog_item_0".
      final Object tag = view.getTag();
      // A known layout id with an untagged root is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50.
      int group = (localizedLayoutId - 1) / 50;
      // Worked cases: 50 gives (50 - 1) / 50 = 0 and goes to getDataBinderFromFirstGroup, 51 gives
      // 50 / 50 = 1 and goes to the switch below, and 101 would give 2, match neither branch and
      // end in null.
      if (group == 0) {
        return getDataBinderFromFirstGroup(bindingComponent, view, localizedLayoutId, tag);
      }
      if (group == 1) {
        // result is assigned on every branch that does not throw and is returned once after the
        // switch, unlike the first group, whose cases return directly.
        ViewDataBinding result;
        switch(localizedLayoutId) {
          case  LAYOUT_PASSWORDSETTINGFRAGMENT: {
            if (!"layout/password_setting_fragment_0".equals(tag)) {
              throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for password_setting_fragment is invalid. Received: "));
            }
            // Assigning and breaking hands the binding to the shared return after the switch.
            result = new PasswordSettingBinding2(bindingComponent, view);
            break;
          }
          case  LAYOUT_PROFILEFRAGMENT: {
            if (!"layout/profile_fragment_0".equals(tag)) {
              throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for profile_fragment is invalid. Received: "));
            }
            result = new ProfileSettingsBindingImpl(bindingComponent, view);
            break;
          }
          case  LAYOUT_PROFILESETTINGSACTIVITY: {
            if (!"layout/profile_settings_activity_0".equals(tag)) {
              throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for profile_settings_activity is invalid. Received: "));
            }
            Object includedLayouts = ProfileSettingsBinding4.sIncludes;
            // Four slots with both tables; slot 1 is the included layout's binding, cast to
            // ButtonTextBinding, and the AppBarLayout in slot 2 is not passed to the constructor.
            Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 4, ProfileSettingsBinding4.sIncludes,
                ProfileSettingsBinding4.sViewsWithIds);
            AppBarLayout appBarLayout2 = (AppBarLayout) bindings[2];
            ButtonTextBinding loadingIndicator1 = (ButtonTextBinding) bindings[1];
            MaterialToolbar toolbar3 = (MaterialToolbar) bindings[3];
            ProfileSettingsBinding4 settingsBinding = new ProfileSettingsBinding4(bindingComponent, view,
                loadingIndicator1, toolbar3);
            // result is assigned before the flags are set; the setContainedBinding and setRootTag
            // calls below take result, which is the same object as settingsBinding.
            result = settingsBinding;
            settingsBinding.mDirtyFlags = -1L;
            // The included loadingIndicator binding is linked only when non-null, and the root's
            // tag in slot 0 is cleared right after.
            ViewDataBinding includedBinding = settingsBinding.loadingIndicator;
            if (includedBinding != null) {
              ViewDataBindingAccess.setContainedBinding(result, includedBinding);
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ViewDataBindingAccess.setRootTag(result, view);
            settingsBinding.invalidateAll();
            break;
          }
          case  LAYOUT_RECENTITEM: {
            if (!"layout/recent_item_0".equals(tag)) {
              throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for recent_item is invalid. Received: "));
            }
            result = new RecentSearchItemBinding(bindingComponent, view);
            break;
          }
          case  LAYOUT_REMOTEDIALOG: {
            if (!"layout/remote_dialog_0".equals(tag)) {
              throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for remote_dialog is invalid. Received: "));
            }
            Object viewsWithIds = EmptyStateBinding2.sViewsWithIds;
            // Six slots without included layouts; the constructor receives only the component, the
            // root view and the int 0, none of the mapped slots.
            Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 6, null, EmptyStateBinding2.sViewsWithIds);
            Button button3 = (Button) bindings[3];
            TextView textView4 = (TextView) bindings[4];
            ContentLoadingProgressBar progressBar1 = (ContentLoadingProgressBar) bindings[1];
            LinearLayout linearLayout2 = (LinearLayout) bindings[2];
            FrameLayout frameLayout5 = (FrameLayout) bindings[5];
            EmptyStateBinding2 dialogBinding = new EmptyStateBinding2(bindingComponent, view, 0);
            result = dialogBinding;
            dialogBinding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            ViewDataBindingAccess.setRootTag(result, view);
            dialogBinding.invalidateAll();
            break;
          }
          case  LAYOUT_RESOURCEITEM: {
            if ("layout/resource_item_0".equals(tag)) {
              Object viewsWithIds = DiscoveryItemBindingImpl.viewIdIndex;
              // Twenty slots for the phone variant; slot 19 is a Fiori Tag view and slot 0 is the
              // swiper root.
              Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 20, null, DiscoveryItemBindingImpl.viewIdIndex);
              TextView textView17 = (TextView) bindings[17];
              TextView textView3 = (TextView) bindings[3];
              ConstraintLayout constraintLayout4 = (ConstraintLayout) bindings[4];
              Tag tag19 = (Tag) bindings[19];
              TextView textView2 = (TextView) bindings[2];
              Guideline guideline8 = (Guideline) bindings[8];
              ImageView imageView6 = (ImageView) bindings[6];
              ConstraintLayout constraintLayout5 = (ConstraintLayout) bindings[5];
              TextView textView7 = (TextView) bindings[7];
              TextView textView15 = (TextView) bindings[15];
              ConstraintLayout constraintLayout9 = (ConstraintLayout) bindings[9];
              Guideline guideline13 = (Guideline) bindings[13];
              LottieAnimationView animationView10 = (LottieAnimationView) bindings[10];
              TextView textView12 = (TextView) bindings[12];
              TextView textView18 = (TextView) bindings[18];
              TextView textView16 = (TextView) bindings[16];
              TextView textView1 = (TextView) bindings[1];
              Space space11 = (Space) bindings[11];
              ConstraintLayout constraintLayout14 = (ConstraintLayout) bindings[14];
              SACSwiperLayout swiperLayout0 = (SACSwiperLayout) bindings[0];
              // Thirteen arguments, with a null between the TextViews from slots 18 and 16; the
              // layout-sw600dp variant below orders the same kinds of view differently and puts
              // its null after the TextView from slot 9.
              DiscoveryItemBindingImpl itemBinding = new DiscoveryItemBindingImpl(bindingComponent, view, textView17,
                  textView3, tag19, textView2, textView15, constraintLayout9, animationView10, textView12, textView18,
                  null, textView16, textView1, swiperLayout0);
              result = itemBinding;
              itemBinding.dirtyFlags = -1L;
              // Four fields are cleared here, while the layout-sw600dp variant clears only the
              // swiper root.
              itemBinding.secondText.setTag(null);
              itemBinding.primaryText.setTag(null);
              itemBinding.seventhText.setTag(null);
              itemBinding.swiperLayout.setTag(null);
              // Registers the binding as the root view's binding tag.
              view.setTag(2131362173, result);
              // For both resource_item variants the root is registered by the direct view.setTag
              // call rather than by setRootTag as in the other mapped cases, and invalidateAll
              // still follows it.
              itemBinding.invalidateAll();
              break;
            }
            // Only the layout-sw600dp tag gets past this check.
            if (!"layout-sw600dp/resource_item_0".equals(tag)) {
              throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for resource_item is invalid. Received: "));
            }
            Object viewsWithIds = DiscoveryItemAltBindingImpl.viewIdIndex;
            // This variant also maps 20 slots, but views sit at other indexes: the first
            // ConstraintLayout is in slot 1 and the animation view in slot 7, against slots 4 and
            // 10 in the phone variant.
            Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 20, null, DiscoveryItemAltBindingImpl.viewIdIndex);
            TextView textView14 = (TextView) bindings[14];
            TextView textView16 = (TextView) bindings[16];
            ConstraintLayout constraintLayout1 = (ConstraintLayout) bindings[1];
            Tag tag19 = (Tag) bindings[19];
            TextView textView17 = (TextView) bindings[17];
            Guideline guideline5 = (Guideline) bindings[5];
            ImageView imageView3 = (ImageView) bindings[3];
            ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[2];
            TextView textView4 = (TextView) bindings[4];
            TextView textView12 = (TextView) bindings[12];
            ConstraintLayout constraintLayout6 = (ConstraintLayout) bindings[6];
            Guideline guideline10 = (Guideline) bindings[10];
            LottieAnimationView animationView7 = (LottieAnimationView) bindings[7];
            TextView textView9 = (TextView) bindings[9];
            TextView textView18 = (TextView) bindings[18];
            TextView textView13 = (TextView) bindings[13];
            TextView textView15 = (TextView) bindings[15];
            Space space8 = (Space) bindings[8];
            ConstraintLayout constraintLayout11 = (ConstraintLayout) bindings[11];
            SACSwiperLayout swiperLayout0 = (SACSwiperLayout) bindings[0];
            DiscoveryItemAltBindingImpl itemBinding = new DiscoveryItemAltBindingImpl(bindingComponent, view, textView14,
                textView16, tag19, textView17, textView12, constraintLayout6, animationView7, textView9, null,
                textView18, textView13, textView15, swiperLayout0);
            result = itemBinding;
            itemBinding.dirtyFlags = -1L;
            itemBinding.swiperLayout.setTag(null);
            // Registers the binding as the root view's binding tag.
            view.setTag(2131362173, result);
            itemBinding.invalidateAll();
            break;
          }
          case  LAYOUT_SERVERDETAILFRAGMENT: {
            if (!"layout/server_detail_fragment_0".equals(tag)) {
              throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for server_detail_fragment is invalid. Received: "));
            }
            result = new ProfileSettingsBinding5Impl(bindingComponent, view);
            break;
          }
          case  LAYOUT_SHOWMOREFAVORITES: {
            if (!"layout/show_more_favorites_0".equals(tag)) {
              throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for show_more_favorites is invalid. Received: "));
            }
            Object viewsWithIds = HeaderOnlyBinding.sViewsWithIds;
            // Three slots, a CardView in slot 1 and a TextView in slot 2 under the root; as in
            // remote_dialog, the constructor takes only the component, the view and 0.
            Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 3, null, HeaderOnlyBinding.sViewsWithIds);
            CardView cardView1 = (CardView) bindings[1];
            TextView textView2 = (TextView) bindings[2];
            HeaderOnlyBinding headerBinding = new HeaderOnlyBinding(bindingComponent, view, 0);
            result = headerBinding;
            headerBinding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            ViewDataBindingAccess.setRootTag(result, view);
            headerBinding.invalidateAll();
            break;
          }
          case  LAYOUT_STORYFRAGMENT: {
            if (!"layout/story_fragment_0".equals(tag)) {
              throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for story_fragment is invalid. Received: "));
            }
            Object includedLayouts = ContentLayoutBinding.sIncludes;
            // Nine slots with both tables; slot 1 holds the included OfflineBannerBinding, and
            // slot 0 is a FrameLayout root whose tag is cleared through the array after the flags
            // are set.
            Object[] bindings = ViewDataBindingAccess.mapBindings(bindingComponent, view, 9, ContentLayoutBinding.sIncludes,
                ContentLayoutBinding.sViewsWithIds);
            FrameLayout frameLayout4 = (FrameLayout) bindings[4];
            ConstraintLayout constraintLayout5 = (ConstraintLayout) bindings[5];
            ImageView imageView7 = (ImageView) bindings[7];
            TextView textView8 = (TextView) bindings[8];
            FrameLayout frameLayout3 = (FrameLayout) bindings[3];
            OfflineBannerBinding offlineOnlineBanner1 = (OfflineBannerBinding) bindings[1];
            ImageView imageView6 = (ImageView) bindings[6];
            FrameLayout frameLayout2 = (FrameLayout) bindings[2];
            // Seven of the nine slots go to the constructor; the root and the FrameLayout in slot
            // 3 do not.
            ContentLayoutBinding storyBinding = new ContentLayoutBinding(bindingComponent, view, frameLayout4,
                constraintLayout5, imageView7, textView8, offlineOnlineBanner1, imageView6, frameLayout2);
            result = storyBinding;
            storyBinding.mDirtyFlags = -1L;
            ((FrameLayout) bindings[0]).setTag(null);
            ViewDataBinding bannerBinding = storyBinding.offlineBanner;
            if (bannerBinding != null) {
              ViewDataBindingAccess.setContainedBinding(result, bannerBinding);
            }
            ViewDataBindingAccess.setRootTag(result, view);
            storyBinding.invalidateAll();
            break;
          }
          // An id from 51 to 100 without a case would end here; at present every constant in that
          // range, 51 to 59, has one.
          default:
            result = null;
            break;
        }
        // result is null only when default was taken; every other branch either assigned a binding
        // or threw.
        return result;
      }
    }
    // Reached when layoutIds had no entry, so the local id is 0, or when the group is 2 or more.
    return null;
  }

  /**
   * Multi-root lookup for layouts whose binding takes an array of root views; only the three home
   * screen layouts have a case here.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // An empty array yields null before layoutIds or any tag is consulted, so views[0] below
    // always exists.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag comes from the first root only; the remaining roots go to the constructor without
      // a tag check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The three cases mirror their single-view counterparts in getDataBinderFromFirstGroup and
      // build the same classes, but pass the whole array instead of a wrapped single view.
      switch(localizedLayoutId) {
        case  LAYOUT_HOMESCREENFAVORITES: {
          if ("layout/home_screen_favorites_0".equals(tag)) {
            return new HomeFavoritesBinding(bindingComponent, views);
          }
          if ("layout-sw600dp/home_screen_favorites_0".equals(tag)) {
            return new HomeBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for home_screen_favorites is invalid. Received: "));
        }
        case  LAYOUT_HOMESCREENFEATURED: {
          if ("layout/home_screen_featured_0".equals(tag)) {
            return new HomeSectionsBinding(bindingComponent, views);
          }
          if ("layout-sw600dp/home_screen_featured_0".equals(tag)) {
            return new HomeSectionsCompactBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for home_screen_featured is invalid. Received: "));
        }
        case  LAYOUT_HOMESCREENRECENTS: {
          if ("layout-sw600dp/home_screen_recents_0".equals(tag)) {
            return new HomeSectionCardBinding(bindingComponent, views);
          }
          if ("layout/home_screen_recents_0".equals(tag)) {
            return new HomeSectionListBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException(StringHelper.withPrefix(tag, "The tag for home_screen_recents is invalid. Received: "));
        }
        // Every other known layout id, including all single-root layouts, breaks out here and
        // yields null.
        default:
          break;
      }
    }
    return null;
  }

  /**
   * Reverse of the tag tests: maps a tag string to its resource layout id through
   * InnerLayoutIdLookup and returns 0 for a null or unknown tag; both tags of a layout with a
   * layout-sw600dp variant give the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null test comes before the lookup, so InnerLayoutIdLookup is not touched for a null tag.
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only after the null test, so an unknown tag returns 0 instead of
    // raising NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric id to its name through InnerBrLookup; ids without an entry come back as null,
   * with no default substituted.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The table has no entries for 1, 7, 12, 13, 17, 19, 22 or anything outside 0..25, and several
    // ids share a name: "viewModel" for seven of them and "item" for three.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A nested holder class is initialized on first use, so this table is built when
   * convertBrIdToString first runs, not when DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 19 equals the number of puts below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      // Keys are not contiguous; the gaps are simply absent from the SparseArray and read back as
      // null.
      sKeys.put(0, "_all");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "viewModel");
      sKeys.put(4, "catalogItem");
      sKeys.put(5, "viewModel");
      sKeys.put(6, "item");
      sKeys.put(8, "catalogViewModel");
      sKeys.put(9, "itemData");
      sKeys.put(10, "item");
      sKeys.put(11, "switchData");
      sKeys.put(14, "discoveryItem");
      sKeys.put(15, "hidden");
      sKeys.put(16, "viewModel");
      sKeys.put(18, "subtitle");
      sKeys.put(20, "label");
      sKeys.put(21, "item");
      sKeys.put(23, "viewModel");
      sKeys.put(24, "viewModel");
      sKeys.put(25, "viewModel");
    }
  }

  /**
   * Built lazily like InnerBrLookup, on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 67 entries: one tag for each of the 59 layouts, plus a second, layout-sw600dp tag for eight
     * of them.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(67);

    static {
      // Keys must match the literals tested in the switch cases character for character, because
      // an id returned here leads, through layoutIds, to a case that compares the same tag string.
      sKeys.put("layout/activity_annotate_0", 2131558429);
      sKeys.put("layout/activity_catalog_filter_0", 2131558430);
      sKeys.put("layout/activity_ccsl_0", 2131558431);
      sKeys.put("layout/activity_enhanced_catalog_screen_0", 2131558432);
      sKeys.put("layout/activity_eula_0", 2131558433);
      sKeys.put("layout/activity_facet_list_checkbox_0", 2131558434);
      sKeys.put("layout/activity_filter_dialog_0", 2131558435);
      sKeys.put("layout/activity_home_0", 2131558436);
      sKeys.put("layout/activity_homescreen_0", 2131558437);
      sKeys.put("layout/activity_info_screen_0", 2131558438);
      sKeys.put("layout/activity_new_session_loading_0", 2131558440);
      sKeys.put("layout/app_tour_fragment_0", 2131558447);
      sKeys.put("layout/basic_auth_fragment_0", 2131558456);
      sKeys.put("layout/bookmarks_item_0", 2131558457);
      sKeys.put("layout/card_view_0", 2131558461);
      sKeys.put("layout/catalog_bottom_sheet_0", 2131558462);
      sKeys.put("layout/catalog_bottom_sheet_item_0", 2131558463);
      sKeys.put("layout/catalog_details_filter_item_0", 2131558464);
      sKeys.put("layout/catalog_details_image_page_0", 2131558465);
      sKeys.put("layout/catalog_details_item_0", 2131558466);
      sKeys.put("layout/catalog_filter_item_0", 2131558467);
      sKeys.put("layout/catalog_item_0", 2131558468);
      // The layout-sw600dp tag maps to the same id as the phone tag, so both reach the
      // LAYOUT_CATALOGITEM case, where the tag picks the binding class.
      sKeys.put("layout-sw600dp/catalog_item_0", 2131558468);
      sKeys.put("layout/catalog_tag_item_0", 2131558469);
      sKeys.put("layout/ccsl_app_filing_0", 2131558470);
      sKeys.put("layout/ccsl_privacy_policy_0", 2131558471);
      sKeys.put("layout/change_password_fragment_0", 2131558472);
      sKeys.put("layout/color_pallet_0", 2131558483);
      sKeys.put("layout/connection_fragment_0", 2131558485);
      sKeys.put("layout/connection_url_fragment_0", 2131558486);
      // For default_file_fragment the layout-sw600dp key is put first; insertion order has no
      // effect on a HashMap lookup.
      sKeys.put("layout-sw600dp/default_file_fragment_0", 2131558490);
      sKeys.put("layout/default_file_fragment_0", 2131558490);
      sKeys.put("layout/default_item_0", 2131558491);
      sKeys.put("layout/disable_password_fragment_0", 2131558510);
      sKeys.put("layout/facet_checkbox_item_0", 2131558513);
      sKeys.put("layout/feature_item_0", 2131558514);
      sKeys.put("layout/featurelist_fragment_0", 2131558515);
      sKeys.put("layout/filter_fragment_0", 2131558518);
      sKeys.put("layout/fragment_app_password_0", 2131558521);
      sKeys.put("layout-sw600dp/fragment_catalog_0", 2131558522);
      sKeys.put("layout/fragment_catalog_0", 2131558522);
      sKeys.put("layout/fragment_set_password_0", 2131558525);
      sKeys.put("layout/fragment_settings_0", 2131558526);
      sKeys.put("layout/fragment_switch_server_0", 2131558527);
      sKeys.put("layout/fragment_tab_selection_0", 2131558528);
      sKeys.put("layout/global_search_fragment_0", 2131558533);
      sKeys.put("layout/home_screen_favorites_0", 2131558534);
      sKeys.put("layout-sw600dp/home_screen_favorites_0", 2131558534);
      sKeys.put("layout/home_screen_featured_0", 2131558535);
      sKeys.put("layout-sw600dp/home_screen_featured_0", 2131558535);
      sKeys.put("layout-sw600dp/home_screen_recents_0", 2131558536);
      sKeys.put("layout/home_screen_recents_0", 2131558536);
      sKeys.put("layout-sw600dp/listing_fragment_0", 2131558544);
      sKeys.put("layout/listing_fragment_0", 2131558544);
      sKeys.put("layout/loading_indicator_layout_0", 2131558545);
      sKeys.put("layout/offline_online_banner_0", 2131558627);
      sKeys.put("layout/offline_online_screen_0", 2131558628);
      sKeys.put("layout/password_setting_fragment_0", 2131558630);
      sKeys.put("layout/profile_fragment_0", 2131558650);
      sKeys.put("layout/profile_settings_activity_0", 2131558651);
      sKeys.put("layout/recent_item_0", 2131558653);
      sKeys.put("layout/remote_dialog_0", 2131558654);
      sKeys.put("layout/resource_item_0", 2131558655);
      sKeys.put("layout-sw600dp/resource_item_0", 2131558655);
      sKeys.put("layout/server_detail_fragment_0", 2131558659);
      sKeys.put("layout/show_more_favorites_0", 2131558660);
      // Last entry; its id is the one layoutIds pairs with LAYOUT_STORYFRAGMENT, the highest
      // constant, 59.
      sKeys.put("layout/story_fragment_0", 2131558667);
    }
  }
}
