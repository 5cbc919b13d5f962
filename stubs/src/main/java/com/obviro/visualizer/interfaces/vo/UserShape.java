/* Stand-in for the host's visualizer: the shapes a user node is drawn as, by code. */
package com.obviro.visualizer.interfaces.vo;

public enum UserShape {
	CLOUD(1), RECTANGLE(2), ELLIPSE(3);

	private final int code;

	UserShape(int code) {
		this.code = code;
	}

	/**
	 * Throws for an unknown code.
	 */
	public static UserShape resolve(int code) {
		for (UserShape shape : values()) {
			if (shape.code == code) {
				return shape;
			}
		}
		throw new IllegalArgumentException("No shape has the code " + code);
	}
}
