package app.common.frame.base.event

import com.zaltavia.frame.common.event.EventMessage

/**
 * The EventBus message some screens post and subscribe to by this name: the same
 * [EventMessage] (code plus optional data), so subscribers of either name receive it.
 */
typealias Event<T> = EventMessage<T>
