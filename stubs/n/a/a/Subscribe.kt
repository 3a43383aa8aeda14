// Stands in for org.greenrobot.eventbus.Subscribe under the obfuscated package n.a.a (served): typealias to the real one.
package n.a.a

typealias Subscribe = org.greenrobot.eventbus.Subscribe
