// Stand-in for the User Messaging Platform SDK, which no registry serves. Answers come on the main looper.
package com.google.android.ump;

public final class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
