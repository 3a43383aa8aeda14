// Stands in for the obfuscated name of Walle's com.meituan.android.walle.WalleChannelReader (not served), the
// spelling without the decompiler's suffix: d(context, default) is getChannel(context, default).
package i.g0.a.a

typealias i = i_2
