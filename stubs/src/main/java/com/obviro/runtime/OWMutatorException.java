/* Stand-in for the host platform's runtime: the unchecked failure of a setter. */
package com.obviro.runtime;

public class OWMutatorException extends RuntimeException {
	public OWMutatorException(String message) {
		super(message);
	}
}
