/*
 * Pairs toast text with its creation time, which defaults to the current epoch milliseconds.
 */
package org.example.redbounce.adaptive_mod.client.ui

data class ToastMessage(val text: String, val createdAt: Long = System.currentTimeMillis())
