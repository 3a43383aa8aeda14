/*
 * Fills a router map with the eight routes of one group: seven Activity routes and one PROVIDER
 * route. Each is keyed by a mixed-case path, and its RouteMeta stores a lower-cased copy of that
 * path along with the lower-cased group. Every entry passes no parameter types, priority -1 and
 * extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.video.provider.VideoDetailsFragment2;
import com.zaltavia.module_video.DrawVideoActivity;
import com.zaltavia.module_video.DrawVideoAnswerBubbleActivity;
import com.zaltavia.module_video.DrawVideoAnswerWelfareActivity;
import com.zaltavia.module_video.DrawVideoSkinBubbleActivity;
import com.zaltavia.module_video.DrawVideoTestActivity;
import com.zaltavia.module_video.VideoMainActivity;
import com.zaltavia.module_video.VideoMainListActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleCoreVideo" group. */
public class ARouter$$Group$$moduleCoreVideo implements IRouteGroup {
  /**
   * Puts one entry per key. Because put replaces any value already held under the same key,
   * calling this twice still leaves one entry for each of these eight keys.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleCoreVideo/DrawVideoActivity", RouteMeta.build(RouteType.ACTIVITY, DrawVideoActivity.class, "/modulecorevideo/drawvideoactivity", "modulecorevideo", null, -1, Integer.MIN_VALUE));
    // The key names DrawVideoAnswerActivity, but the destination is DrawVideoAnswerBubbleActivity,
    // so callers must navigate by the key, not by the class name.
    atlas.put("/moduleCoreVideo/DrawVideoAnswerActivity", RouteMeta.build(RouteType.ACTIVITY, DrawVideoAnswerBubbleActivity.class, "/modulecorevideo/drawvideoansweractivity", "modulecorevideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreVideo/DrawVideoAnswerWelfareActivity", RouteMeta.build(RouteType.ACTIVITY, DrawVideoAnswerWelfareActivity.class, "/modulecorevideo/drawvideoanswerwelfareactivity", "modulecorevideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreVideo/DrawVideoSkinBubbleActivity", RouteMeta.build(RouteType.ACTIVITY, DrawVideoSkinBubbleActivity.class, "/modulecorevideo/drawvideoskinbubbleactivity", "modulecorevideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreVideo/DrawVideoTestActivity", RouteMeta.build(RouteType.ACTIVITY, DrawVideoTestActivity.class, "/modulecorevideo/drawvideotestactivity", "modulecorevideo", null, -1, Integer.MIN_VALUE));
    // The key and the class differ here too: VideoDetailsActivity leads to VideoMainActivity.
    atlas.put("/moduleCoreVideo/VideoDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, VideoMainActivity.class, "/modulecorevideo/videodetailsactivity", "modulecorevideo", null, -1, Integer.MIN_VALUE));
    // This is a PROVIDER route, and its destination is VideoDetailsFragment2 even though the key
    // ends in VideoDetailsFragment.
    atlas.put("/moduleCoreVideo/VideoDetailsFragment", RouteMeta.build(RouteType.PROVIDER, VideoDetailsFragment2.class, "/modulecorevideo/videodetailsfragment", "modulecorevideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreVideo/VideoMainListActivity", RouteMeta.build(RouteType.ACTIVITY, VideoMainListActivity.class, "/modulecorevideo/videomainlistactivity", "modulecorevideo", null, -1, Integer.MIN_VALUE));
  }
}
