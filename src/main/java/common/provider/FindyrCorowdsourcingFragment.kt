package common.provider

import com.zaltavia.module_common.provider.ILorrorixProvider

/**
 * The route wrappers of the lorrorix home pages (app.route.*FragmentRoute), which the route
 * tables register as [ILorrorixProvider]s: init(context), then createFragment() builds the page.
 */
interface FindyrCorowdsourcingFragment : ILorrorixProvider
