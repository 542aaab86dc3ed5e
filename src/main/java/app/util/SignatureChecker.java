package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Utility Klasse für die Prüfung der Debug-Signatur
 */
public abstract class SignatureChecker {

    /**
     * Gibt zurück, ob die App mit einem Debug-Zertifikat signiert wurde
     *
     * @param context der Context
     * @return true|false Flag wenn es sich um einen Debug-Build handelt
     */
    static boolean isDebugSigned(Context context) {

        // Any failure, including a missing package or an unparsable certificate, leaves this
        // false.
        boolean foundDebugSignature = false;

        try {
            PackageInfo pack = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : pack.signatures) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                // The flag is overwritten for each certificate, so the break keeps a match from
                // being reset by a later one. The match is a case-sensitive substring test on the
                // subject name.
                foundDebugSignature = cert.getSubjectX500Principal().toString().contains("CN=Android Debug");
                if (foundDebugSignature) {
                    break;
                }
            }
        } catch (Exception ignore) {
        }

        return foundDebugSignature;
    }

}
