/*
 * Fills a router map with the fifteen routes of one group: ten start Activities and five are of
 * type PROVIDER. All of them have no parameter types, priority -1 and extra Integer.MIN_VALUE.
 * Each key is the mixed-case path, and the RouteMeta holds that same path and the group in lower
 * case, so the two differ only in letter case. Several keys do not spell their class name, so
 * callers have to use the keys exactly as written here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.pet.provider.PetClassroomFragment2;
import com.app.pet.provider.PetMineFragment;
import com.app.pet.provider.PetStoreFragment;
import com.app.pet.provider.PetWallpaperFragment;
import com.app.pet.provider.Skin4PetFoodFragment;
import com.zaltavia.module_pet.Pet_ClassroomActivity;
import com.zaltavia.module_pet.Pet_DetailsActivity;
import com.zaltavia.module_pet.Pet_HomeMainActivity;
import com.zaltavia.module_pet.Pet_IllustratedHandbookActivity;
import com.zaltavia.module_pet.Pet_MineActivity;
import com.zaltavia.module_pet.Pet_MyOrderActivity;
import com.zaltavia.module_pet.Pet_StoreActivity;
import com.zaltavia.module_pet.Pet_StoreDetailsActivity;
import com.zaltavia.module_pet.Pet_WallpaperActivity;
import com.zaltavia.module_pet.Skin4_Pet_DetailActivity;

import java.util.Map;

/**
 * Registers the routes of the "moduleCore_Pet" group. */
public class ARouter$$Group$$moduleCore_Pet implements IRouteGroup {
  /**
   * Each put adds or replaces the entry for its key. No key repeats in this method, so all fifteen
   * routes land in the map.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Here the key, the lower-cased path and the class name Pet_ClassroomActivity all agree apart
    // from the underscore and letter case.
    atlas.put("/moduleCore_Pet/PetClassroomActivity", RouteMeta.build(RouteType.ACTIVITY, Pet_ClassroomActivity.class, "/modulecore_pet/petclassroomactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // This PROVIDER route's destination is PetClassroomFragment2, not a class named after the key.
    atlas.put("/moduleCore_Pet/PetClassroomFragment", RouteMeta.build(RouteType.PROVIDER, PetClassroomFragment2.class, "/modulecore_pet/petclassroomfragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/PetDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, Pet_DetailsActivity.class, "/modulecore_pet/petdetailsactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // The key says Pet_HomeActivity, while the class is Pet_HomeMainActivity.
    atlas.put("/moduleCore_Pet/Pet_HomeActivity", RouteMeta.build(RouteType.ACTIVITY, Pet_HomeMainActivity.class, "/modulecore_pet/pet_homeactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_IllustratedHandbookActivity", RouteMeta.build(RouteType.ACTIVITY, Pet_IllustratedHandbookActivity.class, "/modulecore_pet/pet_illustratedhandbookactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_MineActivity", RouteMeta.build(RouteType.ACTIVITY, Pet_MineActivity.class, "/modulecore_pet/pet_mineactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // This Fragment-named route, like the others further down, is registered as PROVIDER rather
    // than as an Activity.
    atlas.put("/moduleCore_Pet/Pet_MineFragment", RouteMeta.build(RouteType.PROVIDER, PetMineFragment.class, "/modulecore_pet/pet_minefragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_MyOrderActivity", RouteMeta.build(RouteType.ACTIVITY, Pet_MyOrderActivity.class, "/modulecore_pet/pet_myorderactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_StoreActivity", RouteMeta.build(RouteType.ACTIVITY, Pet_StoreActivity.class, "/modulecore_pet/pet_storeactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // The stored path is pet_storedetailsactivity, the key after lower-casing.
    atlas.put("/moduleCore_Pet/Pet_StoreDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, Pet_StoreDetailsActivity.class, "/modulecore_pet/pet_storedetailsactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_StoreFragment", RouteMeta.build(RouteType.PROVIDER, PetStoreFragment.class, "/modulecore_pet/pet_storefragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_WallpaperActivity", RouteMeta.build(RouteType.ACTIVITY, Pet_WallpaperActivity.class, "/modulecore_pet/pet_wallpaperactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // This PROVIDER route for PetWallpaperFragment is a separate key from the Activity route on
    // the line above.
    atlas.put("/moduleCore_Pet/Pet_WallpaperFragment", RouteMeta.build(RouteType.PROVIDER, PetWallpaperFragment.class, "/modulecore_pet/pet_wallpaperfragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // The key spells SKin4 while its class is Skin4_Pet_DetailActivity. The lower-cased path hides
    // that difference, but a key spelled with Skin4 is a different string and does not name this
    // route.
    atlas.put("/moduleCore_Pet/SKin4_Pet_DetailActivity", RouteMeta.build(RouteType.ACTIVITY, Skin4_Pet_DetailActivity.class, "/modulecore_pet/skin4_pet_detailactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // The Fragment keys keep "Skin4". Only the detail Activity above uses "SKin4".
    atlas.put("/moduleCore_Pet/Skin4_Pet_FoodFragment", RouteMeta.build(RouteType.PROVIDER, Skin4PetFoodFragment.class, "/modulecore_pet/skin4_pet_foodfragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
  }
}
