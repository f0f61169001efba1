package com.quadetec.nightcore.view.Util;

/**
 * Package-private unchecked exception that only passes its message to RuntimeException.
 */
final class QuitCockroachException extends RuntimeException{
	public QuitCockroachException(String message) {
		super(message);
	}
}
