/*
 * An abstract X509Certificate that forwards its field readers, validity checks, verification and
 * toString to a wrapped certificate, so a subclass overrides only what it changes. getEncoded is
 * abstract in the library's Certificate and is not defined here, so each subclass must supply it,
 * as EncodedCertificate does. Certificate's equals and hashCode work from getEncoded, so equality
 * follows the subclass's bytes, not the wrapped certificate's.
 */
package app.telveren;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

public abstract class X509CertificateWrapper extends X509Certificate {

  /**
   * Every forwarded call goes to this field; it is not checked, so a null makes each forwarded
   * call throw NullPointerException.
   */
  public final X509Certificate certificate;

  public X509CertificateWrapper(X509Certificate certificate) {
    this.certificate = certificate;
  }

  @Override
  public int getBasicConstraints() {
    return certificate.getBasicConstraints();
  }

  @Override
  public Set<String> getCriticalExtensionOIDs() {
    return certificate.getCriticalExtensionOIDs();
  }

  @Override
  public byte[] getExtensionValue(String oid) {
    return certificate.getExtensionValue(oid);
  }

  @Override
  public Principal getIssuerDN() {
    return certificate.getIssuerDN();
  }

  @Override
  public boolean[] getIssuerUniqueID() {
    return certificate.getIssuerUniqueID();
  }

  @Override
  public boolean[] getKeyUsage() {
    return certificate.getKeyUsage();
  }

  @Override
  public Set<String> getNonCriticalExtensionOIDs() {
    return certificate.getNonCriticalExtensionOIDs();
  }

  @Override
  public Date getNotAfter() {
    return certificate.getNotAfter();
  }

  @Override
  public Date getNotBefore() {
    return certificate.getNotBefore();
  }

  @Override
  public PublicKey getPublicKey() {
    return certificate.getPublicKey();
  }

  @Override
  public BigInteger getSerialNumber() {
    return certificate.getSerialNumber();
  }

  @Override
  public String getSigAlgName() {
    return certificate.getSigAlgName();
  }

  @Override
  public String getSigAlgOID() {
    return certificate.getSigAlgOID();
  }

  @Override
  public byte[] getSigAlgParams() {
    return certificate.getSigAlgParams();
  }

  @Override
  public byte[] getSignature() {
    return certificate.getSignature();
  }

  @Override
  public Principal getSubjectDN() {
    return certificate.getSubjectDN();
  }

  @Override
  public boolean[] getSubjectUniqueID() {
    return certificate.getSubjectUniqueID();
  }

  @Override
  public byte[] getTBSCertificate() throws CertificateEncodingException {
    // The to-be-signed bytes come from the wrapped certificate, whatever getEncoded returns in a
    // subclass.
    return certificate.getTBSCertificate();
  }

  @Override
  public int getVersion() {
    return certificate.getVersion();
  }

  @Override
  public boolean hasUnsupportedCriticalExtension() {
    return certificate.hasUnsupportedCriticalExtension();
  }

  @Override
  public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
    // Validity is judged from the wrapped certificate's own dates against the current time.
    certificate.checkValidity();
  }

  @Override
  public void checkValidity(Date date)
      throws CertificateExpiredException, CertificateNotYetValidException {
    certificate.checkValidity(date);
  }

  @Override
  public void verify(PublicKey key)
      throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
      NoSuchProviderException, SignatureException {
    // Verification runs on the wrapped certificate, so an overridden getEncoded does not affect
    // its outcome.
    certificate.verify(key);
  }

  @Override
  public void verify(PublicKey key, String sigProvider)
      throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
      NoSuchProviderException, SignatureException {
    certificate.verify(key, sigProvider);
  }

  @Override
  public String toString() {
    // Forwarded so the wrapper prints as the wrapped certificate.
    return certificate.toString();
  }
}
