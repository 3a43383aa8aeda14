package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Stateless singleton that posts an EventMessage with code 17005 through EventBus.getDefault().post.
 */
internal object Post17005Lambda : Function0<Unit> {
  override fun invoke() {
    EventBus.getDefault().post(EventMessage<Any>(17005))
  }
}
