// Stands in for the Moku task SDK's com.fendasz.moku.planet.exception.MokuException (not served).
package com.fendasz.moku.planet.exception;

public class MokuException extends Exception {
    public MokuException(String message) {
        super(message);
    }
}
