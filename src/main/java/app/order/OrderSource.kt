/*
 * Two order sources, each tied to a fixed integer code.
 */
package app.order

enum class OrderSource(val source: Int) {
    ORDER(0),
    MYORDER(1)
}
