/*
 * Registers nine provider routes under five interface-name keys, all in group moduleInvitation
 * with paths under /moduleInvitation/. Where a key repeats, the later put replaces the earlier
 * value, so an empty map passed to loadInto ends with five entries: IWebInvitationProvider to
 * InvitationYwFragment, IWebArticleProvider to WebArticleFragment, IWebCircleProvider to
 * WebCircleFragment, IWebMsgProvider to WebMessage2Fragment and IWebMineProvider to
 * WebMine2Fragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.app.invitation.provider.InvitationMdrFragment;
import com.app.invitation.provider.InvitationNewFragment;
import com.app.invitation.provider.InvitationYwFragment;
import com.app.invitation.provider.WebArticleFragment;
import com.app.invitation.provider.WebCircleFragment;
import com.app.invitation.provider.WebMessage1Fragment;
import com.app.invitation.provider.WebMessage2Fragment;
import com.app.invitation.provider.WebMine1Fragment;
import com.app.invitation.provider.WebMine2Fragment;

import java.util.Map;

public class ARouter$$Providers$$module_invitation implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The three IWebInvitationProvider puts run in a row and only the third, InvitationYwFragment,
    // survives, so the RouteMeta values for InvitationMdrFragment and InvitationNewFragment are
    // built and then dropped.
    providers.put("com.zaltavia.frame.common.provider.IWebInvitationProvider", RouteMeta.build(RouteType.PROVIDER, InvitationMdrFragment.class, "/moduleInvitation/InvitationMdrFragment", "moduleInvitation", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IWebInvitationProvider", RouteMeta.build(RouteType.PROVIDER, InvitationNewFragment.class, "/moduleInvitation/InvitationNewFragment", "moduleInvitation", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IWebInvitationProvider", RouteMeta.build(RouteType.PROVIDER, InvitationYwFragment.class, "/moduleInvitation/InvitationYwFragment", "moduleInvitation", null, -1, Integer.MIN_VALUE));
    // IWebArticleProvider and IWebCircleProvider each get a single put, so this method never
    // replaces their values.
    providers.put("com.zaltavia.frame.common.provider.IWebArticleProvider", RouteMeta.build(RouteType.PROVIDER, WebArticleFragment.class, "/moduleInvitation/WebArticleFragment", "moduleInvitation", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IWebCircleProvider", RouteMeta.build(RouteType.PROVIDER, WebCircleFragment.class, "/moduleInvitation/WebCircleFragment", "moduleInvitation", null, -1, Integer.MIN_VALUE));
    // WebMessage2Fragment on the next line replaces this value under the same IWebMsgProvider key.
    providers.put("com.zaltavia.frame.common.provider.IWebMsgProvider", RouteMeta.build(RouteType.PROVIDER, WebMessage1Fragment.class, "/moduleInvitation/WebMessage1Fragment", "moduleInvitation", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IWebMsgProvider", RouteMeta.build(RouteType.PROVIDER, WebMessage2Fragment.class, "/moduleInvitation/WebMessage2Fragment", "moduleInvitation", null, -1, Integer.MIN_VALUE));
    // Likewise WebMine2Fragment on the next line replaces this value for IWebMineProvider, so
    // swapping the two Mine lines would change which fragment the key resolves to.
    providers.put("com.zaltavia.frame.common.provider.IWebMineProvider", RouteMeta.build(RouteType.PROVIDER, WebMine1Fragment.class, "/moduleInvitation/WebMine1Fragment", "moduleInvitation", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IWebMineProvider", RouteMeta.build(RouteType.PROVIDER, WebMine2Fragment.class, "/moduleInvitation/WebMine2Fragment", "moduleInvitation", null, -1, Integer.MIN_VALUE));
  }
}
