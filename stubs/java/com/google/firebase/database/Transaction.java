// Stand-in for Firebase Realtime Database's Transaction: the handler interface and its result.
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final boolean success;
        final MutableData data;

        private Result(boolean success, MutableData data) {
            this.success = success;
            this.data = data;
        }
    }

    /**
     * Firebase also has Transaction.abort(); this stub offers only success.
     */
    public static Result success(MutableData resultData) {
        return new Result(true, resultData);
    }
}
