/*
 * Plain int codes: ServiceStateProvider starts with NONE, and StateChanger.stop passes its code
 * unchanged into both states and the home notice.
 */
package common.vpn.model.error

/** Why the core stopped (or NONE); carried by CoreServiceState and HomeActivity's action 3. */
object ErrorCode {
    const val NONE = 0
    const val PENDING = 1
    const val STOPPED = 2
    const val NO_SERVER = 3
    const val PROCESS_DIED = 4
    const val UNKNOWN_HOST = 5
    const val NULL_CONNECTION = 6
    const val CONNECT_FAILED = 7
}
