/*
 * Four task kinds with fixed integer codes 1 through 4.
 */
package app.order

enum class TaskSource(val source: Int) {
    ZB(1),
    ASO(2),
    CPA(3),
    CPL(4)
}
