/*
 * Decodes and encodes a DER SEQUENCE (tag 0x30) whose items are all made by the subclass's
 * createElement factory.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * An ASN.1 SEQUENCE OF the elements createElement makes.
 */
abstract class Asn1Sequence extends Asn1Object
{
    protected List<Object> items = new ArrayList<Object>();

    protected Asn1Sequence() {
        tag = 0x30;
    }

    protected abstract Asn1Object createElement();

    @Override
    protected int decodeContents(byte[] buffer, int offset) {
        // Items from an earlier decode are dropped first. After a failed decode the list holds
        // only the elements read before the failure.
        items.clear();
        while (offset < contentEnd) {
            Asn1Object element = createElement();
            int next = element.decode(buffer, offset);
            // Stops at the first element that is not read whole and returns where it stopped,
            // leaving decoded false.
            if (!element.decoded) {
                return next;
            }
            items.add(element);
            offset = next;
        }
        // The sequence counts as decoded only when the last element ended exactly at contentEnd.
        return decodeValue(buffer, offset);
    }

    @Override
    public void encode(DerOutputStream out) throws ProtocolException {
        DerOutputStream contents = new DerOutputStream();
        for (Object item : items) {
            ((Asn1Type) item).encode(contents);
        }
        // The items go into a separate stream first, so the tag is written around the complete
        // contents.
        contents.writeTag(tag);
        out.write(contents.toByteArray());
    }
}
