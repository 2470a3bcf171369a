/*
 * Unchecked exception for a failed database insert, constructed with or without a message.
 */
package com.android.renfu.app.exception;

public class InsertDatabaseRecordException extends RuntimeException {

    private static final long serialVersionUID = 7693561973676622384L;

    public InsertDatabaseRecordException() {
    }


    public InsertDatabaseRecordException(String msg) {
        super(msg);
    }

}
