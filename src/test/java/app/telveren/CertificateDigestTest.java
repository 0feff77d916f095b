/*
 * Tests two wrappers. EncodedCertificate returns its own stored bytes from getEncoded() while its
 * other accessors match a parsed certificate. MappedDigestSection feeds a slice of a file channel
 * to several MessageDigest instances at once.
 */
package app.telveren;

import static org.junit.Assert.*;

import java.io.*;
import java.security.MessageDigest;
import java.security.cert.*;
import java.util.*;
import org.junit.Test;

public class CertificateDigestTest {
  private static final String CERT = "MIIBbzCCARWgAwIBAgIUfFYr7Jr93S+DTfxci8Wtnmfp3qcwCgYIKoZIzj0EAwIw"
      + "DDEKMAgGA1UEAwwBdDAgFw0yNjEyMTMwNTA0MDFaGA8yMTI2MTExOTA1MDQwMVow"
      + "DDEKMAgGA1UEAwwBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABKC2qwCSA7/z"
      + "WPoFudU9bxpQ0fQ4O8l5Pa8z1h8bhmnQKFx9Whc13GlDEus3tyMjqEQeDlU1R8PN"
      + "waSsJ2szff6jUzBRMB0GA1UdDgQWBBSzNW6WmTn2b+qText95izPtyUIIjAfBgNV"
      + "HSMEGDAWgBSzNW6WmTn2b+qText95izPtyUIIjAPBgNVHRMBAf8EBTADAQH/MAoG"
      + "CCqGSM49BAMCA0gAMEUCIQDerdf22A4g1VeIg5becHifx3vD5FEdZCqxCMrnRW6q"
      + "wgIgVULqH8Vzvq0reXrw/4ZQbl3Qu8VsUDCV5cADQN8YI3c=";

  @Test public void encodedCertificateGivesStoredBytes() throws Exception {
    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERT)));
    byte[] stored = {1, 2, 3};
    EncodedCertificate wrapped = new EncodedCertificate(cert, stored);
    // assertSame shows that the very array given to the constructor comes back, not a copy and not
    // the certificate's real encoding.
    assertSame(stored, wrapped.getEncoded());
    assertEquals(cert.getSubjectDN(), wrapped.getSubjectDN());
    assertEquals(cert.getSerialNumber(), wrapped.getSerialNumber());
    assertEquals(cert.toString(), wrapped.toString());
    // Neither check may throw. The validity period and the signature check against the
    // certificate's own public key are those of the parsed certificate, not of the stored bytes.
    wrapped.checkValidity();
    wrapped.verify(cert.getPublicKey());
  }

  @Test public void mappedSectionDigestsItsBytes() throws Exception {
    byte[] data = new byte[100];
    for (int i = 0; i < data.length; i++) data[i] = (byte) i;
    File file = File.createTempFile("section", ".bin");
    try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
      raf.write(data);
      MappedDigestSection section = new MappedDigestSection(raf.getChannel(), 10, 50);
      MessageDigest[] digests = {MessageDigest.getInstance("SHA-256"), MessageDigest.getInstance("MD5")};
      // The section starts at file offset 10, so offset 5 with length 20 covers file bytes 15 to
      // 34, the range copied below; both digests receive the same bytes.
      section.update(digests, 5, 20);
      byte[] expected = Arrays.copyOfRange(data, 15, 35);
      assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(expected), digests[0].digest());
      assertArrayEquals(MessageDigest.getInstance("MD5").digest(expected), digests[1].digest());
      // The size is the section's 50 bytes, not the 100-byte file.
      assertEquals(50, section.getSize());
    }
  }
}
