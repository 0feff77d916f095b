/*
 * Wraps an X509Certificate but returns the stored byte array itself from getEncoded. Other
 * overridden calls are forwarded by X509CertificateWrapper.
 */
package app.telveren;

import java.security.cert.X509Certificate;

public final class EncodedCertificate extends X509CertificateWrapper {

  public final byte[] encoded;

  public EncodedCertificate(X509Certificate certificate, byte[] encoded) {
    super(certificate);
    this.encoded = encoded;
  }

  @Override
  public byte[] getEncoded() {
    return encoded;
  }
}
