/*
 * Maps Android layout resource ids and root-view tag strings to the binding classes for this app's
 * layouts. A layout id is first turned into a small local number from 1 to 41 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The single-view getDataBinder then switches on that number and builds
 * the matching binding, but only after checking that the root view's tag names the same layout.
 * getLayoutId runs the reverse path, from a tag string to a layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. All tables are static, filled
 * once in static initializers and only read afterwards.
 */
package com.bradezo.jiffy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bradezo.jiffy.databinding.ActivityBaseRelativeBindingImpl;
import com.bradezo.jiffy.databinding.ActivityDesignerBindingImpl;
import com.bradezo.jiffy.databinding.ActivityHomeBindingImpl;
import com.bradezo.jiffy.databinding.ActivityLoginBindingImpl;
import com.bradezo.jiffy.databinding.ActivityMainBindingImpl;
import com.bradezo.jiffy.databinding.DialogAppsApproveBindingImpl;
import com.bradezo.jiffy.databinding.FragmentAppInnerPreviewBindingImpl;
import com.bradezo.jiffy.databinding.FragmentAppsBindingImpl;
import com.bradezo.jiffy.databinding.FragmentAppsInnerBindingImpl;
import com.bradezo.jiffy.databinding.FragmentBotInfoBindingImpl;
import com.bradezo.jiffy.databinding.FragmentBotInfoInnerBindingImpl;
import com.bradezo.jiffy.databinding.FragmentBotProcessingBindingImpl;
import com.bradezo.jiffy.databinding.FragmentDashboardBindingImpl;
import com.bradezo.jiffy.databinding.FragmentHomeBindingImpl;
import com.bradezo.jiffy.databinding.FragmentIdpBindingImpl;
import com.bradezo.jiffy.databinding.FragmentIdpConfirmBindingImpl;
import com.bradezo.jiffy.databinding.FragmentMenuBindingImpl;
import com.bradezo.jiffy.databinding.FragmentStartStopBindingImpl;
import com.bradezo.jiffy.databinding.ItemApproveRejectBindingImpl;
import com.bradezo.jiffy.databinding.ItemAppsBindingImpl;
import com.bradezo.jiffy.databinding.ItemBarGraphBindingImpl;
import com.bradezo.jiffy.databinding.ItemBotFilterBindingImpl;
import com.bradezo.jiffy.databinding.ItemCardBigImageBindingImpl;
import com.bradezo.jiffy.databinding.ItemCardListBindingImpl;
import com.bradezo.jiffy.databinding.ItemGraphBindingImpl;
import com.bradezo.jiffy.databinding.ItemKeyValueBindingImpl;
import com.bradezo.jiffy.databinding.ItemListBindingImpl;
import com.bradezo.jiffy.databinding.ItemMenuBindingImpl;
import com.bradezo.jiffy.databinding.ItemStartStopBindingImpl;
import com.bradezo.jiffy.databinding.ItemStartStopCenterBindingImpl;
import com.bradezo.jiffy.databinding.ItemSummaryHorizontalWrapBindingImpl;
import com.bradezo.jiffy.databinding.ItemSummayHorizontalBindingImpl;
import com.bradezo.jiffy.databinding.ItemSummayVerticalBindingImpl;
import com.bradezo.jiffy.databinding.ItemTextIconBindingImpl;
import com.bradezo.jiffy.databinding.ItemTitleBindingImpl;
import com.bradezo.jiffy.databinding.LayoutBottomUploadButtonBindingImpl;
import com.bradezo.jiffy.databinding.LayoutSearchBindingImpl;
import com.bradezo.jiffy.databinding.LoaderBindingImpl;
import com.bradezo.jiffy.databinding.SpaceHeightBindingImpl;
import com.bradezo.jiffy.databinding.StartStopCardBindingImpl;
import com.bradezo.jiffy.databinding.TabRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Four pieces must agree for every layout: a local constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case with its tag string, and the same tag string in
 * InnerLayoutIdLookup. If one is missing, getDataBinder returns null or throws, or getLayoutId
 * returns 0, for that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because getDataBinder treats a lookup result of 0 as a layout
   * this mapper does not handle. Each number must be distinct and must also appear as a case
   * label; otherwise a looked-up layout finds no case and the method returns null.
   */
  private static final int LAYOUT_ACTIVITYBASERELATIVE = 1;

  private static final int LAYOUT_ACTIVITYDESIGNER = 2;

  private static final int LAYOUT_ACTIVITYHOME = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_DIALOGAPPSAPPROVE = 6;

  private static final int LAYOUT_FRAGMENTAPPINNERPREVIEW = 7;

  private static final int LAYOUT_FRAGMENTAPPS = 8;

  private static final int LAYOUT_FRAGMENTAPPSINNER = 9;

  private static final int LAYOUT_FRAGMENTBOTINFO = 10;

  private static final int LAYOUT_FRAGMENTBOTINFOINNER = 11;

  private static final int LAYOUT_FRAGMENTBOTPROCESSING = 12;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 13;

  private static final int LAYOUT_FRAGMENTHOME = 14;

  private static final int LAYOUT_FRAGMENTIDP = 15;

  private static final int LAYOUT_FRAGMENTIDPCONFIRM = 16;

  private static final int LAYOUT_FRAGMENTMENU = 17;

  private static final int LAYOUT_FRAGMENTSTARTSTOP = 18;

  private static final int LAYOUT_ITEMAPPROVEREJECT = 19;

  /**
   * Used in the worked example in getDataBinder: the resource id of item_apps translates to 20,
   * which selects the ItemAppsBindingImpl case.
   */
  private static final int LAYOUT_ITEMAPPS = 20;

  private static final int LAYOUT_ITEMBARGRAPH = 21;

  private static final int LAYOUT_ITEMBOTFILTER = 22;

  private static final int LAYOUT_ITEMCARDBIGIMAGE = 23;

  private static final int LAYOUT_ITEMCARDLIST = 24;

  private static final int LAYOUT_ITEMGRAPH = 25;

  private static final int LAYOUT_ITEMKEYVALUE = 26;

  private static final int LAYOUT_ITEMLIST = 27;

  private static final int LAYOUT_ITEMMENU = 28;

  private static final int LAYOUT_ITEMSTARTSTOP = 29;

  private static final int LAYOUT_ITEMSTARTSTOPCENTER = 30;

  private static final int LAYOUT_ITEMSUMMARYHORIZONTALWRAP = 31;

  private static final int LAYOUT_ITEMSUMMAYHORIZONTAL = 32;

  private static final int LAYOUT_ITEMSUMMAYVERTICAL = 33;

  private static final int LAYOUT_ITEMTEXTICON = 34;

  private static final int LAYOUT_ITEMTITLE = 35;

  private static final int LAYOUT_LAYOUTBOTTOMUPLOADBUTTON = 36;

  private static final int LAYOUT_LAYOUTSEARCH = 37;

  private static final int LAYOUT_LOADER = 38;

  private static final int LAYOUT_SPACEHEIGHT = 39;

  private static final int LAYOUT_STARTSTOPCARD = 40;

  /**
   * 41 is the highest local number and matches the initial capacities given to
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys, one slot per layout; both containers
   * grow if more entries are added, so the figure only affects initial sizing.
   */
  private static final int LAYOUT_TABROW = 41;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. SparseIntArray.get
   * returns 0 for an absent key, and getDataBinder relies on that to detect unknown layouts. The
   * declaration sits before the static block because Java runs static initializers in textual
   * order, so the array already exists when the block fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

  static {
    // Every layout must appear exactly once here; SparseIntArray.put replaces the value for an
    // existing key, so a repeated resource id would silently keep only the later local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.activity_base_relative, LAYOUT_ACTIVITYBASERELATIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.activity_designer, LAYOUT_ACTIVITYDESIGNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.dialog_apps_approve, LAYOUT_DIALOGAPPSAPPROVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_app_inner_preview, LAYOUT_FRAGMENTAPPINNERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_apps, LAYOUT_FRAGMENTAPPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_apps_inner, LAYOUT_FRAGMENTAPPSINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_bot_info, LAYOUT_FRAGMENTBOTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_bot_info_inner, LAYOUT_FRAGMENTBOTINFOINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_bot_processing, LAYOUT_FRAGMENTBOTPROCESSING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_idp, LAYOUT_FRAGMENTIDP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_idp_confirm, LAYOUT_FRAGMENTIDPCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.fragment_start_stop, LAYOUT_FRAGMENTSTARTSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_approve_reject, LAYOUT_ITEMAPPROVEREJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_apps, LAYOUT_ITEMAPPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_bar_graph, LAYOUT_ITEMBARGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_bot_filter, LAYOUT_ITEMBOTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_card_big_image, LAYOUT_ITEMCARDBIGIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_card_list, LAYOUT_ITEMCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_graph, LAYOUT_ITEMGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_key_value, LAYOUT_ITEMKEYVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_list, LAYOUT_ITEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_menu, LAYOUT_ITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_start_stop, LAYOUT_ITEMSTARTSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_start_stop_center, LAYOUT_ITEMSTARTSTOPCENTER);
    // item_summary_horizontal_wrap (31) and item_summay_horizontal (32) are separate layouts with
    // separate numbers; each resource name must be spelled exactly as it is in R.layout, in its
    // switch case and in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_summary_horizontal_wrap, LAYOUT_ITEMSUMMARYHORIZONTALWRAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_summay_horizontal, LAYOUT_ITEMSUMMAYHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_summay_vertical, LAYOUT_ITEMSUMMAYVERTICAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_text_icon, LAYOUT_ITEMTEXTICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.item_title, LAYOUT_ITEMTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.layout_bottom_upload_button, LAYOUT_LAYOUTBOTTOMUPLOADBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.layout_search, LAYOUT_LAYOUTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.loader, LAYOUT_LOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.space_height, LAYOUT_SPACEHEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.start_stop_card, LAYOUT_STARTSTOPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bradezo.jiffy.R.layout.tab_row, LAYOUT_TABROW);
  }

  /**
   * Returns null for a layout id absent from INTERNAL_LAYOUT_ID_LOOKUP, throws RuntimeException
   * when a known layout's root view has no tag, throws IllegalArgumentException when the tag names
   * another layout, and otherwise returns a newly constructed binding on every call.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Worked example: with layoutId equal to R.layout.item_apps this yields 20 (LAYOUT_ITEMAPPS);
    // any id that the static block never put yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results name a layout handled here; for 0 the view is never touched, so an
    // unknown layout id returns null even when view is null.
    if(localizedLayoutId > 0) {
      // The tag is read once and shared by every case. It is an Object compared with
      // String.equals, so a tag that is not a String fails every comparison and ends in the case's
      // IllegalArgumentException.
      final Object tag = view.getTag();
      // For a known layout a missing tag is an error rather than a null result, because the tag
      // check below cannot be made without it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The local number alone picks the case; the tag only confirms it. For example, layoutId of
      // item_title (35) with tag "layout/item_list_0" does not build an ItemListBindingImpl but
      // throws an IllegalArgumentException naming item_title.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASERELATIVE: {
          // The literal is the receiver of equals, so the comparison works for a tag of any type;
          // null was already rejected above.
          if ("layout/activity_base_relative_0".equals(tag)) {
            return new ActivityBaseRelativeBindingImpl(component, view);
          }
          // The message carries the received tag so a mismatch between the view and the requested
          // layout is visible in the exception text.
          throw new IllegalArgumentException("The tag for activity_base_relative is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDESIGNER: {
          if ("layout/activity_designer_0".equals(tag)) {
            return new ActivityDesignerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_designer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // Dialog, fragment, item and other layouts all follow the same shape: one expected tag
        // ending in "_0", one binding class, and a throw for any other tag.
        case  LAYOUT_DIALOGAPPSAPPROVE: {
          if ("layout/dialog_apps_approve_0".equals(tag)) {
            return new DialogAppsApproveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_apps_approve is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPINNERPREVIEW: {
          if ("layout/fragment_app_inner_preview_0".equals(tag)) {
            return new FragmentAppInnerPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_inner_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPS: {
          if ("layout/fragment_apps_0".equals(tag)) {
            return new FragmentAppsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apps is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPSINNER: {
          if ("layout/fragment_apps_inner_0".equals(tag)) {
            return new FragmentAppsInnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apps_inner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTINFO: {
          if ("layout/fragment_bot_info_0".equals(tag)) {
            return new FragmentBotInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bot_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTINFOINNER: {
          if ("layout/fragment_bot_info_inner_0".equals(tag)) {
            return new FragmentBotInfoInnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bot_info_inner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTPROCESSING: {
          if ("layout/fragment_bot_processing_0".equals(tag)) {
            return new FragmentBotProcessingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bot_processing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if ("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDP: {
          if ("layout/fragment_idp_0".equals(tag)) {
            return new FragmentIdpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_idp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDPCONFIRM: {
          if ("layout/fragment_idp_confirm_0".equals(tag)) {
            return new FragmentIdpConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_idp_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENU: {
          if ("layout/fragment_menu_0".equals(tag)) {
            return new FragmentMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTSTOP: {
          if ("layout/fragment_start_stop_0".equals(tag)) {
            return new FragmentStartStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_stop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPROVEREJECT: {
          if ("layout/item_approve_reject_0".equals(tag)) {
            return new ItemApproveRejectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_approve_reject is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPS: {
          if ("layout/item_apps_0".equals(tag)) {
            return new ItemAppsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_apps is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBARGRAPH: {
          if ("layout/item_bar_graph_0".equals(tag)) {
            return new ItemBarGraphBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bar_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTFILTER: {
          if ("layout/item_bot_filter_0".equals(tag)) {
            return new ItemBotFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bot_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDBIGIMAGE: {
          if ("layout/item_card_big_image_0".equals(tag)) {
            return new ItemCardBigImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_card_big_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDLIST: {
          if ("layout/item_card_list_0".equals(tag)) {
            return new ItemCardListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_card_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRAPH: {
          if ("layout/item_graph_0".equals(tag)) {
            return new ItemGraphBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKEYVALUE: {
          if ("layout/item_key_value_0".equals(tag)) {
            return new ItemKeyValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_key_value is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIST: {
          if ("layout/item_list_0".equals(tag)) {
            return new ItemListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENU: {
          if ("layout/item_menu_0".equals(tag)) {
            return new ItemMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTARTSTOP: {
          if ("layout/item_start_stop_0".equals(tag)) {
            return new ItemStartStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_start_stop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTARTSTOPCENTER: {
          if ("layout/item_start_stop_center_0".equals(tag)) {
            return new ItemStartStopCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_start_stop_center is invalid. Received: " + tag);
        }
        // Case 31 expects "summary" in its tag while cases 32 and 33 expect "summay"; each case
        // must use exactly the string its layout's tag carries and the one stored for it in
        // InnerLayoutIdLookup.
        case  LAYOUT_ITEMSUMMARYHORIZONTALWRAP: {
          if ("layout/item_summary_horizontal_wrap_0".equals(tag)) {
            return new ItemSummaryHorizontalWrapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_summary_horizontal_wrap is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUMMAYHORIZONTAL: {
          if ("layout/item_summay_horizontal_0".equals(tag)) {
            return new ItemSummayHorizontalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_summay_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUMMAYVERTICAL: {
          if ("layout/item_summay_vertical_0".equals(tag)) {
            return new ItemSummayVerticalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_summay_vertical is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXTICON: {
          if ("layout/item_text_icon_0".equals(tag)) {
            return new ItemTextIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTITLE: {
          if ("layout/item_title_0".equals(tag)) {
            return new ItemTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMUPLOADBUTTON: {
          if ("layout/layout_bottom_upload_button_0".equals(tag)) {
            return new LayoutBottomUploadButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_upload_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCH: {
          if ("layout/layout_search_0".equals(tag)) {
            return new LayoutSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADER: {
          if ("layout/loader_0".equals(tag)) {
            return new LoaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loader is invalid. Received: " + tag);
        }
        case  LAYOUT_SPACEHEIGHT: {
          if ("layout/space_height_0".equals(tag)) {
            return new SpaceHeightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for space_height is invalid. Received: " + tag);
        }
        case  LAYOUT_STARTSTOPCARD: {
          if ("layout/start_stop_card_0".equals(tag)) {
            return new StartStopCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for start_stop_card is invalid. Received: " + tag);
        }
        // Last case, local number 41. A new layout needs a case here with its constant, its tag
        // string and its binding class, plus an entry in both lookup tables, or it cannot be bound
        // through this mapper.
        case  LAYOUT_TABROW: {
          if ("layout/tab_row_0".equals(tag)) {
            return new TabRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_row is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local number is 0 or has no case; every matching case either returns a
    // binding or throws, so control never leaves the switch after a match.
    return null;
  }

  /**
   * Handles a group of root views. It returns null for a null or empty array, throws
   * RuntimeException when a known layout's first view has no tag, and returns null on every other
   * path, so this mapper builds no binding from a view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below is never read from a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload; an unknown layout skips the tag check
    // entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Null here covers unknown layouts and known layouts whose first view does carry a tag.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: tag string to layout resource id. For example,
   * "layout/tab_row_0" gives R.layout.tab_row, which fed back into getDataBinder becomes local
   * number 41 and yields a TabRowBindingImpl if the view's tag is that same string.
   */
  @Override
  public int getLayoutId(String tag) {
    // The map stores no null key, so a lookup would also give 0; the guard returns 0 without
    // touching the map.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initializer under Java class
    // initialization rules, so the tag table is built on the first call here rather than when this
    // class is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which would throw NullPointerException if unboxed directly; it is
    // mapped to 0, the same value used for unknown layouts elsewhere.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup; SparseArray.get returns null for an absent key, so id 0
   * gives "_all" and every other id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the layout table, the first call here triggers InnerBrLookup's static initializer.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call holding one newly constructed mapper; the capacity of 1 matches
   * that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written fully qualified because that class has the same simple name as this one, so
    // importing it would clash with this class's own name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested static class so that its table is created only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only key, paired with "_all"; convertBrIdToString returns null for every other
      // id.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Inverse of the tag checks in the getDataBinder switch: each tag string maps back to the layout
   * resource id that the switch case serves. Being a nested static class, it builds its map only
   * on first use in getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the full tag string; initial capacity 41, one slot per layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(41);

    static {
      // Each key must be exactly the string its switch case compares against; changing one without
      // the other makes getLayoutId return an id whose case then rejects the same tag with
      // IllegalArgumentException.
      sKeys.put("layout/activity_base_relative_0", com.bradezo.jiffy.R.layout.activity_base_relative);
      sKeys.put("layout/activity_designer_0", com.bradezo.jiffy.R.layout.activity_designer);
      sKeys.put("layout/activity_home_0", com.bradezo.jiffy.R.layout.activity_home);
      sKeys.put("layout/activity_login_0", com.bradezo.jiffy.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.bradezo.jiffy.R.layout.activity_main);
      sKeys.put("layout/dialog_apps_approve_0", com.bradezo.jiffy.R.layout.dialog_apps_approve);
      sKeys.put("layout/fragment_app_inner_preview_0", com.bradezo.jiffy.R.layout.fragment_app_inner_preview);
      sKeys.put("layout/fragment_apps_0", com.bradezo.jiffy.R.layout.fragment_apps);
      sKeys.put("layout/fragment_apps_inner_0", com.bradezo.jiffy.R.layout.fragment_apps_inner);
      sKeys.put("layout/fragment_bot_info_0", com.bradezo.jiffy.R.layout.fragment_bot_info);
      sKeys.put("layout/fragment_bot_info_inner_0", com.bradezo.jiffy.R.layout.fragment_bot_info_inner);
      sKeys.put("layout/fragment_bot_processing_0", com.bradezo.jiffy.R.layout.fragment_bot_processing);
      sKeys.put("layout/fragment_dashboard_0", com.bradezo.jiffy.R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_home_0", com.bradezo.jiffy.R.layout.fragment_home);
      sKeys.put("layout/fragment_idp_0", com.bradezo.jiffy.R.layout.fragment_idp);
      sKeys.put("layout/fragment_idp_confirm_0", com.bradezo.jiffy.R.layout.fragment_idp_confirm);
      sKeys.put("layout/fragment_menu_0", com.bradezo.jiffy.R.layout.fragment_menu);
      sKeys.put("layout/fragment_start_stop_0", com.bradezo.jiffy.R.layout.fragment_start_stop);
      sKeys.put("layout/item_approve_reject_0", com.bradezo.jiffy.R.layout.item_approve_reject);
      sKeys.put("layout/item_apps_0", com.bradezo.jiffy.R.layout.item_apps);
      sKeys.put("layout/item_bar_graph_0", com.bradezo.jiffy.R.layout.item_bar_graph);
      sKeys.put("layout/item_bot_filter_0", com.bradezo.jiffy.R.layout.item_bot_filter);
      sKeys.put("layout/item_card_big_image_0", com.bradezo.jiffy.R.layout.item_card_big_image);
      sKeys.put("layout/item_card_list_0", com.bradezo.jiffy.R.layout.item_card_list);
      sKeys.put("layout/item_graph_0", com.bradezo.jiffy.R.layout.item_graph);
      sKeys.put("layout/item_key_value_0", com.bradezo.jiffy.R.layout.item_key_value);
      sKeys.put("layout/item_list_0", com.bradezo.jiffy.R.layout.item_list);
      sKeys.put("layout/item_menu_0", com.bradezo.jiffy.R.layout.item_menu);
      sKeys.put("layout/item_start_stop_0", com.bradezo.jiffy.R.layout.item_start_stop);
      sKeys.put("layout/item_start_stop_center_0", com.bradezo.jiffy.R.layout.item_start_stop_center);
      // The "summary" and "summay" keys are distinct strings and must stay as spelled, matching
      // cases 31 to 33.
      sKeys.put("layout/item_summary_horizontal_wrap_0", com.bradezo.jiffy.R.layout.item_summary_horizontal_wrap);
      sKeys.put("layout/item_summay_horizontal_0", com.bradezo.jiffy.R.layout.item_summay_horizontal);
      sKeys.put("layout/item_summay_vertical_0", com.bradezo.jiffy.R.layout.item_summay_vertical);
      sKeys.put("layout/item_text_icon_0", com.bradezo.jiffy.R.layout.item_text_icon);
      sKeys.put("layout/item_title_0", com.bradezo.jiffy.R.layout.item_title);
      sKeys.put("layout/layout_bottom_upload_button_0", com.bradezo.jiffy.R.layout.layout_bottom_upload_button);
      sKeys.put("layout/layout_search_0", com.bradezo.jiffy.R.layout.layout_search);
      sKeys.put("layout/loader_0", com.bradezo.jiffy.R.layout.loader);
      sKeys.put("layout/space_height_0", com.bradezo.jiffy.R.layout.space_height);
      sKeys.put("layout/start_stop_card_0", com.bradezo.jiffy.R.layout.start_stop_card);
      // Last of the 41 entries; each layout in INTERNAL_LAYOUT_ID_LOOKUP appears here once, so
      // every tag accepted by the switch also resolves through getLayoutId.
      sKeys.put("layout/tab_row_0", com.bradezo.jiffy.R.layout.tab_row);
    }
  }
}
