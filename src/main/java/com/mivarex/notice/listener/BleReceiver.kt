/*
 * Reacts to Bluetooth broadcasts by showing or hiding the floating ring notice. On an ACL
 * connection whose device class matches one of the listed values, it decodes the charging headset
 * image and passes it to FloatRingWindow.showNotice. A disconnect request calls
 * FloatRingWindow.animateHide. Bond-state changes and completed disconnects do nothing further.
 */
package com.mivarex.notice.listener

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory

import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow

class BleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        //蓝牙绑定状态发生改变时
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == action) {
            // A bond-state change ends here either way: it returns early when no device is
            // attached, and otherwise none of the later branches matches this action.
            val device = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
            if (device == null) {
                return
            }
        }


        //蓝牙连接了
        if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
            //获取到是谁连接进来了
            val device = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
            if (device != null) {
                val bluetoothClass = device.bluetoothClass
                // Zero and the listed class constants all count as audio devices for the notice,
                // so any other class shows nothing.
                val deviceClass = bluetoothClass.deviceClass

                //判断是不是音频设备
                if (deviceClass == 0 ||
                    deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET ||  //头戴式耳机
                    deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES ||  //耳机
                    deviceClass == BluetoothClass.Device.Major.UNCATEGORIZED
                ) {

                    val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_headerset_charging)
                    //显示连接提示
                    FloatRingWindow.showNotice("albumName", bitmap)
                }
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED == action) {
            //中断蓝牙连接，隐藏提示
            FloatRingWindow.animateHide()
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED == action) {
            //蓝牙设备断开连接
        }
    }
}
