/*
 * Says how a request ended. ResponseDetails treats every kind except None as an error.
 */
package com.valrovo.scannerapp.classes;

public enum ErrorType {
	None,
	HttpError,
	XmlError,
	Unknown
}
