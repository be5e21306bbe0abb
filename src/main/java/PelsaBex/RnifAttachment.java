package PelsaBex;

/**
 * An attachment of a RosettaNet message: the file it is in.
 */
class RnifAttachment
{
    /**
     * The path as given; the attachment's content id is its bare file name.
     */
    private String fileName;

    RnifAttachment(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
