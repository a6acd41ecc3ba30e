// Stand-in for Answers' CustomEvent (Fabric is not served by any registry here; an analytics service):
// a named event with custom attributes, written to the log by Answers.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
