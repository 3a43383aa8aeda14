package lib.core.base.common.event.generic

/**
 * A message posted on greenrobot's EventBus that always carries its [data]: [code] says what the
 * receiver does with it (the new-user task list posts a step's jump id with the step, or 99999
 * after a step was paid).
 */
class EventMessageEx<T>(val code: Int, val data: T)
