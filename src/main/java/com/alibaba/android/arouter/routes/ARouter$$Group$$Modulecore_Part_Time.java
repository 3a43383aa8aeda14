/*
 * Fills ARouter's route table with the ten paths of the Modulecore_Part_Time group: seven lead to
 * activities and three to PROVIDER classes that supply pages. ARouter$$Root$$app maps the group
 * name Modulecore_Part_Time to this class, so loadInto runs when a path starting with
 * /Modulecore_Part_Time/ is first resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.parttime.provider.PartTimeAvocationPrivateLetterFragment;
import com.app.parttime.provider.PartTimeMineFragment;
import com.app.parttime.provider.Skin4PartTimeInformationFragment2;
import com.zaltavia.module_part_time.Part_Time_HomeIdeaDetailsActivity;
import com.zaltavia.module_part_time.Part_Time_HomeMainActivity;
import com.zaltavia.module_part_time.Part_Time_MineActivity;
import com.zaltavia.module_part_time.Part_Time_PrivateLetterActivity;
import com.zaltavia.module_part_time.Part_Time_Publish_BlogActivity;
import com.zaltavia.module_part_time.Part_Time_Q_A_Details2Activity;
import com.zaltavia.module_part_time.Part_Time_Q_A_DetailsActivity;

import java.util.Map;

/**
 * Registers the routes of the "Modulecore_Part_Time" group (the @Route annotations of
 * module_part_time: its screens and the providers of its pages). */
public class ARouter$$Group$$Modulecore_Part_Time implements IRouteGroup {
  /**
   * Each put keys an entry by the mixed-case path that callers navigate with. Because atlas is a
   * Map, a second put under the same key would replace the first.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A PROVIDER entry names a class that ARouter creates and calls init on instead of starting
    // it. The last three arguments, null, -1 and Integer.MIN_VALUE, are the @Route defaults: no
    // parameter types, no priority and no extras.
    atlas.put("/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment", RouteMeta.build(RouteType.PROVIDER, PartTimeAvocationPrivateLetterFragment.class, "/modulecore_part_time/part_time_avocationprivateletterfragment", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    atlas.put("/Modulecore_Part_Time/Part_Time_HomeIdeaDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_HomeIdeaDetailsActivity.class, "/modulecore_part_time/part_time_homeideadetailsactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    atlas.put("/Modulecore_Part_Time/Part_Time_HomeMainActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_HomeMainActivity.class, "/modulecore_part_time/part_time_homemainactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    atlas.put("/Modulecore_Part_Time/Part_Time_MineActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_MineActivity.class, "/modulecore_part_time/part_time_mineactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    atlas.put("/Modulecore_Part_Time/Part_Time_MineFragment", RouteMeta.build(RouteType.PROVIDER, PartTimeMineFragment.class, "/modulecore_part_time/part_time_minefragment", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    atlas.put("/Modulecore_Part_Time/Part_Time_PrivateLetterActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_PrivateLetterActivity.class, "/modulecore_part_time/part_time_privateletteractivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    // The key ends in Skin4_Part_Time_InformationFragment while the class is
    // Skin4PartTimeInformationFragment2, so callers must use the key as written, not the class
    // name.
    atlas.put("/Modulecore_Part_Time/Skin4_Part_Time_InformationFragment", RouteMeta.build(RouteType.PROVIDER, Skin4PartTimeInformationFragment2.class, "/modulecore_part_time/skin4_part_time_informationfragment", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    atlas.put("/Modulecore_Part_Time/Part_Time_Publish_BlogActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_Publish_BlogActivity.class, "/modulecore_part_time/part_time_publish_blogactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    // Q_A_Details2Activity and Q_A_DetailsActivity on the next line are separate routes, and each
    // key reaches only its own class.
    atlas.put("/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_Q_A_Details2Activity.class, "/modulecore_part_time/part_time_q_a_details2activity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    atlas.put("/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_Q_A_DetailsActivity.class, "/modulecore_part_time/part_time_q_a_detailsactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
  }
}
