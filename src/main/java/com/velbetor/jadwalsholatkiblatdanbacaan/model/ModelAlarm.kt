/*
 * A prayer name with its time of day as text, such as "04:30".
 */
package com.velbetor.jadwalsholatkiblatdanbacaan.model

data class ModelAlarm(var name: String, var time: String)
