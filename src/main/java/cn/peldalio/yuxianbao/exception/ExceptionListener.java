/*
 * Callback that receives an exception through its single onError method.
 */
package cn.peldalio.yuxianbao.exception;

/**
 * 异常抛出
 *
 */
public interface ExceptionListener {

	public abstract void onError(Exception error);
}
