// Stands in for another made-up name of RxPermissions (not served): the RxPermissions stand-in
// (com.tbruyelle.rxpermissions2.RxPermissions) under this name.
package lib.permission.rx

typealias RxPermissions = com.tbruyelle.rxpermissions2.RxPermissions
