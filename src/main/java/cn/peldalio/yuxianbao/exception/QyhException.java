package cn.peldalio.yuxianbao.exception;

/**
 * Application exception that can carry a status code alongside a message or cause.
 */
public class QyhException extends Exception {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 475022994858770424L;

	/**
	 * Stays -1 unless a constructor or setter gives a code; -1 matches no case in
	 * QyhExceptionUtils.
	 */
	private int statusCode = -1;

	/**
	 * Constructs a QyhException.
	 */
	public QyhException() {
		super();
	}

	/**
	 * Constructs a QyhException.
	 * 
	 * @param statusCode
	 */
	public QyhException(int statusCode) {
		// Sets the code only, with no message or cause.
		this.statusCode = statusCode;
	}

	/**
	 * Constructs a QyhException with the specified exception.
	 * 
	 * @param cause
	 *            the cause
	 */
	public QyhException(Exception cause) {
		super(cause);
	}

	/**
	 * Constructs a QyhException with the specified detail message.
	 * 
	 * @param msg
	 *            the detail message
	 */
	public QyhException(String msg) {
		super(msg);
	}

	/**
	 * Constructs a QyhException with the specified detail message and status
	 * code.
	 * 
	 * @param msg
	 * @param statusCode
	 */
	public QyhException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	/**
	 * Constructs a QyhException with the specified detail message and cause.
	 * 
	 * @param msg
	 *            The detail message
	 * @param cause
	 *            the cause
	 */
	public QyhException(String msg, Exception cause) {
		super(msg, cause);
	}

	/**
	 * Constructs a QyhException with the specified detail message, cause and
	 * status code.
	 * 
	 * @param msg
	 * @param cause
	 * @param statusCode
	 */
	public QyhException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	/**
	 * Constructs a QyhException with the specified detail message and cause.
	 * 
	 * @param detailMessage
	 *            the detail message
	 * @param throwable
	 *            the cause
	 */
	public QyhException(String detailMessage, Throwable throwable) {
		// Overloads taking Throwable accept causes that are not Exceptions; they leave the status
		// code at -1.
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a QyhException with the specified cause.
	 * 
	 * @param throwable
	 *            the cause
	 */
	public QyhException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Codes 10000 and 10001 and HTTP-style codes 400, 420, 500 and 503 map to messages in
	 * QyhExceptionUtils.
	 */
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
