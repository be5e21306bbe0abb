package PelsaBex;

import java.util.Vector;

/** This class represents an association between a user id and a key. */
class UserIdentity extends KeyElement implements Cloneable
{
	/** The user id. */
	private UserIdPacket userId = new UserIdPacket();

	/** The confidence state: 1 weak, 2 verified, 4 verified without certificate. */
	private int state;

	/** The certificate. */
	private SignaturePacket certificate = new SignaturePacket();

	/** The subkeys. */
	private Vector attachments = new Vector();

	/** One state byte per added subkey. */
	private ByteList hashPreferences = new ByteList();

	/** One notation per added subkey. */
	private StringList notations = new StringList();
	
	/** Further preferences, copied on clone. */
	private ByteList cipherPreferences = new ByteList();
	
	/** Constructs a user identity. */
  public UserIdentity() 
	{
		// A new identity starts weak (1) with an empty certificate, so every certificate getter
		// returns its zero or default.
		state = 1;
		this.certificate.clear();
	}

	/**
	 * Sets the user id.
	 * @param userId The identity pair.
	 */
  public void setUserId(UserIdPacket userId)
  {
    // The data is loaded into the existing userId rather than keeping the argument; state resets
    // to 1, so a new id must be verified again.
    this.userId.load(userId.getData(), userId.getLength());
    this.state = 1;
  }

	/**
	 * Returns the user id.
	 * @return The user id.
	 */
  public UserIdPacket getUserId() 
	{
		return this.userId; 
	}

	/**
	 * Returns user id string.
	 * @return The user id as string.
	 */
  public String getUserIdName() 
	{ 
		return this.userId.getText(); 
	}

	/**
	 * Returns number of days this key is valid.
	 * @return Number of days or zero if there is no certificate.
	 */
  public int getValidity() 
	{ 
		// Zero is returned when the certificate is empty.
		return (!PacketUtil.isEmpty(this.certificate) ? this.certificate.getValidityDays() : 0 ); 
	}

	/**
	 * Fills the specified set of hash algorithm preferences with all preferences on this key.
	 * Uses the default ones if there is no certificate.
	 * @param hashes The set to fill.
	 */
  public void fillHashPreferences( ByteList hashes )
	{
		if ( !PacketUtil.isEmpty(this.certificate) ) 
			this.certificate.fillHashPreferences(hashes);
	else 
		hashes.addAll(AlgorithmDefaults.hashAlgorithms());
	}

  
  /**
   * Fills the specified set of cipher algorithm preferences with all preferences on this key.
   * Uses the default ones if there is no certificate.
   * @param ciphers The set to fill.
   */
	public void fillCipherPreferences(ByteList ciphers)
	{
		if (!PacketUtil.isEmpty(this.certificate))
			this.certificate.fillCipherPreferences(ciphers);
		else
			ciphers.addAll(AlgorithmDefaults.cipherAlgorithms());
	}


	/**
	 * Fills the specified set of compression algorithm preferences with all preferences on this
	 * key. Uses the default ones if there is no certificate.
	 * @param compressions The set to fill.
	 */
	public void fillCompressionPreferences(ByteList compressions)
	{
		if ( !PacketUtil.isEmpty(this.certificate) )
			this.certificate.fillCompressionPreferences(compressions);
		else
			compressions.append(CompressionTable.DEFAULT_ALGORITHMS, 4);
	}

	/**
	 * Returns the algorithm of the key that this user identity holds.
	 * @return The algorithm, or zero if there is no certificate.
	 */
	public int getKeyAlgorithm() 
	{ 
		return ( !PacketUtil.isEmpty(this.certificate) ? this.certificate.getKeyAlgorithm() : 0 ); 
	}

	/**
	 * Returns number of days since key creation time this key is valid.
	 * @return Number of days or zero if there is no certificate.
	 */
	public int getExpiration() 
	{ 
		return (!PacketUtil.isEmpty(this.certificate) ? this.certificate.getExpirationDays() : 0 ); 
	}
	
	/**
	 * Returns true if this user identity is the primary one.
	 * @return true if primary id, false otherwise.
	 */
	public boolean isPrimary() 
	{ 
		return ( !PacketUtil.isEmpty(this.certificate) && this.certificate.isPrimary() ); 
	}

