package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Answer of a lucky-bag claim. No caller reads a field of it: the claimed amount shown to the
 * user is the bag's own amount.
 */
class LuckBagSuccessData : Serializable
