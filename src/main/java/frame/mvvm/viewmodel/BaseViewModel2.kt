package frame.mvvm.viewmodel

import android.app.Application

/**
 * Base of the request models (the "model" half of a view model: ExistMoguExchangeViewModel,
 * TaskViewModel2, ...). It holds the application they were built with.
 */
open class BaseViewModel2(val application: Application?)
