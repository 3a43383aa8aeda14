// Stands in for ARouter's com.alibaba.android.arouter.facade.annotation.Route under the obfuscated package (served).
package i.b.a.a.e.b

typealias Route = com.alibaba.android.arouter.facade.annotation.Route
