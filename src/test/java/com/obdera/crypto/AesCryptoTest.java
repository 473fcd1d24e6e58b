package com.obdera.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class AesCryptoTest {
	@Test
	public void storedPasswordDecryptsOnlyWithTheSameDeviceId() throws Exception {
		String stored = AesCrypto.encrypt("device-1", "secret42");
		assertNotEquals("secret42", stored);
		assertEquals("secret42", AesCrypto.decrypt("device-1", stored));
		assertThrows(Exception.class, () -> AesCrypto.decrypt("device-2", stored));
	}
}
