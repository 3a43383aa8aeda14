// Stands in for greenrobot EventBus under the obfuscated package n.a.a (real class name, obfuscated members):
// f() is getDefault(), q(event) is post(event). Same object as n.a.a.c.
package n.a.a

typealias EventBus = c
