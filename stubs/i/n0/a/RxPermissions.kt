// Stands in for RxPermissions under the obfuscated package i.n0.a (real class name): the RxPermissions stand-in.
package i.n0.a

typealias RxPermissions = com.tbruyelle.rxpermissions2.RxPermissions
