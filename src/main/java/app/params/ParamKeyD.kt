/*
 * Holds a single private string constant, "param1", scoped to this class.
 */
package app.params

class ParamKeyD {
    companion object {
        private const val PARAM_NAME = "param1"
    }
}
