/*
 * Holds a file-private PARAM_NAME, so same-named copies can share this package.
 */
package common.params

private const val PARAM_NAME = "param"
