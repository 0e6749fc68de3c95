// Stand-in for the ultraman platform (stubs/ultraman-platform): a failed entity operation, e.g. an insert whose record already exists.
package com.xforceplus.ultraman.sdk.infra.exceptions;

public class OperationFailedException extends RuntimeException {

    public OperationFailedException(String message) {
        super(message);
    }
}