	/**
	 * Sets the key of this user identity, or adds it as a subkey if the current one is newer.
	 * @param key The key.
	 * @param state The state of confidence.
	 */
	public void setKey(SignaturePacket key, int state) 
	{
		// A newer existing certificate demotes key to a subkey. Otherwise, including equal
		// creation times, key replaces the certificate and its state.
		if ( !PacketUtil.isEmpty(this.certificate) && isNewerThan(key) )
			addSubkey( key,  state);
		else
		{
			this.state = state;
			this.certificate.load(key.getData(), key.getLength());
		}
	}

	/**
    * Adds a subkey to this user identity.
    * @param key The subkey to add.
    * @param state The state of confidence.
    */
	public void addSubkey(SignaturePacket key, int state)
	{
		SignaturePacket subkey = new SignaturePacket();
		subkey.load(key.getData(), key.getLength());
		this.attachments.add(subkey);
		// The state is stored per subkey as a byte, and an empty notation is added so that both
		// lists stay index-aligned with attachments.
		this.hashPreferences.add( (byte)(state & 0xff) );
		this.notations.add("");
	}

	/**
	 * Tests if this user identity is newer than another user identity.
	 * @param uid The other user identity.
	 * @return true newer, false if older
	 */
	public boolean isNewerThan(UserIdentity uid)
	{
    return isNewerThan(uid.certificate);
	}

  /**
   * Tests if this user identity is newer than another key, by comparing the creation times.
   * @param other The other key.
   * @return true newer, false if older
   */
	public boolean isNewerThan(SignaturePacket other) 
	{
		// An empty own certificate is never newer; against an empty other it always is. Equal
		// creation times count as not newer.
		if ( PacketUtil.isEmpty(this.certificate) ) return false;
		if ( PacketUtil.isEmpty(other) ) return true;
		return ( this.certificate.getCreationTime() > other.getCreationTime() );
	}

	/**
	 * Collects the set of packets in this user identity.
	 * @param packets The list of packets to collect into.
	 */
	public void collectPackets( Vector packets )
	{
		// Add packets.
		if ( !PacketUtil.isEmpty(this.certificate) ) 
			packets.add(this.certificate);

		// Add the subkeys.
		for ( int i = 0; i < this.attachments.size(); i++ )
			packets.add( (Packet)this.attachments.get(i) );
	}

	
  /**
   * Verifies the user id with the public key.
   * @param key The key which verifies the user id.
   */
  public void verifyUserId(VerificationKey key)
	{
		// Return if we already know the result.
    if (this.state == 2 || this.state == 4)
			return;
		
    if (PacketUtil.isEmpty(this.certificate))
			this.state = 4; // user identity with no certificate is always accepted
		else
    {
      // Verify the user id against the certificate.
      if (!this.certificate.verify(key, this.userId))
        throw new ProtocolException(119,
          "UserId signature is not valid!");

        this.state = 2;
    }
	}


  /**
   * Clones this object.
   * @throws CloneNotSupportedException Cloning was not supported.
   */
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		// Built fresh rather than through super.clone, so the clone holds its own packet
		// instances.
		UserIdentity uid = new UserIdentity();

		uid.setUserId(this.userId);
		// This must follow setUserId, which resets state to 1. On the empty new certificate setKey
		// always takes the replace branch, carrying state over.
		uid.setKey(this.certificate, this.state);
		
		// Add the subkeys.
		for ( int i = 0; i < this.attachments.size(); i++ )
		{
			// Subkeys are added directly, not through addSubkey, so hashPreferences and notations
			// are not doubled; they are copied whole below.
			SignaturePacket signatureCopy = new SignaturePacket();
			SignaturePacket signature = (SignaturePacket)this.attachments.get(i);
			signatureCopy.load(signature.getData(), signature.getLength());
			uid.attachments.add(signatureCopy);
		}

		// Copy properties.
		uid.hashPreferences.set( this.hashPreferences.toArray(), this.hashPreferences.size() );
		for ( int i = 0; i < this.notations.size(); i++ )
			uid.notations.put( this.notations.getKey(i), this.notations.getValue(i) );
		uid.cipherPreferences.set( this.cipherPreferences.toArray(), this.cipherPreferences.size() );
		
		return uid;
	}
	
}
