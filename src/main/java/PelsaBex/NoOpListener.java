/*
 * A LogListener in which each overridden callback has an empty body, so every event passed to it
 * is dropped. Callbacks that receive arrays, such as accept in onSignedData and flags in onFlags,
 * leave them as the caller filled them, so whatever the caller put there beforehand is what it
 * reads back.
 */
package PelsaBex;

class NoOpListener implements LogListener {
    @Override
    public void onSignedData(byte[] certificate, String subject, String issuer, String status, boolean[] accept) {

    }

    @Override
    public void onFlags(String name, boolean[] flags) {

    }

    @Override
    public void onHeader(String header, String value) {

    }

    @Override
    public void onElementStart(String name, int index, String namespace) {

    }

    @Override
    public void onElementEnd(String name, String namespace, String prefix, String text, String path, boolean empty) {

    }

    @Override
    public void onAttribute(int index, String name) {


    }

    @Override
    public void onText(int index, String text) {

    }

    @Override
    public void onData(int kind, long position, int flags, byte[] data) {

    }

    @Override
    public void onComment(String text) {

    }

    @Override
    public void onStatus(int code, String message) {


    }

    @Override
    public void onNamespace(String prefix, int index, String uri) {

    }

    @Override
    public void onAttributeValue(int index, String name, String value) {

    }

    @Override
    public void onStart(int index) {

    }

    @Override
    public void onCode(int code) {

    }

}
