/*
 * Empty subclass that makes cn.peldalio.yuxianbao.util.DebugUtil's members reachable by a name in
 * this package.
 */
package com.lorbeza.calendarweight;

public class DebugUtil extends cn.peldalio.yuxianbao.util.DebugUtil {
}
