package com.obdera.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {
	@Test
	public void storedPasswordDecryptsOnlyWithTheSameDeviceId() throws Exception {
		String stored = AesCrypto.encrypt("device-1", "secret42");
		assertNotEquals("secret42", stored);
		assertEquals("secret42", AesCrypto.decrypt("device-1", stored));
		assertThrows(Exception.class, () -> AesCrypto.decrypt("device-2", stored));
	}

	@Test
	public void videoHeaderGivenInPiecesIsEncryptedWhole() throws Exception {
		File header = File.createTempFile("header", ".rnd");
		assertEquals(true, AesCrypto.encryptStream(new SequenceInputStream(new ByteArrayInputStream(new byte[500]),
				new ByteArrayInputStream(new byte[2000])), header, "device-1"));
		assertEquals(1024, AesCrypto.decryptBytes(Files.readAllBytes(header.toPath()), "device-1").length);
	}
}
