package com.obsalor.tahiti.bean

/**
 * One state of the VPN core as the UI sees it: the state code (BaseService.State.code), the
 * ErrorCode that came with it and the testing progress (0-100).
 */
class CoreServiceState(val state: Int, val errorCode: Int, val progress: Int) {
    override fun toString(): String = "CoreServiceState(state=$state, error=$errorCode, progress=$progress)"
}
