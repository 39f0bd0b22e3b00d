/*
 * Trust manager that runs the platform's default server-certificate checks and, when a certificate
 * read from the app's assets loaded, also requires the server's leaf certificate to carry the same
 * subject and issuer names. The constructor parses the asset once and fills the name fields before
 * setting isWork. checkServerTrusted reads isWork to decide whether the name comparison runs.
 */
package com.bralevex.library.baselibrary.http

import android.annotation.SuppressLint
import android.content.Context
import com.bralevex.library.log.LogUtil
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class CertManager(context: Context, assetsFileName: String) : X509TrustManager {

    private lateinit var certificate: Certificate
    private lateinit var pubKey: ByteArray
    private lateinit var pubIssuer: String;
    private lateinit var pubSub: String;
    /**
     * Set only after every lateinit field above is assigned, so checkServerTrusted touches those
     * fields only when they are initialised and never hits UninitializedPropertyAccessException.
     */
    private var isWork = false;

    init {
        try {
            context.assets.open(assetsFileName).use {
                val factoryX509 = CertificateFactory.getInstance("X.509")
                certificate = factoryX509.generateCertificate(it)
                val dn = (certificate as X509Certificate).subjectDN
                val iss = (certificate as X509Certificate).issuerDN

                pubSub = dn.name
                pubIssuer = iss.name
                pubKey = certificate.publicKey.encoded
                isWork = true
            }
        } catch (e: Exception) {
            // A missing asset or an unparsable certificate is only logged and leaves isWork false,
            // so server checks fall back to the platform validation alone.
            LogUtil.e(e)
        }
    }

    @SuppressLint("TrustAllX509TrustManager")
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        //do nothing
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        if (chain != null) {
            try {
                val factory = TrustManagerFactory.getInstance("X509")
                // A null KeyStore makes the factory use the platform's default trust store.
                factory.init(null as KeyStore?)
                for (trustManager in factory.trustManagers) {
                    (trustManager as X509TrustManager).checkServerTrusted(chain, authType)
                }
            } catch (e: Exception) {
                // Wrapping keeps the declared contract, so callers see a CertificateException
                // whatever the platform managers threw.
                throw CertificateException(e)
            }
            // Without a loaded local certificate only the system validation above applies
            if (!isWork) {
                return
            }
            // Only the leaf certificate, chain[0], is compared, and the comparison is by exact DN
            // string rather than by key.
            val srvSub = chain[0].subjectDN.name
            if (srvSub != pubSub) {
                throw CertificateException("server's SubjectDN is not equals to client's SubjectDN" )
            }
            val srvIss = chain[0].issuerDN.name
            if (srvIss != pubIssuer) {
                throw CertificateException("server's IssuerDN is not equals to client's IssuerDN")
            }
        }
    }

    override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
}
