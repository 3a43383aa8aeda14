/*
 * Holds one private string constant, "param", reachable only inside this object.
 */
package app.params2

object ParamKeysC {
    private const val paramKey = "param"
}
