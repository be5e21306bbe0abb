/*
 * Implements CryptoProvider by forwarding reset, encrypt, decrypt, sign and verify to a
 * CryptoEngine and returning its results unchanged. init swaps in a freshly built engine
 * initialized with the given config and keeps that config for getConfig. Calls made before init go
 * to the default engine created by the field initializer.
 */
package PelsaBex;

public class CryptoWrapper implements CryptoProvider {

	CryptoEngine engine = new CryptoEngine();
	CryptoConfig config = new CryptoConfig();

	
	@Override
	public void init(CryptoConfig config) throws CryptoException {
		// A new engine is built so that no state from an earlier init carries over. The config is
		// stored only after engine.init returns without throwing.
		this.engine = new CryptoEngine();
		this.engine.init(config);
		this.config = config;
	}

	@Override
	public CryptoConfig getConfig() {
		return this.config;
	}
	
	@Override
	public void reset() {
		this.engine.reset();
	}

	@Override
	public byte[] encrypt(byte[] content, boolean reset, byte[] key,
			String modifier, String transformer) throws CryptoException {
		return this.engine.encrypt(content, reset, key, modifier, transformer);
	}

	@Override
	public byte[] decrypt(byte[] content, boolean reset, byte[] key,
			String modifier, String transformer) throws CryptoException {
		return this.engine.decrypt(content, reset, key, modifier, transformer);
	}

	@Override
	public byte[] sign(byte[] content, String unusedAlgorithm,
			boolean flush, String verifier, int mode) throws CryptoException {
		return this.engine.sign(content, unusedAlgorithm, flush, verifier, mode);
	}

	@Override
	public boolean verify(byte[] content, byte[] signature,
			String provider, boolean sign, String unsignedAlgorithm,
			int mode, boolean verifier) throws CryptoException {
		return this.engine.verify(signature, provider, content, sign, unsignedAlgorithm, mode, verifier);
	}

}
