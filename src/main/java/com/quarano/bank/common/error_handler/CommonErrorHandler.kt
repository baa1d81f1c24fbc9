/*
 * Marker interface for the common API error handler, declaring no members.
 */
package com.quarano.bank.common.error_handler

interface CommonErrorHandler
