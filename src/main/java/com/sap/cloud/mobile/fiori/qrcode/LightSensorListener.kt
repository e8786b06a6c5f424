/*
 * Turns ambient light readings into on/off signals for the callback. Each event's first value, in
 * lux, sends true at or below 45 and false at or above 100.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

internal class LightSensorListener(context: Context, private val callback: (Boolean) -> Int?)
  : SensorEventListener {

  @JvmField
  val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
  // Null on devices without a light sensor.
  private val lightSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)

  override fun onSensorChanged(event: SensorEvent?) {
    val lux = event?.values?.get(0)
    lux?.run {
      // Readings between the two limits call nothing, so the last signal holds; for example, 70
      // lux leaves the callback unused.
      if (lux <= 45f) {
        callback(true)
      }
      if (lux >= 100f) {
        callback(false)
      }
    }
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
  }

}
