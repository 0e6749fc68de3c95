/*
 * Unchecked exception for OSS errors, such as a URL with no key to extract.
 */
package com.taldevik.xcomponent.xstandardflow.oss.exception;

public class OssException extends RuntimeException {

    public OssException(String message) {
        super(message);
    }

}
