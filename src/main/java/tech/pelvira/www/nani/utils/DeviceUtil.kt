/*
 * Answers device questions: whether the manufacturer string is exactly "HUAWEI", and whether a
 * navigation bar is shown. The navigation-bar check starts from the framework resource
 * config_showNavigationBar, then lets the system property qemu.hw.mainkeys override it through
 * reflection.
 */
package tech.pelvira.www.nani.utils

import android.content.Context
import android.os.Build

/**
 * 描述：判断设备是哪个厂商的类
 */
object DeviceUtil {
    val isHUAWEI: Boolean
        get() = Build.MANUFACTURER == "HUAWEI"

    /**
     * 判断设备是否有导航栏
     *
     * @return true 有导航栏,false 没有导航栏
     */
    fun checkDeviceHasNavigationBar(context: Context): Boolean {
        var hasNavigationBar = false
        try {
            val rs = context.resources
            val id = rs.getIdentifier("config_showNavigationBar", "bool", "android")
            // getIdentifier returns 0 when the resource does not exist, so the result stays false
            // in that case.
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id)
            }
        } catch (e: Exception) {
            return false
        }
        try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val m = systemPropertiesClass.getMethod("get", String::class.java)
            val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
            // "1" means hardware keys, so there is no bar, and "0" forces a bar; any other value,
            // or a reflection failure caught below, keeps the resource's answer.
            if ("1" == navBarOverride) {
                hasNavigationBar = false
            } else if ("0" == navBarOverride) {
                hasNavigationBar = true
            }
        } catch (e: Exception) {
        }
        return hasNavigationBar
    }
}
