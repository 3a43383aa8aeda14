// Stands in for the obfuscated name of ARouter's com.alibaba.android.arouter.facade.annotation.Route (served).
package i.b.a.a.e.b

typealias d_2 = com.alibaba.android.arouter.facade.annotation.Route
