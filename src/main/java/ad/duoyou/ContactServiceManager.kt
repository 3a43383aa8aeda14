package ad.duoyou

import com.zaltavia.frame.common.router.RouteNavigator

/**
 * Opens the customer-service ("contact us") page. Skin homes hand every menu jump id they do not
 * handle themselves to [jump]; those ids land on the contact page too, which receives the id as
 * its extra.
 */
object ContactServiceManager {

    private const val CONTACT_PATH = "/moduleMine/ContactUsSkinActivity"

    @JvmStatic
    fun start() {
        RouteNavigator.navigate(CONTACT_PATH)
    }

    @JvmStatic fun openCustomerService() = start()
    @JvmStatic fun openContactService() = start()
    @JvmStatic fun openService() = start()
    @JvmStatic fun openContact() = start()

    /** The manager itself, for callers that reach it as `ContactServiceManager.instance`. */
    val instance: ContactServiceManager get() = this

    @JvmStatic
    fun jump(jumpId: Int) {
        RouteNavigator.navigateWithId(CONTACT_PATH, jumpId)
    }

    @JvmStatic fun jumpTo(jumpId: Int) = jump(jumpId)
    @JvmStatic fun jumpById(jumpId: Int) = jump(jumpId)
    @JvmStatic fun handleJump(jumpId: Int) = jump(jumpId)
    @JvmStatic fun getAward(jumpId: Int) = jump(jumpId)
}
