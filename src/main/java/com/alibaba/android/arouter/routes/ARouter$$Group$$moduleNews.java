package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.news.provider.NewsHomeFragment;

import java.util.Map;

/** Registers the routes of the "moduleNews" group: the provider of the news home page. */
public class ARouter$$Group$$moduleNews implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleNews/NewsHomeFragment", RouteMeta.build(RouteType.PROVIDER, NewsHomeFragment.class, "/modulenews/newshomefragment", "modulenews", null, -1, Integer.MIN_VALUE));
  }
}
