/*
 * Encodes and decodes a DER sequence made of an object identifier followed by a context-specific
 * [0] tagged value. Decoding reads the identifier first and uses it to choose which value type the
 * tagged part is decoded into. An identifier other than the two recognized ones is rejected with a
 * ProtocolException.
 */
package PelsaBex;

/**
 * ASN.1 sequence holding an object identifier followed by a tagged value.
 */
class ContentTypeSequence extends Asn1Object{
    
    ObjectIdentifier contentTypeOid;
    TaggedValue signedValue;    
    
    public ContentTypeSequence() {
        contentTypeOid = new ObjectIdentifier();
        // 160 is 0xA0, the tag of a constructed context-specific [0] element; the 48 below is
        // 0x30, the universal SEQUENCE tag.
        signedValue = new TaggedValue(160);
        
        tag = 48;
    }
    
    @Override
    public void encode(DerOutputStream out) throws ProtocolException {     
        // The identifier and value are encoded into a scratch stream first, so out receives the
        // whole sequence in one write after writeTag has run on the buffered contents.
        DerOutputStream encoderStream = new DerOutputStream();
        contentTypeOid.encode(encoderStream);
        signedValue.encode(encoderStream);
        
        encoderStream.writeTag(tag);
        out.write(encoderStream.toByteArray());
    }
    
    /**
     * Deserializes the tagged value as sequence object object
     * @param buffer buffer
     * @param offset offset
     * @return offset the offset where the next object is located
     */
    @Override
    protected int decodeContents(byte[] buffer, int offset) {        
        // If either the identifier or the tagged value fails to decode, the offset reached so far
        // is returned without calling decodeValue.
        int nextOffset = contentTypeOid.decode(buffer, offset);
        if (contentTypeOid.decoded){            
            Object oVal = null;
            if (contentTypeOid.oid.equals("1.3.6.1.4.1.311.20.2.3")){
                CertValue certValue = new CertValue();
                nextOffset = signedValue.decodeInto(buffer, nextOffset, certValue);
                if (!signedValue.decoded){
                    return nextOffset;
                }
            }else if (contentTypeOid.oid.equals("1.3.6.1.4.1.311.25.1")){  
                ExtValue extValue = new ExtValue();             
                nextOffset = signedValue.decodeInto(buffer, nextOffset, extValue);
                if (!signedValue.decoded){
                    return nextOffset;
                }
            }else {
                throw new ProtocolException(224, "Unrecognized Content-Type object identifier " + contentTypeOid.oid);
            }
            
            return decodeValue(buffer, nextOffset);
        } 
        
        return nextOffset;                        
    }    
}
