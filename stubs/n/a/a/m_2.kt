// Stands in for the obfuscated name of org.greenrobot.eventbus.Subscribe (served). A typealias, so methods
// annotated @m_2 carry the real annotation and the served EventBus finds them at run time.
package n.a.a

typealias m_2 = org.greenrobot.eventbus.Subscribe
