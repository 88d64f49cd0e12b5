package com.obsalor.tahiti.coreservice.bg

/** An expected failure while connecting; StartVpnAction maps it to an ErrorCode. */
open class ServiceException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
