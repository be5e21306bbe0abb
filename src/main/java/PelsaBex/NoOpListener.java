package PelsaBex;

class NoOpListener implements LogListener {
    @Override
    public void onSignedData(byte[] arg0, String arg1, String arg2, String arg3, boolean[] arg4) {

    }

    @Override
    public void onFlags(String arg0, boolean[] arg1) {

    }

    @Override
    public void onHeader(String arg0, String arg1) {

    }

    @Override
    public void onElementStart(String arg0, int arg2, String arg3) {

    }

    @Override
    public void onElementEnd(String arg0, String arg1, String arg2, String arg3, String arg4, boolean arg5) {

    }

    @Override
    public void onAttribute(int arg0, String arg1) {


    }

    @Override
    public void onText(int arg0, String arg2) {

    }

    @Override
    public void onData(int arg0, long arg1, int arg3, byte[] arg4) {

    }

    @Override
    public void onComment(String arg0) {

    }

    @Override
    public void onStatus(int arg0, String arg1) {


    }

    @Override
    public void onNamespace(String arg0, int arg2, String arg3) {

    }

    @Override
    public void onAttributeValue(int arg0, String arg1, String arg2) {

    }

    @Override
    public void onStart(int arg0) {

    }

    @Override
    public void onCode(int arg0) {

    }

}
