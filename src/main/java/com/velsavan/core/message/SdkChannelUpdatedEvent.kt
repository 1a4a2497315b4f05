/*
 * Carries the name of a channel as an event value with data-class equality.
 */
package com.velsavan.core.message

data class SdkChannelUpdatedEvent(val channel: String)
