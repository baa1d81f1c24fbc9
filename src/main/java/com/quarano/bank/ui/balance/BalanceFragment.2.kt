package com.quarano.bank.ui.balance

/**
 * Request code that identifies the camera permission result when it comes back; it must not clash
 * with any other request code this screen uses.
 */
private const val CAMERA_PERMISSION_REQUEST_CODE = 103
