// Stand-in for Firebase Realtime Database's DatabaseError. The local tree never fails, so no error is
// ever made; the type exists for the listener signatures.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
