/*
 * Registers five provider routes in group moduleCore_Pet, all under the fully qualified
 * IBaseProvider key, so the Skin4PetFoodFragment route, written last, is the only one this method
 * leaves. The part-time group writes to the same IBaseProvider key. When both fill one map,
 * whichever loadInto runs later decides the entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.pet.provider.PetStoreFragment;
import com.app.pet.provider.PetWallpaperFragment;
import com.app.pet.provider.PetMineFragment;
import com.app.pet.provider.PetClassroomFragment2;
import com.app.pet.provider.Skin4PetFoodFragment;

import java.util.Map;

import static com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER;

public class ARouter$$Providers$$module_pet implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> Providers) {
        // PetClassroomFragment2 is registered without its trailing 2.
        Providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(PROVIDER, PetClassroomFragment2.class, "/moduleCore_Pet/PetClassroomFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
        // Pet_MineFragment sorts after PetClassroomFragment because 'C' comes before '_' in
        // character order, so the lines keep ascending path order.
        Providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(PROVIDER, PetMineFragment.class, "/moduleCore_Pet/Pet_MineFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(PROVIDER, PetStoreFragment.class, "/moduleCore_Pet/Pet_StoreFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(PROVIDER, PetWallpaperFragment.class, "/moduleCore_Pet/Pet_WallpaperFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
        Providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(PROVIDER, Skin4PetFoodFragment.class, "/moduleCore_Pet/Skin4_Pet_FoodFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
    }
}
