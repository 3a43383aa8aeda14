package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_part_time.Part_Time_Publish_BlogActivity;
import com.zaltavia.module_part_time.Part_Time_Q_A_Details2Activity;
import com.zaltavia.module_part_time.Part_Time_Q_A_DetailsActivity;

import java.util.Map;

/**
 * Registers the routes of the "Modulecore_Part_Time" group (from the @Route
 * annotations of module_part_time; only the screens that are in the build are listed). */
public class ARouter$$Group$$Modulecore_Part_Time implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Modulecore_Part_Time/Part_Time_Publish_BlogActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_Publish_BlogActivity.class, "/modulecore_part_time/part_time_publish_blogactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    atlas.put("/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_Q_A_Details2Activity.class, "/modulecore_part_time/part_time_q_a_details2activity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    atlas.put("/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_Q_A_DetailsActivity.class, "/modulecore_part_time/part_time_q_a_detailsactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
  }
}
