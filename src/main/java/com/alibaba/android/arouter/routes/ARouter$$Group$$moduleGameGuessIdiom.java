/*
 * Fills a router map with the nine routes of one group: six Activities and three of type PROVIDER.
 * Only the last entry declares parameter types; all the others pass null, and every entry uses
 * priority -1 and extra Integer.MIN_VALUE. Keys keep the mixed-case path, including the SKin
 * spelling in four Activity keys, while each RouteMeta holds the lower-cased path and group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.guessidiom.provider.GuessIdiomFragment;
import com.app.guessidiom.provider.GuessIdiomSkin4Fragment;
import com.app.guessidiom.provider.GuessIdiomSkinFragment;
import com.zaltavia.game_guess_idiom.GuessIdiomMainActivity;
import com.zaltavia.game_guess_idiom.GuessIdiomSkinMain2Activity;
import com.zaltavia.game_guess_idiom.GuessIdiomSkinMain3Activity;
import com.zaltavia.game_guess_idiom.GuessIdiomSkinMainActivity;
import com.zaltavia.game_guess_idiom.IdiomInterpretationActivity;
import com.zaltavia.game_guess_idiom.Skin4GuessIdiomMainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the routes of the "moduleGameGuessIdiom" group. */
public class ARouter$$Group$$moduleGameGuessIdiom implements IRouteGroup {
  /**
   * Makes nine puts with no repeated key; put replaces whatever the map already held for any of
   * these keys.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleGameGuessIdiom/GuessIdiomFragment", RouteMeta.build(RouteType.PROVIDER, GuessIdiomFragment.class, "/modulegameguessidiom/guessidiomfragment", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameGuessIdiom/GuessIdiomMainActivity", RouteMeta.build(RouteType.ACTIVITY, GuessIdiomMainActivity.class, "/modulegameguessidiom/guessidiommainactivity", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameGuessIdiom/GuessIdiomSKinMain2Activity", RouteMeta.build(RouteType.ACTIVITY, GuessIdiomSkinMain2Activity.class, "/modulegameguessidiom/guessidiomskinmain2activity", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameGuessIdiom/GuessIdiomSKinMain3Activity", RouteMeta.build(RouteType.ACTIVITY, GuessIdiomSkinMain3Activity.class, "/modulegameguessidiom/guessidiomskinmain3activity", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    // The key numbers this skin 4 and uses the SKin spelling, but the class is
    // Skin4GuessIdiomMainActivity.
    atlas.put("/moduleGameGuessIdiom/GuessIdiomSKinMain4Activity", RouteMeta.build(RouteType.ACTIVITY, Skin4GuessIdiomMainActivity.class, "/modulegameguessidiom/guessidiomskinmain4activity", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameGuessIdiom/GuessIdiomSKinMainActivity", RouteMeta.build(RouteType.ACTIVITY, GuessIdiomSkinMainActivity.class, "/modulegameguessidiom/guessidiomskinmainactivity", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    // This PROVIDER route is for the skin 4 fragment. Its key spells Skin4, unlike the SKin
    // Activity keys above.
    atlas.put("/moduleGameGuessIdiom/GuessIdiomSkin4Fragment", RouteMeta.build(RouteType.PROVIDER, GuessIdiomSkin4Fragment.class, "/modulegameguessidiom/guessidiomskin4fragment", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameGuessIdiom/GuessIdiomSkinFragment", RouteMeta.build(RouteType.PROVIDER, GuessIdiomSkinFragment.class, "/modulegameguessidiom/guessidiomskinfragment", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    // The anonymous HashMap subclass fills itself in an instance initializer with two parameter
    // names, idiomDetail2 and idiomDetail1, each mapped to the type code 10. Because it is an
    // anonymous class created in an instance method, it keeps a reference to this group object.
    // The lowercase i at the start of idiomInterpretationActivity in the key must be matched
    // exactly.
    atlas.put("/moduleGameGuessIdiom/idiomInterpretationActivity", RouteMeta.build(RouteType.ACTIVITY, IdiomInterpretationActivity.class, "/modulegameguessidiom/idiominterpretationactivity", "modulegameguessidiom", new HashMap<String, Integer>() {{put("idiomDetail2", 10); put("idiomDetail1", 10);}}, -1, Integer.MIN_VALUE));
  }
}
