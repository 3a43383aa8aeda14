/*
 * Holds one private string constant, "param", reachable only inside this object.
 */
package app.params2

object ParamKeysA {
    private const val paramKey = "param"
}
