/*
 * A DER SEQUENCE with tag 0x30 whose items must all be OtherPrimeInfo. encode writes each item
 * into a temporary stream, adds the tag and copies the bytes to the output. createElement supplies
 * a new OtherPrimeInfo whenever an element is needed.
 */
package PelsaBex;

class OtherPrimeInfosSequence extends Asn1Sequence {
    public OtherPrimeInfosSequence() {
        super();
        tag = 0x30;
    }
    
    @Override
    public void encode(DerOutputStream os) throws ProtocolException {
        DerOutputStream ds = new DerOutputStream();
        
        for (int i = 0; i < items.size(); i++) {
            // Any other item type aborts with error 222 before anything reaches os.
            if (items.get(i) instanceof OtherPrimeInfo) {
                ((Asn1Type) items.get(i)).encode(ds);
            }
            else throw new ProtocolException(222, "Type validation error in OtherPrimeInfos.");
        }

        // The tag goes to ds only after every item is written, and ds's bytes then reach os in one
        // write.
        ds.writeTag(tag);
        os.write(ds.toByteArray());
    }

    @Override
    protected Asn1Object createElement() {
        return new OtherPrimeInfo();
    }
}
