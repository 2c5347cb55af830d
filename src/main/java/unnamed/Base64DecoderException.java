/*
 * A checked exception that carries the platform decoder's failure as its cause.
 */
package unnamed;

/**
 * Thrown when a string is not valid Base64.
 */
public final class Base64DecoderException extends Exception {
	
	//================================================================
	public Base64DecoderException(Throwable cause) {
		super(cause);
	}
}
