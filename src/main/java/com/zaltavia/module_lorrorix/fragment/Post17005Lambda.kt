package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import n.a.a.c

/**
 * Stateless singleton that posts an EventMessage with code 17005 through c.f().q.
 */
internal object Post17005Lambda : Function0<Unit> {
  override fun invoke() {
    c.f().q(EventMessage<Any>(17005))
  }
}
