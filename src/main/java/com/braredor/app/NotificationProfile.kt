/*
 * Holds a notification profile's id, name, description, optional sound and importance.
 */
package com.braredor.app

import android.net.Uri

data class NotificationProfile(
    val id: String,
    val name: String,
    val description: String,
    val sound: Uri?,
    val importance: Int,
)
