/*
 * Declares an empty public class that has no fields, methods or state.
 */
package cn.peldalio.yuxianbao.common.config;

public class AppConfig {
}
