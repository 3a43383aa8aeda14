/*
 * Holds one private string constant, "param", reachable only inside this object.
 */
package app.params2

object ParamKeysB {
    private const val paramKey = "param"
}
