// Stand-in for Google's User Messaging Platform (FormError): the message of a consent form or
// consent update failure.
package com.google.android.ump;

public class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
