/*
 * Holds two private string constants, "param1" and "param2", visible only inside this class.
 */
package app.params

class ParamKeyPair {
    companion object {
        private const val FIRST_PARAM = "param1"
        private const val SECOND_PARAM = "param2"
    }
}
