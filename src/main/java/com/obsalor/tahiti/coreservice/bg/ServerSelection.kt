package com.obsalor.tahiti.coreservice.bg

import cloud.brisarex.core.bean.VPNServer

/** The server a run connects to; source 1 = picked by the speed test. */
class ServerSelection(val server: VPNServer, val source: Int)
